package app.config;

/** Log and error codes: a constant's code is its enum's base number plus its position. */
public final class ErrorCatalog {

    private ErrorCatalog() {
    }

    public enum ErrorCode implements LogTags.CodeProvider {
        UNKNOWN_PROBE, BASE_KERNEL, OTHER_KERNEL, SENSOR_MANAGER_MISSING, NOT_FOUND,
        DISPLAY_UNAVAILABLE;

        @Override
        public String getCode() {
            return String.valueOf(130 + ordinal());
        }
    }

    public enum SuccessCode implements LogTags.CodeProvider {
        BASE_KERNEL, OTHER_KERNEL;

        @Override
        public String getCode() {
            return String.valueOf(140 + ordinal());
        }
    }

    public enum Registry implements LogTags.CodeProvider {
        SDK_READY;

        @Override
        public String getCode() {
            return String.valueOf(150 + ordinal());
        }
    }
}
