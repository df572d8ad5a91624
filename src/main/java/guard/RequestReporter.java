package guard;

import com.talradex.AGRequest;
import com.talradex.domain.Config;

import app.config.ConfigStore;

/** Builds the value of the signal header that goes with each decorated request. */
public final class RequestReporter {

    private RequestReporter() {
    }

    /**
     * Joins the kernel id, the store's counters, the age of the running kernel, the number of
     * headers the request carries, the monitor's state and the kernel's event state with ';'.
     */
    public static String sendSignal(Config config, ConfigStore store, long lastUpdateTime, AGRequest request,
                                    int state, String eventState) {
        // Nine fields in a fixed order. The test splits on ';' and reads them by index, so
        // reordering breaks it. A null kernel id becomes "null" and a null event state an empty
        // last field.
        return String.join(";",
                String.valueOf(config.getKernelId()),
                String.valueOf(store.getVersion()),
                String.valueOf(store.getChangeCount()),
                String.valueOf(store.getElapsedMillis()),
                String.valueOf(store.getMillisSinceUpdate()),
                String.valueOf(System.currentTimeMillis() - lastUpdateTime),
                String.valueOf(request.getHeaders().size()),
                String.valueOf(state),
                eventState == null ? "" : eventState);
    }
}
