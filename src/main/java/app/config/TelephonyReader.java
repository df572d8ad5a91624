package app.config;

import android.content.Context;
import android.telephony.TelephonyManager;

/** The mobile network: operator name, network country, SIM state. */
public class TelephonyReader extends BaseProvider {
    private final Context context;

    public TelephonyReader(Context context) {
        super("telephony");
        this.context = context;
    }

    @Override
    public boolean isAvailable() {
        // This only checks that the service exists. Lookup still casts and uses it directly.
        return context.getSystemService(Context.TELEPHONY_SERVICE) != null;
    }

    @Override
    public IdResult lookup(String id) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A switch on a null id throws NullPointerException, and any unknown id gets an absent
        // value.
        switch (id) {
            case "operator":
                return new IdValue(telephony.getNetworkOperatorName());
            case "country":
                return new IdValue(telephony.getNetworkCountryIso());
            case "sim":
                return new IdValue(String.valueOf(telephony.getSimState()));
            default:
                return new AbsentProperty(Errors.ErrorCode.UNSUPPORTED_KEY.getCode());
        }
    }
}
