package app.config;

/** Log and error codes; each constant gives its code through {@link LogTags.CodeProvider}. */
public final class TagRegistry {

    private TagRegistry() {
    }

    public enum Timing implements LogTags.CodeProvider {
        TAG("330");

        private final String code;

        Timing(String code) {
            this.code = code;
        }

        @Override
        public String getCode() {
            return code;
        }
    }
}
