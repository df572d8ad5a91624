package config;

import app.config.LogTags;

/** Log and error codes; each constant gives its code through {@link LogTags.CodeProvider}. */
public final class LogMessages {

    private LogMessages() {
    }

    public enum Category implements LogTags.CodeProvider {
        ERROR("310");

        private final String code;

        Category(String code) {
            this.code = code;
        }

        @Override
        public String getCode() {
            return code;
        }
    }
}
