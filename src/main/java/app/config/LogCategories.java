package app.config;

/** Log and error codes; each constant gives its code through {@link LogTags.CodeProvider}. */
public final class LogCategories {

    private LogCategories() {
    }

    public enum Category implements LogTags.CodeProvider {
        DEFAULT_PROVIDER("320");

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
