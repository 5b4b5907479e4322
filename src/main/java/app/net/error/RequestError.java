/*
 * Base checked exception for requests; networkResponse is set only by the response constructor and
 * is null for the message, cause and empty forms.
 */
package app.net.error;

import app.net.response.NetworkResponse;

/**
 * RequestError
 */
public class RequestError extends Exception {

    public final NetworkResponse networkResponse;
    private long timeMillis;

    public void setTimeMillis(long value) {
        this.timeMillis = value;
    }

    public RequestError() {
        networkResponse = null;
    }

    public RequestError(NetworkResponse response) {
        networkResponse = response;
    }

    public RequestError(Throwable throwable) {
        super(throwable);
        networkResponse = null;
    }

    public RequestError(String msg) {
        super(msg);
        networkResponse = null;
    }
}
