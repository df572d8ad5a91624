package config;

import app.config.LogTags;

/** Log and error codes; each constant gives its code through {@link LogTags.CodeProvider}. */
public final class ErrorCodes {

    private ErrorCodes() {
    }

    public enum ErrorCode implements LogTags.CodeProvider {
        HTTPS_REQUIRED("240"),
        INVALID_URL("241"),
        NO_NETWORK("242");

        private final String code;

        ErrorCode(String code) {
            this.code = code;
        }

        @Override
        public String getCode() {
            return code;
        }
    }

    public enum Message implements LogTags.CodeProvider {
        NULL_RESPONSE("250");

        private final String code;

        Message(String code) {
            this.code = code;
        }

        @Override
        public String getCode() {
            return code;
        }
    }

    public enum Signatures implements LogTags.CodeProvider {
        HASH_FAILURE("260");

        private final String code;

        Signatures(String code) {
            this.code = code;
        }

        @Override
        public String getCode() {
            return code;
        }
    }
}
