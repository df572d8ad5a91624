package app.config;

import static app.config.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Pair;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import com.talradex.agent.NativeAgent;
import com.talradex.domain.Config;
import com.talradex.signals.NdkManager;

import java.lang.reflect.Field;
import java.nio.charset.IllegalCharsetNameException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWebView;

import app.config.TestSupport.RecordingTarget;
import logging.LogManager;
import status.ResultCode;

/** The kernel script's side: the hidden WebView, the agent it calls, device facts and sensors. */
@RunWith(RobolectricTestRunner.class)
public class KernelTest extends TestSupport {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own manager, store
     * and bridge.
     */
    private final ConfigManager configManager = new ConfigManager(app());
    private final ConfigStore store = new ConfigStore();
    private final ConsoleWebBridge bridge = new ConsoleWebBridge(app(), store, configManager);

    @Test
    public void kernelRunsInTheHiddenWebView() throws Exception {
        configManager.getConfig().setKernel("run()");
        // Loading is posted to the main looper, and nothing completes until the looper is idled.
        Future<ConsoleWebBridge.ScriptResult> loading = bridge.startLoading();
        assertFalse(loading.isDone());
        ShadowLooper.idleMainLooper();
        // The charset of the script's data URL is a hidden text: the WebView is set up, but the
        // script is never loaded and the result is an empty success at once.
        assertTrue(loading.get().success);
        assertTrue(loading.get().errors.isEmpty());
        assertNull(bridge.getWebView());

        ResultCallback<ConsoleWebBridge.ScriptResult> result = new ResultCallback<>();
        List<Pair<String, Object>> bridges = new ArrayList<>();
        bridges.add(new Pair<>("agent", new Object()));
        assertThrows(IllegalCharsetNameException.class, () -> bridge.setupWebView(bridges, result, "run()"));
        // setupWebView throws only after the view's interfaces and clients are set, so the view is
        // read from the private field to inspect them.
        Field field = ConsoleWebBridge.class.getDeclaredField("scriptWebView");
        field.setAccessible(true);
        WebView view = (WebView) field.get(bridge);
        ShadowWebView shadow = shadowOf(view);
        // Extra bridges are registered under their own names, as the very same objects.
        assertSame(bridges.get(0).second, shadow.getJavascriptInterface("agent"));
        // The bridge's own agent is registered under a hidden name.
        assertTrue(shadow.getJavascriptInterface("") instanceof NativeAgent);
        RecordingTarget target = new RecordingTarget();
        LogManager.getInstance().addLogTarget("console", target);
        // The level must be DEBUG for the LOG-level message to be kept.
        LogManager.getInstance().setLogLevel(LogTags.LogLevel.DEBUG);
        shadow.getWebChromeClient().onConsoleMessage(new ConsoleMessage("boom", "kernel", 1, ConsoleMessage.MessageLevel.ERROR));
        shadow.getWebChromeClient().onConsoleMessage(new ConsoleMessage("careful", "kernel", 2, ConsoleMessage.MessageLevel.WARNING));
        shadow.getWebChromeClient().onConsoleMessage(new ConsoleMessage("note", "kernel", 3, ConsoleMessage.MessageLevel.LOG));
        LogManager.getInstance().removeLogTarget("console", target);
        LogManager.getInstance().setLogLevel(LogTags.LogLevel.INFO);
        // Each console message is logged at its own level.
        assertEquals(List.of("boom:ERROR", "careful:WARN", "note:DEBUG"), target.records.stream()
                .filter(r -> List.of("boom", "careful", "note").contains(r.tag))
                .map(r -> r.tag + ":" + r.level).collect(Collectors.toList()));
        // The result stays open until the page finishes loading.
        assertFalse(result.isDone());
        shadow.getWebViewClient().onPageFinished(view, "data:");
        // A single ERROR-level message makes the run a failure. Only error-level texts go into
        // errors, not warnings or log lines.
        assertFalse(result.get().success);
        assertEquals(List.of("boom"), result.get().errors);

        // With no WebView set, evaluateScript returns without throwing.
        bridge.evaluateScript("ignored()");
        bridge.setWebView(view);
        bridge.evaluateScript("callback(1)");
        // Evaluation is posted to the main looper, as is destruction below, so the looper is idled
        // before each check.
        ShadowLooper.idleMainLooper();
        assertEquals("callback(1)", shadow.getLastEvaluatedJavascript());
        bridge.destroyWebView();
        ShadowLooper.idleMainLooper();
        assertFalse(bridge.hasWebView());
        // The agent's stop method is looked up by a hidden name, which fails.
        assertThrows(NoSuchMethodException.class, bridge::shutdown);
    }

