package app.core.util;

/**
 * Logger
 * <p>
 * <p>
 * 1. configure by {@link #setLevel(LogLevel)}
 */

public class Logger {

    // 枚举 DEBUG, INFO, ERROR, OFF;
    private LogLevel level = LogLevel.OFF;
    // printer
    private LogPrinter printer;

    // constructs
    private Logger() {
        printer = new NoopLogPrinter();
    }

    /**
     * lazy constructs
     */
    private static class LoggerHolder {
        private final static Logger INSTANCE = new Logger();
    }

    /**
     * synchronized
     */
    public static void setLevel(LogLevel level) {
        synchronized (Logger.class) {
            LoggerHolder.INSTANCE.level = level;
        }
    }

    public static void error(String tag, String format) {
        // Enum order sets severity; ERROR passes when level is DEBUG, INFO or ERROR, and never at
        // the default OFF.
        if(LoggerHolder.INSTANCE.level.compareTo(LogLevel.ERROR) <= 0) {
            // LogPrinter declares no output, so nothing is printed
        }
    }

    public static void debug(String tag, String format) {
        if(LoggerHolder.INSTANCE.level.compareTo(LogLevel.DEBUG) <= 0) {
            // LogPrinter declares no output, so nothing is printed
        }
    }

    /**
     * Declaration order is the severity order compareTo relies on, so keep OFF last.
     */
    public enum LogLevel { DEBUG, INFO, ERROR, OFF;}

    public interface LogPrinter {

    }


}
