/*
 * Signals a response that could not be parsed, carrying either the NetworkResponse or the parse
 * failure as the cause; the empty form keeps both null.
 */
package app.net.error;

import app.net.response.NetworkResponse;

/**
 * ResponseParseError extends RequestError
 *
 */
public class ResponseParseError extends RequestError {


    public ResponseParseError(NetworkResponse response) {
        super(response);
    }

    public ResponseParseError() {
    }

    public ResponseParseError(Throwable throwable) {
        super(throwable);
    }
}
