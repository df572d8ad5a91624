package app.config;

/** Log and error codes; each constant gives its code through {@link LogTags.CodeProvider}. */
public final class Errors {

    private Errors() {
    }

    public enum ErrorCode implements LogTags.CodeProvider {
        INVALID_ARGUMENTS("220"),
        NULL_VALUE("221"),
        UNSUPPORTED_KEY("222"),
        MISSING_CONTEXT("223"),
        CURRENCY_UNAVAILABLE("224");

        private final String code;

        ErrorCode(String code) {
            this.code = code;
        }

        @Override
        public String getCode() {
            return code;
        }
    }

    public enum ErrorCategory implements LogTags.CodeProvider {
        STORAGE("230");

        private final String code;

        ErrorCategory(String code) {
            this.code = code;
        }

        @Override
        public String getCode() {
            return code;
        }
    }
}
