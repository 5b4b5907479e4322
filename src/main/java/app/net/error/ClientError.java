/*
 * ResponseError for client-side failures, optionally carrying the network response.
 */
package app.net.error;

import app.net.response.NetworkResponse;

/**
 * ClientError
 */
public class ClientError extends ResponseError {

    public ClientError(NetworkResponse networkResponse) {
        super(networkResponse);
    }

    public ClientError() {
    }
}
