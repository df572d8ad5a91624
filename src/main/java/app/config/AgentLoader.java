package app.config;

import android.util.JsonWriter;

import com.talradex.signals.NdkManager;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the kernel script's requests: device fact lookups through the probe hub, and sensors whose
 * results go back to the script through the bridge.
 */
public class AgentLoader {
    private final ConsoleWebBridge bridge;
    private final DeviceProbeHub probeHub;
    private final NdkManager ndkManager;
    private final List<BaseSensorListener> sensors = new ArrayList<>();

    public AgentLoader(ConsoleWebBridge bridge, DeviceProbeHub probeHub, NdkManager ndkManager) {
        this.bridge = bridge;
        this.probeHub = probeHub;
        this.ndkManager = ndkManager;
    }

    /** The JSON of the fact {@code id} of the provider under {@code key}, or of the error. */
    public String lookup(String key, String id) {
        IdResult result;
        try {
            BaseProvider provider = probeHub.getProbe(key);
            result = provider.isAvailable() ? provider.lookup(id)
                    : new AbsentProperty(ErrorCatalog.ErrorCode.NOT_FOUND.getCode());
        } catch (Exception e) {
            result = new AbsentProperty(e.getMessage());
        }
        return toJson(result);
    }

    /** Starts a sensor; each result is passed to the script function {@code callback}. */
    public synchronized void startSensor(String type, final String callback, String... args) {
        EventSink<IdResult> sink = item -> bridge.evaluateScript(callback + "(" + toJson(item) + ")");
        try {
            BaseSensorListener sensor = probeHub.createProbe(type, sink, args);
            sensors.add(sensor);
            sensor.register();
        } catch (Exception e) {
            sink.send(new AbsentProperty(e.getMessage()));
        }
    }

    /** Stops every sensor started. */
    public synchronized void stop() {
        for (BaseSensorListener sensor : sensors) {
            sensor.stop();
        }
        sensors.clear();
    }

    public static String toJson(IdResult result) {
        StringWriter text = new StringWriter();
        try (JsonWriter writer = new JsonWriter(text)) {
            result.writeTo(writer);
        } catch (IOException e) {
            return toJson(new AbsentProperty(e.toString()));
        }
        return text.toString();
    }
}
