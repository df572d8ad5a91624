package app.config;

import static app.config.TestSupport.app;
import static app.config.TestSupport.freshSdk;
import static app.config.TestSupport.holdWorker;
import static app.config.TestSupport.idleWorker;
import static app.config.TestSupport.readySdk;
import static app.config.TestSupport.shippedConfig;
import static app.config.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selbeto.mobile.SimasMerchant.MainApplication;
import com.talradex.AGRequest;
import com.talradex.AGResponse;
import com.talradex.AGState;
import com.talradex.domain.Config;
import com.talradex.io.ConfigInstance;
import com.talradex.io.KernelPayloadInstance;
import com.talradex.perf.TimeTracker;
import com.talradex.state.EventBroadcastReceiver;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import config.ErrorCodes;
import guard.PayloadManager;
import logging.LogManager;

/** The SDK's core, through ApiGuardManager as MainApplication starts it. */
@RunWith(RobolectricTestRunner.class)
public class ApiGuardManagerTest extends TestSupport {
    /**
     * The test application, whose messages list records every SDK callback.
     */
    private final MainApplication app = app();

    /**
     * Counts messages containing part, so a code also counts inside a longer message.
     */
    private long count(String part) {
        return app.messages.stream().filter(m -> m.contains(part)).count();
    }

    @Test
    public void savedConfigStartsTheSdkUntilReady() throws Exception {
        ApiGuardManager sdk = freshSdk();
        assertEquals(AGState.APIGuardStateNotReady, sdk.getState());
        // Saved before init so the SDK starts from this config rather than the asset, which fails
        // to load here.
        new ConfigManager(app).saveConfig(Config.parseConfig(shippedConfig(), Config.getDefaultConfig()));
        // Drops what saving reported, so only the init's reports are checked.
        app.messages.clear();
        List<Boolean> initDone = new CopyOnWriteArrayList<>();
        List<String> ready = new CopyOnWriteArrayList<>();
        sdk.setSdkCallback(initDone::add);
        sdk.setReadyCallback(new ApiGuardManager.OnReadyCallback() {
            @Override
            public void onReady() {
                ready.add("ready");
            }

            @Override
            public void onFailure(String message) {
                ready.add(message);
            }
        });

        // Init stays in progress until hold is released, which lets the InProgress state be seen.
        CountDownLatch hold = holdWorker();
        sdk.initFromAssetName(app, app, "apiguard.json", 2, "release");
        assertEquals(AGState.APIGuardStateInProgress, sdk.getState());
        hold.countDown();
        // initDone gets one value when init finishes; true means success.
        waitFor(() -> initDone.size() == 1);
        assertEquals(AGState.APIGuardStateReady, sdk.getState());
        assertTrue(initDone.get(0));
        assertEquals(List.of("ready"), ready);
        waitFor(() -> app.messages.contains("initialization succeeded"));
        assertTrue(app.messages.contains("log: " + ErrorCatalog.Registry.SDK_READY.getCode()));

        assertEquals("https://localhost/apiguard/config.json", sdk.getConfigHolder().getConfig().getUpdateURL());
        assertEquals(LogTags.LogLevel.WARN, LogManager.getInstance().getLogLevel());
        assertEquals("X-Config-Update", sdk.getVersionInfo());
        assertTrue(sdk.isResponseValid());
        // The updater starts once the kernel has run. The connectivity service's name is a hidden
        // text, so it finds no network.
        waitFor(() -> count(ErrorCodes.ErrorCode.NO_NETWORK.getCode()) == 1);
    }

