package app.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The active network: its type name, or whether it is connected. */
public class NetworkReader extends BaseProvider {
    private final Context context;

    public NetworkReader(Context context) {
        super("network");
        this.context = context;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public IdResult lookup(String id) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        switch (id) {
            case "connected":
                return new IdValue(String.valueOf(network != null && network.isConnected()));
            case "type":
                return network == null ? new AbsentProperty(ErrorCatalog.ErrorCode.NOT_FOUND.getCode())
                        : new IdValue(network.getTypeName());
            default:
                return new AbsentProperty(Errors.ErrorCode.UNSUPPORTED_KEY.getCode());
        }
    }
}
