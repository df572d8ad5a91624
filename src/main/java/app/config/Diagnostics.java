package app.config;

/** Log and error codes; each constant gives its code through {@link LogTags.CodeProvider}. */
public final class Diagnostics {

    private Diagnostics() {
    }

    public enum ErrorCode implements LogTags.CodeProvider {
        INITIALIZATION_FAILED("350"),
        ASYNC_INITIALIZATION_FAILED("351");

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
