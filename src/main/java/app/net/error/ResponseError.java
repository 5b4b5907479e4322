/*
 * RequestError subclass for failed responses, with or without the server's NetworkResponse.
 */
package app.net.error;

import app.net.response.NetworkResponse;

/**
 * ResponseError
 */
public class ResponseError extends RequestError {

    public ResponseError(NetworkResponse response) {
        super(response);
    }

    public ResponseError() {
    }
}