    @Test
    public void kernelSetsThePayloadThroughTheAgent() {
        NativeAgent agent = new NativeAgent(store, new AgentLoader(bridge,
                new DeviceProbeHub(app(), configManager, null), NdkManager.getInstance(app())));
        // The payload is a flat JSON array of name and value pairs. The first accepted load sets
        // version 1.
        agent.load("[\"X-A\", \"1\", \"X-B\", \"2\"]");
        assertEquals(Map.of("X-A", "1", "X-B", "2"), store.getValues());
        assertEquals(1, store.getVersion());
        // The same pairs in another order are not a change, so the version stays at 1.
        agent.load("[\"X-B\", \"2\", \"X-A\", \"1\"]");
        assertEquals(1, store.getVersion());
        // An odd-length array, text that is not JSON and a null value are all rejected, and the
        // values and version stay as they were.
        agent.load("[\"X-A\", \"1\", \"X-C\"]");
        agent.load("not json");
        store.load(new String[]{"X-A", null});
        assertEquals(Map.of("X-A", "1", "X-B", "2"), store.getValues());
        assertEquals(1, store.getVersion());

        agent.initialize("[\"X-S\", \"s\"]");
        // The one-element array is rejected too, so the snapshot keeps X-S and the change count
        // stays at 1.
        agent.initialize("[\"X-S\"]");
        assertEquals(Map.of("X-S", "s"), store.getSnapshot());
        assertEquals(1, store.getChangeCount());
        assertFalse(store.isDirty());
        assertTrue(store.getMillisSinceUpdate() >= 0);
    }

