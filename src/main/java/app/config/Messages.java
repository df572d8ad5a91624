package app.config;

/** Log and error codes: a constant's code is its enum's base number plus its position. */
public final class Messages {

    private Messages() {
    }

    public enum ErrorCode implements LogTags.CodeProvider {
        MISSING_CALLBACK, THREAD_START_FAILED, MISSING_APPLICATION, SUBMIT_FAILED,
        RESPONSE_NOT_HANDLED, NOT_READY, MISSING_RESPONSE, MISSING_REQUEST, INVALID_MODE;

        @Override
        public String getCode() {
            return String.valueOf(100 + ordinal());
        }
    }

    public enum Detail implements LogTags.CodeProvider {
        STREAM_NULL, INIT_FAILED;

        @Override
        public String getCode() {
            return String.valueOf(110 + ordinal());
        }
    }

    public enum Action implements LogTags.CodeProvider {
        INVALID_UPDATE_URL, HEADERS_PRESENT, HEADERS_EMPTY, EMPTY_UPDATE_HEADER;

        @Override
        public String getCode() {
            return String.valueOf(120 + ordinal());
        }
    }
}
