package status;

import app.config.LogTags;

public enum ResultCode implements LogTags.CodeProvider {
    SERVICE_UNAVAILABLE("360"),
    UNSUPPORTED_PROPERTY("361");

    private final String code;

    ResultCode(String code) {
        this.code = code;
    }

    @Override
    public String getCode() {
        return code;
    }
}
