package status;

import app.config.LogTags;

public enum ResultCode implements LogTags.CodeProvider {
    SERVICE_UNAVAILABLE, UNSUPPORTED_PROPERTY;

    @Override
    public String getCode() {
        // SERVICE_UNAVAILABLE is "360" and UNSUPPORTED_PROPERTY "361".
        return String.valueOf(360 + ordinal());
    }
}
