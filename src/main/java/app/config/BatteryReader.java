package app.config;

import android.content.Context;
import android.os.BatteryManager;

/** The battery: charge level in percent, or whether it is charging. */
public class BatteryReader extends BaseProvider {
    private final Context context;

    public BatteryReader(Context context) {
        super("battery");
        this.context = context;
    }

    @Override
    public boolean isAvailable() {
        return context.getSystemService(Context.BATTERY_SERVICE) != null;
    }

    @Override
    public IdResult lookup(String id) {
        BatteryManager battery = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        switch (id) {
            case "level":
                return new IdValue(String.valueOf(battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)));
            case "charging":
                return new IdValue(String.valueOf(battery.isCharging()));
            default:
                return new AbsentProperty(Errors.ErrorCode.UNSUPPORTED_KEY.getCode());
        }
    }
}
