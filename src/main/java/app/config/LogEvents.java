package app.config;

/** Log and error codes; each constant gives its code through {@link LogTags.CodeProvider}. */
public final class LogEvents {

    private LogEvents() {
    }

    public enum LogEvent implements LogTags.CodeProvider {
        EVENT_ONE("300"),
        EVENT_TWO("301"),
        DESTROY_FAILED("302");

        private final String code;

        LogEvent(String code) {
            this.code = code;
        }

        @Override
        public String getCode() {
            return code;
        }
    }
}
