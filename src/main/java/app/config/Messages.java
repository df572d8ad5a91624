package app.config;

/** Log and error codes; each constant gives its code through {@link LogTags.CodeProvider}. */
public final class Messages {

    private Messages() {
    }

    public enum ErrorCode implements LogTags.CodeProvider {
        MISSING_CALLBACK("100"),
        THREAD_START_FAILED("101"),
        MISSING_APPLICATION("102"),
        SUBMIT_FAILED("103"),
        RESPONSE_NOT_HANDLED("104"),
        NOT_READY("105"),
        MISSING_RESPONSE("106"),
        MISSING_REQUEST("107"),
        INVALID_MODE("108");

        private final String code;

        ErrorCode(String code) {
            this.code = code;
        }

        @Override
        public String getCode() {
            return code;
        }
    }

    public enum Detail implements LogTags.CodeProvider {
        STREAM_NULL("110"),
        INIT_FAILED("111");

        private final String code;

        Detail(String code) {
            this.code = code;
        }

        @Override
        public String getCode() {
            return code;
        }
    }

    public enum Action implements LogTags.CodeProvider {
        INVALID_UPDATE_URL("120"),
        HEADERS_PRESENT("121"),
        HEADERS_EMPTY("122"),
        EMPTY_UPDATE_HEADER("123");

        private final String code;

        Action(String code) {
            this.code = code;
        }

        @Override
        public String getCode() {
            return code;
        }
    }
}
