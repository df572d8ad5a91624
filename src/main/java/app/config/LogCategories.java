package app.config;

/** Log and error codes: a constant's code is its enum's base number plus its position. */
public final class LogCategories {

    private LogCategories() {
    }

    public enum Category implements LogTags.CodeProvider {
        DEFAULT_PROVIDER;

        @Override
        public String getCode() {
            return String.valueOf(320 + ordinal());
        }
    }
}
