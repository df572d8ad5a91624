package app.config;

import android.content.Context;
import android.os.Build;

/** The device's build facts: model, manufacturer, brand, device, sdk. */
public class DeviceInfoProvider extends BaseProvider {
    private final Context context;

    public DeviceInfoProvider(Context context) {
        super("device");
        this.context = context;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public IdResult lookup(String id) {
        switch (id) {
            case "model":
                return new IdValue(Build.MODEL);
            case "manufacturer":
                return new IdValue(Build.MANUFACTURER);
            case "brand":
                return new IdValue(Build.BRAND);
            case "device":
                return new IdValue(Build.DEVICE);
            case "sdk":
                return new IdValue(String.valueOf(Build.VERSION.SDK_INT));
            case "package":
                return new IdValue(context.getPackageName());
            default:
                return new AbsentProperty(Errors.ErrorCode.UNSUPPORTED_KEY.getCode());
        }
    }
}
