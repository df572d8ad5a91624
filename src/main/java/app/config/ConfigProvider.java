package app.config;

import com.talradex.domain.Config;

/** The running config: kernel id, debug level, update timeout. */
public class ConfigProvider extends BaseProvider {
    private final Config config;

    public ConfigProvider(Config config) {
        super("config");
        this.config = config;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public IdResult lookup(String id) {
        switch (id) {
            case "kernelId":
                return new IdValue(config.getKernelId());
            case "debugLevel":
                return new IdValue(String.valueOf(config.getDebugLevel()));
            case "updateTimeout":
                return new IdValue(String.valueOf(config.getUpdateTimeout()));
            default:
                return new AbsentProperty(Errors.ErrorCode.UNSUPPORTED_KEY.getCode());
        }
    }
}
