package config;

import app.config.LogTags;

/**
 * One log call: its level, its code provider, the text Logger passed as message (held in tag), and
 * the call time in epoch milliseconds.
 */
public class LogRecord {
    public final LogTags.LogLevel level;
    public final LogTags.CodeProvider message;
    public final String tag;
    public final long timeStamp;

    public LogRecord(LogTags.LogLevel level, LogTags.CodeProvider message, String tag, long timeStamp) {
        this.level = level;
        this.message = message;
        this.tag = tag;
        this.timeStamp = timeStamp;
    }
}
