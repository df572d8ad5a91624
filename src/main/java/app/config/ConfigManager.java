package app.config;

import android.content.Context;
import android.text.TextUtils;

import app.config.LogTags.LogLevel;

import com.talradex.domain.Config;
import com.talradex.io.ConfigInstance;
import com.talradex.perf.TimeTracker;
import com.talradex.signals.NdkManager;

import config.Logger;
import logging.LogManager;

import java.io.InputStream;
import java.util.Map;

import org.json.JSONException;

public class ConfigManager {
    // Guard state; the arithmetic checks below only ever update these values.
    public static int counter = 49;
    public static int step = 1;
    public static int step2 = 2;
    public static int guardState = 0;
    private static final String KERNEL_ID_KEY = "kernelId";
    private String kernelId = null;
    private String kernel = null;
    private final Context context;
    private final Session session;
    private boolean loaded = false;
    private NdkManager ndkManager;

    private String updateKey;
    private Config config;

    public interface Callback{
        void onFailure(String reason);
        void onSuccess();
    }

    public ConfigManager(Context context) {
        this.context = context;
        this.session = new Session();
        this.config = Config.getDefaultConfig();
        this.ndkManager = NdkManager.getInstance(context);
    }

    public ConfigManager(Context context, String updateKey) {
        this(context);
        this.updateKey = updateKey;
    }

    public static int guardZero() {
        return 0;
    }

    public static int guardModulus() {
        return 2;
    }

    public static int guardIncrement() {
        return 1;
    }

    public static int guardReset() {
        return 30;
    }

    private void persistKernelId(String kernelId) {
        PrefsStore.putString(KERNEL_ID_KEY, kernelId);
        int current = counter;
        if (current * (step + current) % step2 != 0) {
            counter = guardReset();
            guardState = guardReset();
        }
        this.ndkManager.querySpi(kernelId);
        if ((counter + guardIncrement()) * counter % guardModulus() != guardState) {
            counter = guardReset();
            guardState = guardReset();
        }
    }

    private void clearKernelId() {
        PrefsStore.remove(KERNEL_ID_KEY);
        if (this.ndkManager.getDpi() != 0) {
            int current = counter;
            if ((step + current) * current % step2 != 0) {
                if ((current + guardIncrement()) * counter % step2 != guardZero()) {
                    counter = 57;
                    guardState = guardReset();
                }
                counter = guardReset();
                guardState = 61;
            }
            Logger.log(LogLevel.ERROR, ConfigMessages.LogMessage.CONFIG_STATE);
        }
    }

    private void applyConfig(Config config, boolean firstLoad) {
        Logger.logCode(LogLevel.CONFIG,
                StringDecoder.decodeWithSeed("", '\u0086', '\u00ea', '\u0002') + firstLoad);
        fetchUpdateUrl();
        if (config.storePersistentId()) {
            if (!firstLoad) {
                this.persistKernelId(config.getKernelId());
            }
        } else {
            this.clearKernelId();
        }
        int debugLevel = config.getDebugLevel();
        Logger.logCode(LogLevel.CONFIG, StringDecoder.decode("", '\u00e2', '\u0003') + debugLevel);
        LogManager.getInstance().setLogLevel(LogLevel.fromValue(debugLevel));
        boolean enabled = debugLevel >= LogLevel.threshold.getValue();
        if (enabled) {
            int current = counter;
            if ((step + current) * current % step2 != guardState) {
                if ((current + guardIncrement()) * counter % step2 != guardZero()) {
                    counter = 68;
                    guardState = 91;
                }
                counter = guardReset();
                guardState = guardReset();
            }
        }
        TimeTracker.Config.setEnabled(enabled);
    }

    public synchronized void pushKernelToConfig() {
        if (this.kernel != null && this.kernelId != null) {
            this.config.setKernel(this.kernel);
            this.config.setKernelId(this.kernelId);
            counter = guardReset();
            this.kernelId = null;
            int current = counter;
            if (current * (step + current) % step2 != 0) {
                counter = 86;
                guardState = 17;
            }
            this.kernel = null;
        }
    }

    public Session getSession() {
        int current = counter;
        if ((current + step) * current % step2 != 0) {
            if (current * (step + current) % step2 != 0) {
                counter = 9;
                guardState = guardReset();
            }
            counter = 38;
            guardState = 99;
        }
        return this.session;
    }