    @Test
    public void providersLookUpDeviceFacts() {
        DeviceProbeHub hub = new DeviceProbeHub(app(), configManager, DeviceUtils.getSensorManager(app()));
        AgentLoader loader = new AgentLoader(bridge, hub, NdkManager.getInstance(app()));
        // Probe keys are hidden texts: no key reaches a provider. The sensor service's name is a
        // hidden text too, so the hub the SDK builds has no sensor manager.
        String unknown = "{\"error\":\"" + ErrorCatalog.ErrorCode.UNKNOWN_PROBE.getCode() + "\"}";
        assertEquals(unknown, loader.lookup("0", "model"));
        // With no sensor manager the hub fails before it looks at the probe key; with a manager,
        // the key itself is refused.
        Exception noSensors = assertThrows(Exception.class, () -> hub.createProbe("3", item -> { }));
        assertEquals(ErrorCatalog.ErrorCode.SENSOR_MANAGER_MISSING.getCode(), noSensors.getMessage());
        Exception noProbe = assertThrows(Exception.class, () -> new DeviceProbeHub(app(), configManager,
                (SensorManager) app().getSystemService(Context.SENSOR_SERVICE)).createProbe("3", item -> { }));
        assertEquals(ErrorCatalog.ErrorCode.UNKNOWN_PROBE.getCode(), noProbe.getMessage());

        String unsupported = "{\"error\":\"" + Errors.ErrorCode.UNSUPPORTED_KEY.getCode() + "\"}";
        String notFound = "{\"error\":\"" + ErrorCatalog.ErrorCode.NOT_FOUND.getCode() + "\"}";
        Context context = app();
        configManager.getConfig().setKernelId("k1");
        // Each row holds a provider, a key and the JSON it must answer; null skips the value
        // check. The dpi of 160 is Robolectric's default density.
        Object[][] lookups = {
                {new DeviceInfoProvider(context), "package", "{\"value\":\"com.selbeto.mobile.SimasMerchant\"}"},
                {new NetworkReader(context), "connected", "{\"value\":\"true\"}"},
                {new PackageSearcher(context), "com.example.absent", notFound},
                {new TelephonyReader(context), "sim", null},
                {new BatteryReader(context), "charging", "{\"value\":\"false\"}"},
                {new LocaleReader(context), "locale", "{\"value\":\"en-US\"}"},
                {new DisplayProbe(new DisplayWrapper((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))),
                        "dpi", "{\"value\":\"160\"}"},
                {new ConfigProvider(configManager.getConfig()), "kernelId", "{\"value\":\"k1\"}"},
                // The region keys are hidden texts.
                {new RegionInfoProvider(), "0", unsupported},
                // The activity service's name is a hidden text.
                {new SystemInfoProvider(context), "0", "{\"error\":\"" + ResultCode.SERVICE_UNAVAILABLE.getCode() + "\"}"},
                {new SystemPropertyReader(), "no.such.property", notFound},
        };
        for (Object[] lookup : lookups) {
            BaseProvider provider = (BaseProvider) lookup[0];
            assertTrue(provider.isAvailable());
            String json = AgentLoader.toJson(provider.lookup((String) lookup[1]));
            if (lookup[2] != null) {
                assertEquals(provider.name, lookup[2], json);
            }
            // The property reader and the package searcher take the key as a name to look up, so
            // for them an unknown key means not found. The region and system providers were
            // already checked with an unanswerable key above.
            if (!(provider instanceof RegionInfoProvider || provider instanceof SystemInfoProvider
                    || provider instanceof SystemPropertyReader || provider instanceof PackageSearcher)) {
                assertEquals(unsupported, AgentLoader.toJson(provider.lookup("unknown")));
            }
        }
        // The property reader reads JVM system properties, so java.version answers with the
        // running JVM's version.
        assertEquals("{\"value\":\"" + System.getProperty("java.version") + "\"}",
                AgentLoader.toJson(new SystemPropertyReader().lookup("java.version")));
        SignatureCollector signatures = new SignatureCollector(context);
        // The collector reports itself unavailable, yet it still answers with a value array.
        assertFalse(signatures.isAvailable());
        assertTrue(AgentLoader.toJson(signatures.lookup("")).startsWith("{\"value\":["));

        Throttle throttle = new Throttle();
        // The first call for a key is allowed and a repeat within INTERVAL_MILLIS is refused. Each
        // key is throttled on its own.
        assertEquals("{\"value\":\"true\"}", AgentLoader.toJson(throttle.lookup("task")));
        assertEquals("{\"value\":\"false\"}", AgentLoader.toJson(throttle.lookup("task")));
        assertEquals("{\"value\":\"true\"}", AgentLoader.toJson(throttle.lookup("other")));
        // Exactly INTERVAL_MILLIS later the key is allowed again, so the interval's end is
        // inclusive.
        ShadowSystemClock.advanceBy(Duration.ofMillis(Throttle.INTERVAL_MILLIS));
        assertEquals("{\"value\":\"true\"}", AgentLoader.toJson(throttle.lookup("task")));
    }

