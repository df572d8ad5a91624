package app.config;

import config.LogRecord;

/**
 * A log target. Levels later in {@link LogLevel} are more verbose: a target set to a level drops
 * every record of a later one.
 */
public interface LogTags {

    void log(LogRecord record);

    void setLogLevel(LogLevel level);

    LogLevel getLogLevel();

    void enable();

    void disable();

    enum LogLevel {
        FATAL(0), ERROR(1), WARN(2), DEFAULT(3), INFO(4), CONFIG(5), DEBUG(6), VERBOSE(7), TRACE(8);

        public static final LogLevel WARNING = WARN;

        /** Config debug levels at or above this one switch the request metrics on. */
        public static final LogLevel threshold = DEBUG;

        /** The levels that every target knows, least verbose first. */
        private static final LogLevel[] TARGET_LEVELS = {FATAL, ERROR, WARN, INFO, DEBUG, TRACE};

        private final int value;

        LogLevel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The least verbose target level that keeps everything up to {@code value}. */
        public static LogLevel fromValue(int value) {
            for (LogLevel level : TARGET_LEVELS) {
                if (level.value >= value) {
                    return level;
                }
            }
            return TRACE;
        }
    }

    interface CodeProvider {
        String getCode();
    }
}
