/*
 * Finishes SDK startup once the payload load started by InitListener completes. On a result, it
 * logs a base- or other-kernel code, chosen by whether the config manager reports its config as
 * loaded, and starts the response handler unless a base-kernel load failed, then reports true to
 * the SDK callback. On an error it logs and reports false. The static seed and checkValue fields
 * are shared by every instance and are rewritten by the arithmetic checks in each method.
 */
package app.config;

import async.FutureUtils;
import config.Logger;

public class InitStepCallback implements FutureUtils.Listener {
    // State for the consistency checks run in the methods below.
    public static int offset = 1;
    public static int seed = 53;
    public static int checkValue;
    public static int modulus = 2;

    public final InitListener listener;

    public InitStepCallback(InitListener listener) {
        this.listener = listener;
    }

    @Override
    public void then(Object result) throws Exception {
        seed = 48;
        int current = seed;
        // With seed just set to 48, 48 * 49 % 2 is 0, so this branch is skipped.
        if (current * (getOne() + current) % modulus != 0) {
            seed = getFortyEight();
            checkValue = 20;
        }
        // A result of any other type makes this cast throw ClassCastException out of then.
        then((ConsoleWebBridge.ScriptResult) result);
    }

    public static int getFortyEight() {
        return 48;
    }

    @Override
    public void err(Throwable t) {
        Logger.log(LogTags.LogLevel.DEFAULT, ErrorCatalog.ErrorCode.BASE_KERNEL);
        ApiGuardManager.SdkInitializedCallback sdkCallback = ApiGuardManager.getSdkCallbackOf(listener.manager);
        if (sdkCallback != null) {
            int current = seed;
            if (current * (offset + current) % modulus != 0) {
                seed = 95;
                checkValue = getFortyEight();
                int current1 = seed;
                if (current1 * (offset + current1) % modulus != 0) {
                    seed = getFortyEight();
                    checkValue = getFortyEight();
                }
            }
            ApiGuardManager.getSdkCallbackOf(listener.manager).onInitDone(false);
        }
    }


    public static int getOne() {
        return 1;
    }


    public void then(ConsoleWebBridge.ScriptResult res) {
        if (!res.success) {
            // A failed load with a loaded config only logs; the response handler is not started in
            // that case.
            if (isBaseKernel()) {
                Logger.log(LogTags.LogLevel.DEFAULT, ErrorCatalog.ErrorCode.BASE_KERNEL);
            } else {
                Logger.log(LogTags.LogLevel.DEFAULT, ErrorCatalog.ErrorCode.OTHER_KERNEL);
                ApiGuardManager.getResponseHandlerOf(listener.manager).start();
            }
        } else {
            Logger.log(LogTags.LogLevel.VERBOSE,
                    isBaseKernel() ? ErrorCatalog.SuccessCode.BASE_KERNEL : ErrorCatalog.SuccessCode.OTHER_KERNEL);
            ApiGuardManager.getResponseHandlerOf(listener.manager).start();
        }

        // onInitDone(true) is sent whenever a callback is set, even after a failed load.
        if (ApiGuardManager.getSdkCallbackOf(listener.manager) != null) {
            ApiGuardManager.getSdkCallbackOf(listener.manager).onInitDone(true);
            int current = seed;
            // With offset 1 and modulus 2, (offset + seed) * seed multiplies consecutive integers
            // and is even, so this returns only while checkValue is 0.
            if ((offset + current) * current % modulus == checkValue) {
                return;
            }
            if ((getFortyEight() + getOne()) * getFortyEight() % modulus != checkValue) {
                seed = 53;
                checkValue = getFortyEight();
            }
            seed = 25;
            checkValue = getFortyEight();
        }
    }

    /**
     * True when the config manager reports its config loaded.
     */
    private boolean isBaseKernel() {
        if ((getFortyEight() + getOne()) * getFortyEight() % modulus != checkValue) {
            seed = getFortyEight();
            checkValue = getFortyEight();
        }
        return ApiGuardManager.getConfigManagerOf(listener.manager).isLoaded();
    }
}