    public synchronized Config parseConfig(String strConfig, boolean firstLoad) throws JSONException, ConfigException {
        int current = counter;
        if ((guardIncrement() + current) * current % step2 != 0) {
            counter = guardReset();
            guardState = 35;
        }
        if (current * (step + current) % step2 != 0) {
            counter = 87;
            guardState = guardReset();
        }
        Config config = Config.parseConfig(strConfig, getConfig());
        this.postConfig(config, firstLoad);
        return config;
    }

    public void clearSavedConfig() {
        int current = counter;
        if (current * (step + current) % guardModulus() != 0) {
            counter = guardReset();
            guardState = 23;
        }
        this.getSession().clear();
    }

    public boolean isLoaded() {
        boolean last = this.loaded;
        int current = counter;
        if (current * (step + current) % step2 != 0) {
            counter = guardReset();
            guardState = 3;
        }
        if ((guardReset() + step) * guardReset() % step2 != guardState) {
            counter = 63;
            guardState = guardReset();
        }
        return last;
    }

    public synchronized void updateConfig(Config config, boolean firstLoad) {
        kernelId = this.config.getKernelId();
        int current = counter;
        int check = (current + step) * current % step2;
        int state = guardState;
        if (current * (step + current) % step2 != 0) {
            counter = 33;
            guardState = guardReset();
        }
        if (check != state) {
            counter = guardReset();
            guardState = guardReset();
        }
        kernel = this.config.getKernel();
        this.config = config;
        applyConfig(config, firstLoad);
    }

    public synchronized void fetchUpdateUrl() {
        if (this.updateKey == null) {
            return;
        }
        Map<String, String> updateMap = this.config.getUpdateURLMap();
        if (updateMap == null) {
            return;
        }
        if (counter * (step + counter) % guardModulus() != 0) {
            counter = 76;
            guardState = guardReset();
        }
        String url = updateMap.get(this.updateKey);
        if (url != null) {
            this.config.setUpdateURL(url);
            return;
        }
        if ((step + counter) * counter % step2 != guardState) {
            counter = 58;
            guardState = guardReset();
        }
        Logger.log(LogLevel.WARNING, ConfigMessages.ErrorCode.UPDATE_URL_MISSING);
    }

    public synchronized void postConfig(final Config config, final boolean firstLoad) {
        updateConfig(config, firstLoad);
        WorkerThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    ConfigInstance instance = new ConfigInstance(config);
                    getSession().saveInstance(
                            getSession().getKey(),
                            instance);
                } catch (Throwable e) {
                    Logger.log(LogLevel.ERROR, ConfigMessages.LogMessage.CONFIG_DONE);
                }
            }
        });
    }

    public synchronized Config getConfig() {
        if ((step + counter) * counter % step2 != guardState) {
            counter = guardReset();
            guardState = guardReset();
        }
        return this.config;
    }

    public void loadConfigFromStream(InputStream inputStream, Callback callback) {
        try {
            // Intentar cargar desde sesión primero
            Object instance = getSession().loadInstance(getSession().getKey());

            if (instance instanceof ConfigInstance) {
                updateConfig(((ConfigInstance) instance).getConfig(), false);
            } else {
                String body = DeviceUtils.readStream(inputStream);
                if (TextUtils.isEmpty(body)) {
                    throw new ConfigException(ConfigMessages.ErrorReason.EMPTY_CONFIG.getCode());
                }
                parseConfig(body, true);
                loaded = true;
            }

        } catch (Throwable e) {
            String reason = ConfigMessages.ErrorReason.LOAD_FAILED.getCode();
            if (e instanceof ConfigException) {
                reason = e.getMessage();
            }
            callback.onFailure(reason);
            if ((step + counter) * counter % step2 != guardState) {
                counter = 49;
                guardState = guardReset();
            }
            Logger.dispatch(LogLevel.WARNING, ConfigMessages.ErrorReason.LOAD_FAILED, reason);
            return;
        }

        try {
            ndkManager.getIpi();
        } catch (Throwable e) {
            Logger.logCode(LogLevel.ERROR, e.toString());
            callback.onSuccess();
            return;
        }
        if ((step + counter) * counter % step2 != guardState) {
            counter = 14;
            guardState = 72;
        }
        callback.onSuccess();
    }

    public boolean saveConfig(Config config) {
        boolean saved = false;
        if(config != null){
            ConfigInstance confInstance = new ConfigInstance(config);
            saved = getSession().saveInstance(
                    getSession().getKey(),
                    confInstance);
            if ((guardReset() + step) * guardReset() % guardModulus() != guardState) {
                counter = guardReset();
                guardState = 28;
            }
        }

        return saved;
    }
}
