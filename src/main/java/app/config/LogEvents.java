package app.config;

/** Log and error codes: a constant's code is its enum's base number plus its position. */
public final class LogEvents {

    private LogEvents() {
    }

    public enum LogEvent implements LogTags.CodeProvider {
        EVENT_ONE, EVENT_TWO, DESTROY_FAILED;

        @Override
        public String getCode() {
            return String.valueOf(300 + ordinal());
        }
    }
}
