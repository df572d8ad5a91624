package app.config;

/** Log and error codes: a constant's code is its enum's base number plus its position. */
public final class Errors {

    private Errors() {
    }

    public enum ErrorCode implements LogTags.CodeProvider {
        INVALID_ARGUMENTS, NULL_VALUE, UNSUPPORTED_KEY, MISSING_CONTEXT, CURRENCY_UNAVAILABLE;

        @Override
        public String getCode() {
            return String.valueOf(220 + ordinal());
        }
    }

    public enum ErrorCategory implements LogTags.CodeProvider {
        STORAGE;

        @Override
        public String getCode() {
            return String.valueOf(230 + ordinal());
        }
    }
}