    @Test
    public void everyInitMethodEndsInFailureWithoutASavedConfig() throws Exception {
        // The asset methods read the config as a stream, and the charset that DeviceUtils.readStream
        // asks for is a hidden text: the config does not load. The app has no raw resources, and
        // initWithMode opens the asset named by the hidden SDK version.
        String loadFailed = ConfigMessages.ErrorReason.LOAD_FAILED.getCode();
        // Each start maps to text the first message must contain: the load failure code, the
        // resource id, or the exception class.
        Map<Consumer<ApiGuardManager>, String> starts = Map.of(
                sdk -> sdk.initWithKey(app, app, "apiguard.json", 2), loadFailed,
                sdk -> sdk.initFromAssetName(app, app, "apiguard.json", 0, "release"), loadFailed,
                sdk -> sdk.initFromRawResource(app, app, 0x7f0f0001, 2, "release"), "0x7f0f0001",
                sdk -> sdk.initFromRawResourceWithoutKey(app, app, 0x7f0f0001, 2), "0x7f0f0001",
                sdk -> sdk.initWithMode(app, 2), "java.io.FileNotFoundException");
        for (Map.Entry<Consumer<ApiGuardManager>, String> start : starts.entrySet()) {
            // A fresh SDK for each start, since a second init on one instance is not started
            // again.
            ApiGuardManager sdk = freshSdk();
            app.messages.clear();
            start.getKey().accept(sdk);
            waitFor(() -> sdk.getState() == AGState.APIGuardStateFailed);
            waitFor(() -> count("initialization failed") == 1);
            assertTrue(app.messages.toString(), app.messages.get(0).contains(start.getValue()));
        }
    }

    @Test
    public void initRejectsBadArgumentsAndASecondStart() throws Exception {
        ApiGuardManager sdk = freshSdk();
        // Null context, null callback, an empty build type and mode 1 all throw, and the state is
        // Failed after them.
        assertThrows(IllegalArgumentException.class, () -> sdk.initWithKey(null, app, "apiguard.json", 2));
        assertEquals(AGState.APIGuardStateFailed, sdk.getState());
        assertThrows(IllegalArgumentException.class, () -> sdk.initWithKey(app, null, "apiguard.json", 2));
        assertThrows(IllegalArgumentException.class, () -> sdk.initFromAssetName(app, app, "apiguard.json", 2, ""));
        assertThrows(IllegalArgumentException.class, () -> sdk.initWithKey(app, app, "apiguard.json", 1));
        assertEquals(AGState.APIGuardStateFailed, sdk.getState());
        // Exactly one failure report carries INVALID_MODE.
        waitFor(() -> count("initialization failed: " + Messages.ErrorCode.INVALID_MODE.getCode()) == 1);

        app.messages.clear();
        CountDownLatch hold = holdWorker();
        sdk.initWithKey(app, app, "apiguard.json", 2);
        // This call comes while the first is still in progress and is ignored, so only one failure
        // is reported.
        sdk.initWithKey(app, app, "apiguard.json", 2);
        assertEquals(AGState.APIGuardStateInProgress, sdk.getState());
        hold.countDown();
        waitFor(() -> sdk.getState() == AGState.APIGuardStateFailed);
        // Lets queued worker tasks finish before counting, so a second report would show.
        idleWorker();
        waitFor(() -> count("initialization failed") == 1);
    }

