package app.config;

/** Log and error codes; each constant gives its code through {@link LogTags.CodeProvider}. */
public final class Result {

    private Result() {
    }

    public enum DataCode implements LogTags.CodeProvider {
        SENSOR_UNAVAILABLE("340");

        private final String code;

        DataCode(String code) {
            this.code = code;
        }

        @Override
        public String getCode() {
            return code;
        }
    }
}
