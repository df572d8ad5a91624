package config;

import app.config.LogTags;

/** Log and error codes: a constant's code is its enum's base number plus its position. */
public final class LogMessages {

    private LogMessages() {
    }

    public enum Category implements LogTags.CodeProvider {
        ERROR;

        @Override
        public String getCode() {
            // ERROR is "310"; a constant added before it would change that.
            return String.valueOf(310 + ordinal());
        }
    }
}
