/*
 * NetworkError subclass, created empty or wrapping a throwable cause.
 */
package app.net.error;

/**
 * NetworkFailure
 *
 */
public class NetworkFailure extends NetworkError {

    public NetworkFailure() {
    }

    public NetworkFailure(Throwable throwable) {
        super(throwable);
    }
}
