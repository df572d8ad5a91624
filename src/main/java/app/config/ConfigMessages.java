package app.config;

/** Log and error codes: a constant's code is its enum's base number plus its position. */
public final class ConfigMessages {

    private ConfigMessages() {
    }

    public enum ErrorReason implements LogTags.CodeProvider {
        LOAD_FAILED, EMPTY_CONFIG;

        @Override
        public String getCode() {
            return String.valueOf(270 + ordinal());
        }
    }

    public enum LogMessage implements LogTags.CodeProvider {
        CONFIG_STATE, CONFIG_DONE;

        @Override
        public String getCode() {
            return String.valueOf(280 + ordinal());
        }
    }

    public enum ErrorCode implements LogTags.CodeProvider {
        UPDATE_URL_MISSING;

        @Override
        public String getCode() {
            return String.valueOf(290 + ordinal());
        }
    }
}
