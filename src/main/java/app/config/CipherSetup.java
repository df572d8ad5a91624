/*
 * Loads a native library with ReLinker and reports the outcome through the returned
 * ResultCallback. On the main thread the listener form is used, and the holder is completed from
 * its callbacks. On other threads the load runs synchronously, and the holder gets true before
 * return. A throwable thrown during setup is logged with the installer package name and gives
 * false.
 */
package app.config;

import android.content.Context;

import com.getkeepsafe.relinker.ReLinker;

import config.Logger;

public final class CipherSetup {

    private CipherSetup() {}

    /**
     * The holder is returned at once, so on the main thread its result may arrive only after this
     * method has returned.
     */
    public static ResultCallback<Boolean> initialize(Context context, String libraryName) {
        ResultCallback<Boolean> resultHolder = new ResultCallback<>();
        try {
            if (Preconditions.isMainThread()) {
                ReLinker.loadLibrary(context, libraryName, new ReLinker.LoadListener() {
                    @Override
                    public void success() {
                        resultHolder.onResult(true);
                    }

                    @Override
                    public void failure(Throwable t) {
                        Logger.dispatch(LogTags.LogLevel.ERROR, Diagnostics.ErrorCode.INITIALIZATION_FAILED,
                                t.toString() + DeviceUtils.getInstallerPackageName(context));
                        Logger.log(LogTags.LogLevel.ERROR, Diagnostics.ErrorCode.ASYNC_INITIALIZATION_FAILED);
                        resultHolder.onResult(false);
                    }
                });
            } else {
                ReLinker.loadLibrary(context, libraryName);
                resultHolder.onResult(true);
            }
        } catch (Throwable t) {
            Logger.dispatch(LogTags.LogLevel.ERROR, Diagnostics.ErrorCode.INITIALIZATION_FAILED,
                    t.toString() + DeviceUtils.getInstallerPackageName(context));
            resultHolder.onResult(false);
        }
        return resultHolder;
    }
}
