package app.core.util;

/**
 * NoopLogPrinter
 * <p>
 * no operation printer
 */
public class NoopLogPrinter implements Logger.LogPrinter {

    /**
     * Holds no state, so instances are interchangeable.
     */
    public NoopLogPrinter() {}
}
