package app.config;

/** Log and error codes: a constant's code is its enum's base number plus its position. */
public final class Diagnostics {

    private Diagnostics() {
    }

    public enum ErrorCode implements LogTags.CodeProvider {
        INITIALIZATION_FAILED, ASYNC_INITIALIZATION_FAILED;

        @Override
        public String getCode() {
            return String.valueOf(350 + ordinal());
        }
    }
}