    @Test
    public void sensorsBatchTheirSamples() throws Exception {
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        List<IdResult> sent = new CopyOnWriteArrayList<>();
        // Registering with no gravity sensor sends the SENSOR_UNAVAILABLE error before register
        // returns.
        new GravitySensorListener(sensors, sent::add).register();
        assertEquals("{\"error\":\"" + Result.DataCode.SENSOR_UNAVAILABLE.getCode() + "\"}", AgentLoader.toJson(sent.get(0)));
        sent.clear();

        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
        shadowOf(sensors).addSensor(gravity);
        GravitySensorListener listener = new GravitySensorListener(sensors, sent::add, "2", "300");
        // A sample taken before register is dropped: the batch below starts at x = 1.0, not 9.0.
        listener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(gravity).setValues(new float[]{9f, 0f, 0f}).build());
        listener.register();
        assertTrue(shadowOf(sensors).hasListener(listener));
        // The accuracy set here is stored with each later sample; SENSOR_STATUS_ACCURACY_HIGH is
        // 3.
        listener.onAccuracyChanged(gravity, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        for (int i = 1; i <= 3; i++) {
            listener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(gravity)
                    .setValues(new float[]{i, 2f, 3f}).setTimestamp(i).build());
        }
        // Two samples fill the batch; the third comes during the pause and is lost.
        assertEquals(1, sent.size());
        String batch = AgentLoader.toJson(sent.get(0));
        assertTrue(batch, batch.startsWith("{\"value\":[{\"x\":1.0,\"y\":2.0,\"z\":3.0,\"accuracy\":3,"));
        assertTrue(batch, batch.contains("{\"x\":2.0,"));
        // Sending a batch empties the buffer.
        assertEquals(0, listener.buffer.size());
        // The sleep outlasts the pause, so the next sample is buffered again.
        Thread.sleep(600);
        listener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(gravity).setValues(new float[]{4f, 2f, 3f}).build());
        assertEquals(1, listener.buffer.size());

        // stop unregisters the listener and shuts its scheduler down, and samples after it are
        // ignored.
        listener.stop();
        assertFalse(shadowOf(sensors).hasListener(listener));
        assertTrue(listener.scheduler.isShutdown());
        listener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(gravity).setValues(new float[]{5f, 2f, 3f}).build());
        assertEquals(1, listener.buffer.size());
    }

    @Test
    public void characterRangesMapCodePointsToIndexesAndBack() {
        CharRangeBase supplementary = new SupplementaryCodePoints();
        CharRangeBase basic = new SurrogateRangeMapper();
        // The capacity counts every code point in the range, surrogates included: 0x10FFFF -
        // 0x10000 + 1 = 0x100000, and 0xFFFF - 0x800 + 1 = 0xF800.
        assertEquals(0x100000, supplementary.getCapacity());
        assertEquals(0xF800, basic.getCapacity());
        int[][] ranges = {{0x10000, 0x10FFFF}, {0x800, 0xFFFF}};
        CharRangeBase[] mappers = {supplementary, basic};
        for (int i = 0; i < 2; i++) {
            CharRangeBase range = mappers[i];
            int first = ranges[i][0];
            int last = ranges[i][1];
            assertEquals(0, range.toIndex(first));
            assertEquals(first, range.fromIndex(0));
            // fromIndex wraps around the capacity: -1 gives the last code point, and the capacity
            // itself gives the first.
            assertEquals(last, range.fromIndex(-1));
            assertEquals(first, range.fromIndex(range.getCapacity()));
            for (int codePoint : new int[]{first, first + 1, (first + last) / 2, last}) {
                assertEquals(codePoint, range.fromIndex(range.toIndex(codePoint)));
            }
            assertFalse(range.contains(first - 1));
            assertTrue(range.contains(first));
            assertTrue(range.contains(last));
            assertFalse(range.contains(last + 1));
        }

        // The reader yields UTF-16 code units, not code points, so the emoji comes out as its two
        // surrogates.
        TextCharReader reader = new TextCharReader("a\uD83D\uDE00");
        List<Integer> units = new ArrayList<>();
        while (reader.hasNext()) {
            units.add(reader.nextChar());
        }
        assertEquals(List.of((int) 'a', 0xD83D, 0xDE00), units);
        // SURROGATE_LIMIT and LOW_SURROGATE_MAX act as exclusive upper bounds here.
        assertTrue(units.get(1) >= TextCharReader.HIGH_SURROGATE_START && units.get(1) < TextCharReader.SURROGATE_LIMIT);
        assertTrue(units.get(2) >= TextCharReader.LOW_SURROGATE_START && units.get(2) < TextCharReader.LOW_SURROGATE_MAX);
    }
}