    @Test
    public void configIsParsedAppliedSavedAndCleared() throws Exception {
        ConfigManager manager = new ConfigManager(app, "release");
        Config config = manager.parseConfig(shippedConfig(), false);
        assertSame(config, manager.getConfig());
        assertEquals("X-Config-Update", config.getUpdateHeaderName());
        assertEquals("https://localhost/apiguard/config.json", config.getUpdateURL());
        assertEquals(LogTags.LogLevel.WARN, LogManager.getInstance().getLogLevel());
        // The shipped config leaves metrics off. debugLevel 6 below turns them on and sets DEBUG.
        assertFalse(TimeTracker.Config.isEnabled());
        assertEquals("base", PrefsStore.getString("kernelId"));
        // Saving runs on the worker, so it is drained before the file is read.
        idleWorker();
        Session session = manager.getSession();
        assertEquals("base", ((ConfigInstance) session.loadInstance(session.getKey())).getConfig().getKernelId());

        // Only the given keys change. The header name, kernel id and update URL carry over from
        // the previous config.
        Config next = manager.parseConfig("{\"debugLevel\": 6, \"storePersistentId\": false, "
                + "\"updateURLMap\": {\"other\": \"https://localhost/other.json\"}}", false);
        assertEquals("X-Config-Update", next.getUpdateHeaderName());
        assertEquals("base", next.getKernelId());
        assertEquals("https://localhost/apiguard/config.json", next.getUpdateURL());
        assertEquals(LogTags.LogLevel.DEBUG, LogManager.getInstance().getLogLevel());
        assertTrue(TimeTracker.Config.isEnabled());
        // With storePersistentId false the stored kernel id is emptied, though the config still
        // holds "base".
        assertEquals("", PrefsStore.getString("kernelId"));
        // This is refused, so the update URL stays as it was.
        assertFalse(next.setUpdateURL("ftp://localhost/c.json"));

        idleWorker();
        manager.clearSavedConfig();
        // Clearing deletes the file, so loading gives null.
        assertNull(session.loadInstance(session.getKey()));
        assertTrue(manager.saveConfig(next));
        // A null config is not saved and returns false.
        assertFalse(manager.saveConfig(null));
        assertTrue(session.loadInstance(session.getKey()) instanceof ConfigInstance);
        // Reset so later tests start with metrics off.
        TimeTracker.Config.setEnabled(false);
    }

    @Test
    public void readySdkDecoratesAllowedRequests() throws Exception {
        ApiGuardManager sdk = readySdk();
        ConfigStore store = sdk.getRequestHandler().getPayloadStore();
        // Alternating names and values, as NativeAgent passes them.
        store.initialize(new String[]{"X-Kernel", "k1"});
        store.load(new String[]{"X-Value", "v1"});

        AGRequest request = new AGRequest("https://api.example.test/pay");
        sdk.processRequest(request);
        // The event monitor starts out running, so the snapshot is what goes out.
        assertEquals("k1", request.getHeaders().get("X-Kernel"));
        assertNull(request.getHeaders().get("X-Value"));
        // The signal header's name ends in a hidden text, so it is the config's prefix alone here.
        String[] signal = request.getHeaders().get("X-Signal-").split(";", -1);
        // Nine fields even when the last is empty, since split with -1 keeps trailing empty
        // strings.
        assertEquals(9, signal.length);
        // Kernel id, then two store counters. Index 6 is 1 because only X-Kernel was on the
        // request, and index 7 is the monitor state.
        assertEquals("base", signal[0]);
        assertEquals("1", signal[1]);
        assertEquals("1", signal[2]);
        assertEquals("1", signal[6]);
        assertEquals("1", signal[7]);

        // Plain http and unparseable URLs get no headers.
        for (String url : new String[]{"http://api.example.test/pay", "not a url"}) {
            AGRequest refused = new AGRequest(url);
            sdk.processRequest(refused);
            assertTrue(url, refused.getHeaders().isEmpty());
        }
        // The bypass pattern must match the whole URL. debugLevel 6 also turns metrics on.
        sdk.getConfigHolder().parseConfig("{\"bypassFilter\": [\".*/health\"], \"debugLevel\": 6}", false);
        AGRequest bypassed = new AGRequest("https://api.example.test/health");
        sdk.processRequest(bypassed);
        assertTrue(bypassed.getHeaders().isEmpty());
        // Sent again so a timing is recorded while metrics are on.
        sdk.processRequest(request);
        // With metrics on, the request timing is kept; its report format is a hidden text.
        assertEquals("", TimeTracker.Holder.getMetrics());
        TimeTracker.Config.setEnabled(false);
        // Turning metrics off drops what was kept.
        assertNull(TimeTracker.Holder.getMetrics());

        ApiGuardManager notReady = freshSdk();
        AGRequest early = new AGRequest("https://api.example.test/pay");
        // Before the SDK is ready, requests pass through with no headers.
        notReady.processRequest(early);
        assertTrue(early.getHeaders().isEmpty());
    }

