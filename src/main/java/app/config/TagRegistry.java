package app.config;

/** Log and error codes: a constant's code is its enum's base number plus its position. */
public final class TagRegistry {

    private TagRegistry() {
    }

    public enum Timing implements LogTags.CodeProvider {
        TAG;

        @Override
        public String getCode() {
            // TAG has ordinal 0, so its code is "330".
            return String.valueOf(330 + ordinal());
        }
    }
}
