package app.config;

/** Log and error codes; each constant gives its code through {@link LogTags.CodeProvider}. */
public final class ErrorCatalog {

    private ErrorCatalog() {
    }

    public enum ErrorCode implements LogTags.CodeProvider {
        UNKNOWN_PROBE("130"),
        BASE_KERNEL("131"),
        OTHER_KERNEL("132"),
        SENSOR_MANAGER_MISSING("133"),
        NOT_FOUND("134"),
        DISPLAY_UNAVAILABLE("135");

        private final String code;

        ErrorCode(String code) {
            this.code = code;
        }

        @Override
        public String getCode() {
            return code;
        }
    }

    public enum SuccessCode implements LogTags.CodeProvider {
        BASE_KERNEL("140"),
        OTHER_KERNEL("141");

        private final String code;

        SuccessCode(String code) {
            this.code = code;
        }

        @Override
        public String getCode() {
            return code;
        }
    }

    public enum Registry implements LogTags.CodeProvider {
        SDK_READY("150");

        private final String code;

        Registry(String code) {
            this.code = code;
        }

        @Override
        public String getCode() {
            return code;
        }
    }
}
