package app.config;

/** Log and error codes: a constant's code is its enum's base number plus its position. */
public final class Result {

    private Result() {
    }

    public enum DataCode implements LogTags.CodeProvider {
        SENSOR_UNAVAILABLE;

        @Override
        public String getCode() {
            return String.valueOf(340 + ordinal());
        }
    }
}
