package com.amazon.digitalmusicplayback.internal;

import com.amazon.digitalmusicplayback.LoggingListener;
import com.amazon.digitalmusicplayback.PlayerLogLevel;

import java.util.Formatter;
import java.util.IllegalFormatException;

/**
 * Basic facade for logging messages its source file, with whatever timestamp and metadata we need.
 */
public class LoggingFacade extends LoggingSettingsListener {

    /**
     * Internal helper class that holds both source info and the logging facade itself.
     */
    class Logger {
        private String mSourceFile;

        Logger(String sourceFile) {
            mSourceFile = sourceFile;
        }

        /**
         * Logs a debug level message.
         * @param format  String format (%s) of the message
         * @param params Parameter list for the format string
         */
        public void debug(String format, Object... params) {
            // Ordinals rise with severity, so a message passes when the configured level is at or
            // below it; the default TRACE lets every level through.
            if (mLoggingLevel.ordinal() <= PlayerLogLevel.DEBUG.ordinal()) {
                logWithLevel(mSourceFile, PlayerLogLevel.DEBUG, format, params);
            }
        }

        /**
         * Logs an error level message.
         * @param format  String format (%s) of the message
         * @param params Parameter list for the format string
         */
        public void error(String format, Object... params) {
            if (mLoggingLevel.ordinal() <= PlayerLogLevel.ERROR.ordinal()) {
                logWithLevel(mSourceFile, PlayerLogLevel.ERROR, format, params);
            }
        }

        /**
         * Logs a fatal level message.
         * @param format  String format (%s) of the message
         * @param params Parameter list for the format string
         */
        public void fatal(String format, Object... params) {
            if (mLoggingLevel.ordinal() <= PlayerLogLevel.FATAL.ordinal()) {
                logWithLevel(mSourceFile, PlayerLogLevel.FATAL, format, params);
            }
        }

        /**
         * Gets a logging facade
         * @return Logging facade
         */
        public LoggingFacade getLoggingFacade() {
            // Gives code holding only a Logger access to the facade it belongs to.
            return LoggingFacade.this;
        }

        /**
         * Logs an info level message.
         * @param format  String format (%s) of the message
         * @param params Parameter list for the format string
         */
        public void info(String format, Object... params) {
            if (mLoggingLevel.ordinal() <= PlayerLogLevel.INFO.ordinal()) {
                logWithLevel(mSourceFile, PlayerLogLevel.INFO, format, params);
            }
        }

        /**
         * Logs a trace level message.
         * @param format  String format (%s) of the message
         * @param params Parameter list for the format string
         */
        public void trace(String format, Object... params) {
            if (mLoggingLevel.ordinal() <= PlayerLogLevel.TRACE.ordinal()) {
                logWithLevel(mSourceFile, PlayerLogLevel.TRACE, format, params);
            }
        }

        /**
         * Logs an warning level message.
         * @param format  String format (%s) of the message
         * @param params Parameter list for the format string
         */
        public void warning(String format, Object... params) {
            if (mLoggingLevel.ordinal() <= PlayerLogLevel.WARNING.ordinal()) {
                logWithLevel(mSourceFile, PlayerLogLevel.WARNING, format, params);
            }
        }
    }

    /** Client application for logging. */
    private LoggingListener mLoggingListener;

    /** Minimum level of logs to process, per player settings */
    private PlayerLogLevel mLoggingLevel = PlayerLogLevel.TRACE;

    /**
     * Constructor.
     * @param loggingListener Client application for logging.
     */
    public LoggingFacade(LoggingListener loggingListener) {
        mLoggingListener = loggingListener;
    }

    /**
     * Gets a logger tagged with the source file of the code that asked for it.
     * @return Logger
     */
    public Logger currentSourceFileLog() {
        // Element 3 of the stack trace is the caller of this method.
        StackTraceElement[] elts = Thread.currentThread().getStackTrace();
        Logger retval;
        if (elts.length > 3) {
            // getFileName may return null when no debug info exists, in which case the tag prints
            // as "null".
            retval = new Logger(elts[3].getFileName());
        } else {
            retval = new Logger("java");
        }
        return retval;
    }

    /**
     * Logs a message given a log level.
     * @param sourceFile The source file this log message is from.
     * @param logLevel The severity level of the message.
     * @param format String format (%s) of the message.
     * @param params Parameter list for the format string.
     */
    void logWithLevel(String sourceFile, PlayerLogLevel logLevel, String format, Object... params) {
        Formatter formatter = new Formatter(new StringBuilder());
        // Each line starts with the thread tag and source file, e.g. "main [Player.java] ".
        formatter.format("%s [%s] ", ThreadRunnable.currentThreadLoggingTag(), sourceFile);
        try {
            // params is passed as the argument array rather than as one single argument.
            formatter.format(format, params);
        } catch (IllegalFormatException e) {
            // If call fails, just print out the unformatted string with
            // parameters appended.
            formatter.format("%s -- could not format this log message --", format);
            for (int i = 0; i < params.length; i++)  {
                formatter.format(" [%d]=%s", i, params[i]);
            }
        }
        // The timestamp is taken when the message is logged, in milliseconds since the epoch.
        mLoggingListener.logMessage(System.currentTimeMillis(), logLevel, formatter.toString());
    }

    /**
     * @{inheritDocs}
     */
    @Override
    public void loggingLevelChanged(PlayerLogLevel newLoggingLevel) {
        mLoggingLevel = newLoggingLevel;
    }
}
