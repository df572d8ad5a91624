package app.config;

/** Log and error codes; each constant gives its code through {@link LogTags.CodeProvider}. */
public final class ConfigMessages {

    private ConfigMessages() {
    }

    public enum ErrorReason implements LogTags.CodeProvider {
        LOAD_FAILED("270"),
        EMPTY_CONFIG("271");

        private final String code;

        ErrorReason(String code) {
            this.code = code;
        }

        @Override
        public String getCode() {
            return code;
        }
    }

    public enum LogMessage implements LogTags.CodeProvider {
        CONFIG_STATE("280"),
        CONFIG_DONE("281");

        private final String code;

        LogMessage(String code) {
            this.code = code;
        }

        @Override
        public String getCode() {
            return code;
        }
    }

    public enum ErrorCode implements LogTags.CodeProvider {
        UPDATE_URL_MISSING("290");

        private final String code;

        ErrorCode(String code) {
            this.code = code;
        }

        @Override
        public String getCode() {
            return code;
        }
    }
}
