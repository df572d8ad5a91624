package app.config;

import android.content.Context;

public final class CipherSetup {

    private CipherSetup() {}

    public static ResultHolder<Boolean> initialize(Context context, String secret) {
        ResultHolder<Boolean> resultHolder = new ResultHolder<>();
        try {
            if (Preconditions.isMainThread()) {
                SetupHelper.startAsync(context, secret, new SetupHelper.Callback() {
                    @Override
                    public void onSuccess() {
                        resultHolder.setResult(true);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Logger.dispatch(Diagnostics.ErrorCode.INITIALIZATION_FAILED, LogOrigin.Component.INITIALIZER,
                                t.toString() + DeviceUtils.getInstallerPackageName2(context));
                        Logger.log(Diagnostics.ErrorCode.ASYNC_INITIALIZATION_FAILED, LogOrigin.Component.INITIALIZER);
                        resultHolder.setResult(false);
                    }
                });
            } else {
                SetupHelper.start(context, secret);
                resultHolder.setResult(true);
            }
        } catch (Throwable t) {
            Logger.dispatch(Diagnostics.ErrorCode.INITIALIZATION_FAILED, LogOrigin.Component.INITIALIZER,
                    t.toString() + DeviceUtils.getInstallerPackageName2(context));
            resultHolder.setResult(false);
        }
        return resultHolder;
    }
}
