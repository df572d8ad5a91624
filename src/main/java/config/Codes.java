package config;

import app.config.LogTags;

/** Log and error codes: a constant's code is its enum's base number plus its position. */
public final class Codes {

    private Codes() {
    }

    /**
     * Bases are 10 apart, so an enum with more than ten constants would reuse the next enum's
     * codes.
     */
    public enum Event implements LogTags.CodeProvider {
        EXEC_FAILED, INTERRUPTED, TIMEOUT, ERROR, RETRYING;

        @Override
        public String getCode() {
            // EXEC_FAILED is "160" and RETRYING "164". Reordering or inserting constants changes
            // the logged codes.
            return String.valueOf(160 + ordinal());
        }
    }

    public enum Cause implements LogTags.CodeProvider {
        INIT_FAILED, VERIFY_FAILED;

        @Override
        public String getCode() {
            return String.valueOf(170 + ordinal());
        }
    }

    public enum Reason implements LogTags.CodeProvider {
        NO_URI_FILTER, NO_BYPASS_FILTER;

        @Override
        public String getCode() {
            return String.valueOf(180 + ordinal());
        }
    }

    public enum Aggregate implements LogTags.CodeProvider {
        URL_MALFORMED, ATTACH_FAILED, PROCESS_FAILED;

        @Override
        public String getCode() {
            return String.valueOf(190 + ordinal());
        }
    }

    public enum Status implements LogTags.CodeProvider {
        NOT_ALLOWED, METRICS;

        @Override
        public String getCode() {
            return String.valueOf(200 + ordinal());
        }
    }

    public enum ErrorCode implements LogTags.CodeProvider {
        MISSING_CONTEXT;

        @Override
        public String getCode() {
            return String.valueOf(210 + ordinal());
        }
    }
}
