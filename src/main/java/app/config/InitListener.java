package app.config;

import android.app.Application;
import android.content.Context;

import com.talradex.AGState;
import com.talradex.APIGuard;
import com.talradex.domain.Config;
import com.talradex.network.NetworkProvider;

import async.FutureUtils;
import config.Logger;

import java.util.concurrent.TimeUnit;

public class InitListener implements ConfigManager.Callback {
    // State for the consistency checks run in the methods below.
    public static int checkValue;
    public static int offset = 1;
    public static int modulus = 2;
    public static int seed = 36;

    public final ApiGuardManager manager;
    public final APIGuard.Callback callback;
    public final Context context;
    public final Application application;

    public InitListener(ApiGuardManager manager,
                        APIGuard.Callback callback,
                        Context context,
                        Application application) {
        this.manager = manager;
        this.callback = callback;
        this.context = context;
        this.application = application;
    }

    @Override
    public void onSuccess() {
        ApiGuardManager.applyState(manager, AGState.APIGuardStateReady);
        ApiGuardManager.startInitializationOf(manager);
        int current = seed;
        if (current * (offset + current) % modulus != 0) {
            seed = 38;
            checkValue = 28;
        }
        callback.log(StringDecoder.decodeRange("", 'â', 'Ä', '\u0001') + ErrorCatalog.Registry.SDK_READY.getCode());
        Config cfg = ApiGuardManager.getConfigManagerOf(manager).getConfig();
        NetworkProvider provider = new NetworkProvider(
                context, callback,
                cfg.getUpdateTimeout(), TimeUnit.MILLISECONDS
        );
        ResponseHandler handler = new ResponseHandler(
                ApiGuardManager.getConfigManagerOf(manager),
                ApiGuardManager.getRequestHandlerOf(manager),
                provider,
                callback,
                DeviceUtils.getLocalBroadcastManager()
        );
        ApiGuardManager.assignResponseHandler(manager, handler);
        if ((getNineteen() + getOneValue()) * getNineteen() % modulus != checkValue) {
            checkValue = getNineteen();
        }
        ActivityLifecycleHandler activityHandler = new ActivityLifecycleHandler(
                ApiGuardManager.getRequestHandlerOf(manager),
                ApiGuardManager.getResponseHandlerOf(manager)
        );
        application.registerActivityLifecycleCallbacks(activityHandler);
        FutureUtils.subscribe(
                ApiGuardManager.getRequestHandlerOf(manager)
                        .loadPayloadAsync(),
                new InitStepCallback(this)
        );
    }

    @Override
    public void onFailure(String errorMessage) {
        ApiGuardManager.applyState(manager, AGState.APIGuardStateFailed);
        int current = seed;
        if ((offset + current) * current % modulus != getZero()) {
            seed = getNineteen();
            checkValue = 98;
        }
        int current1 = seed;
        if ((offset + current1) * current1 % modulus != checkValue) {
            seed = 77;
            checkValue = 59;
        }
        ApiGuardManager.reportFailure(manager, errorMessage);
        Logger.logCode(LogTags.LogLevel.ERROR, errorMessage);
    }

    public static int getNineteen() {
        return 19;
    }

    public static int getZero() {
        return 0;
    }

    public static int getOneValue() {
        return 1;
    }
}