    @Test
    public void responsesSetTheUpdateUrlAndShutdownEndsTheSdk() throws Exception {
        ApiGuardManager sdk = readySdk();
        Config config = sdk.getConfigHolder().getConfig();
        // The header name is matched regardless of case.
        sdk.onResponse(new AGResponse(Map.of("x-config-update", "https://localhost/next.json")));
        assertEquals("https://localhost/next.json", config.getUpdateURL());
        // A non-URL value, an unrelated header and a null response all leave the URL unchanged.
        sdk.onResponse(new AGResponse(Map.of("X-Config-Update", "not a url")));
        sdk.onResponse(new AGResponse(Map.of("X-Other", "https://localhost/other.json")));
        sdk.onResponse(null);
        assertEquals("https://localhost/next.json", config.getUpdateURL());
        assertTrue(sdk.applyConfig(config));

        // shutdown ends this instance. getInstance then makes a new one, which refuses config and
        // ignores responses.
        sdk.shutdown();
        assertEquals(AGState.APIGuardStateNotReady, sdk.getState());
        assertFalse(sdk.isResponseValid());
        ApiGuardManager next = ApiGuardManager.getInstance();
        assertNotSame(sdk, next);
        assertFalse(next.applyConfig(config));
        next.onResponse(new AGResponse(Map.of("X-Config-Update", "https://localhost/late.json")));
        assertEquals("https://localhost/next.json", config.getUpdateURL());
        // Before the SDK is ready the version info is a hidden text.
        assertEquals("", next.getVersionInfo());
    }

    @Test
    public void activityLifecycleDrivesTheUpdaterAndSavesThePayload() throws Exception {
        ApiGuardManager sdk = readySdk();
        String noNetwork = ErrorCodes.ErrorCode.NO_NETWORK.getCode();
        // The first NO_NETWORK report comes from the updater started once the SDK was ready.
        waitFor(() -> count(noNetwork) == 1);
        sdk.getRequestHandler().getPayloadStore().load(new String[]{"X-Value", "v1"});

        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // Starting an activity runs the updater again, giving a second report.
        waitFor(() -> count(noNetwork) == 2);
        activity.pause();
        // Pausing saves the payload; the main looper and the worker are drained before it is read.
        ShadowLooper.idleMainLooper();
        idleWorker();
        KernelPayloadInstance saved = (KernelPayloadInstance) new Session(Session.PAYLOAD_KEY)
                .loadInstance(Session.PAYLOAD_KEY);
        // The values set through load are saved as minPayload.
        assertEquals("v1", saved.minPayload.get("X-Value"));
    }

    @Test
    public void eventMonitorMovesBetweenIdleAndRunning() throws Exception {
        EventMonitor monitor = new EventMonitor(app);
        monitor.registerReceiver();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        // Three failed fetches keep it running and the fourth makes it idle. A config update
        // resumes it, a kernel failure idles it at once, and kernel updates keep it running.
        int[][] steps = {
                {ResponseHandler.EVENT_FETCH_FAILED, EventMonitor.STATE_RUNNING},
                {ResponseHandler.EVENT_FETCH_FAILED, EventMonitor.STATE_RUNNING},
                {ResponseHandler.EVENT_FETCH_FAILED, EventMonitor.STATE_RUNNING},
                {ResponseHandler.EVENT_FETCH_FAILED, EventMonitor.STATE_IDLE},
                {ResponseHandler.EVENT_CONFIG_UPDATED, EventMonitor.STATE_RUNNING},
                {ResponseHandler.EVENT_KERNEL_FAILED, EventMonitor.STATE_IDLE},
                {ResponseHandler.EVENT_KERNEL_UPDATED, EventMonitor.STATE_RUNNING},
                {ResponseHandler.EVENT_KERNEL_UPDATED, EventMonitor.STATE_RUNNING},
        };
        for (int[] step : steps) {
            broadcasts.sendBroadcast(new Intent(EventMonitor.ACTION).putExtra(EventBroadcastReceiver.EXTRA_EVENT, step[0]));
            // Local broadcasts are delivered on the main looper, so it is run before the state is
            // checked.
            ShadowLooper.idleMainLooper();
            assertEquals(step[1], monitor.getState());
        }
    }
}
