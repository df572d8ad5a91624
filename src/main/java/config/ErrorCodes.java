package config;

import app.config.LogTags;

/** Log and error codes: a constant's code is its enum's base number plus its position. */
public final class ErrorCodes {

    private ErrorCodes() {
    }

    public enum ErrorCode implements LogTags.CodeProvider {
        HTTPS_REQUIRED, INVALID_URL, NO_NETWORK;

        @Override
        public String getCode() {
            // HTTPS_REQUIRED is "240", INVALID_URL "241" and NO_NETWORK "242". The tests search
            // messages for these texts.
            return String.valueOf(240 + ordinal());
        }
    }

    public enum Message implements LogTags.CodeProvider {
        NULL_RESPONSE;

        @Override
        public String getCode() {
            return String.valueOf(250 + ordinal());
        }
    }

    public enum Signatures implements LogTags.CodeProvider {
        HASH_FAILURE;

        @Override
        public String getCode() {
            return String.valueOf(260 + ordinal());
        }
    }
}
