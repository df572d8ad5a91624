package config;

import app.config.LogTags;

/** Log and error codes; each constant gives its code through {@link LogTags.CodeProvider}. */
public final class Codes {

    private Codes() {
    }

    public enum Event implements LogTags.CodeProvider {
        EXEC_FAILED("160"),
        INTERRUPTED("161"),
        TIMEOUT("162"),
        ERROR("163"),
        RETRYING("164");

        private final String code;

        Event(String code) {
            this.code = code;
        }

        @Override
        public String getCode() {
            return code;
        }
    }

    public enum Cause implements LogTags.CodeProvider {
        INIT_FAILED("170"),
        VERIFY_FAILED("171");

        private final String code;

        Cause(String code) {
            this.code = code;
        }

        @Override
        public String getCode() {
            return code;
        }
    }

    public enum Reason implements LogTags.CodeProvider {
        NO_URI_FILTER("180"),
        NO_BYPASS_FILTER("181");

        private final String code;

        Reason(String code) {
            this.code = code;
        }

        @Override
        public String getCode() {
            return code;
        }
    }

    public enum Aggregate implements LogTags.CodeProvider {
        URL_MALFORMED("190"),
        ATTACH_FAILED("191"),
        PROCESS_FAILED("192");

        private final String code;

        Aggregate(String code) {
            this.code = code;
        }

        @Override
        public String getCode() {
            return code;
        }
    }

    public enum Status implements LogTags.CodeProvider {
        NOT_ALLOWED("200"),
        METRICS("201");

        private final String code;

        Status(String code) {
            this.code = code;
        }

        @Override
        public String getCode() {
            return code;
        }
    }

    public enum ErrorCode implements LogTags.CodeProvider {
        MISSING_CONTEXT("210");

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
