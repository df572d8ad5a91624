package app.config;

import android.os.Handler;

import com.selbeto.mobile.SimasMerchant.MainApplication;
import com.talradex.AGState;
import com.talradex.domain.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import config.LogRecord;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Shared test helpers: waiting for the SDK's threads, a recording log target. Test classes extend
 * it so that each test ends with the SDK shut down: the SDK is one per process, and Robolectric drops
 * what is still queued on its threads when a test ends, which would leave the SDK starting for good.
 */
public class TestSupport {

    @After
    public void stopSdk() throws Exception {
        // A start still in progress has work queued on the SDK's threads. Waiting for it to end
        // keeps that work from being dropped at the end of the test, which would leave the SDK
        // starting for good.
        waitFor(() -> ApiGuardManager.getInstance().getState() != AGState.APIGuardStateInProgress);
        // Drains what the finished start posted to the worker, so the shutdown does not run beside
        // it.
        idleWorker();
        ApiGuardManager.getInstance().shutdown();
    }

    /** Runs everything posted to the handler's thread so far. */
    public static void idle(Handler handler) throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        // The handler runs its posts in order, so this countdown runs only after everything posted
        // before it.
        handler.post(latch::countDown);
        // The five-second bound makes a stuck thread fail the test instead of hanging it.
        if (!latch.await(5, TimeUnit.SECONDS)) {
            throw new AssertionError("handler thread is stuck");
        }
    }

    /** Keeps the SDK's worker thread busy until the returned latch is counted down. */
    public static CountDownLatch holdWorker() {
        CountDownLatch hold = new CountDownLatch(1);
        // This task blocks the worker, so anything posted after it waits until the caller counts
        // the latch down.
        WorkerThread.getHandler().post(() -> {
            try {
                hold.await();
            } catch (InterruptedException ignored) {
            }
        });
        return hold;
    }

    public static void idleWorker() throws InterruptedException {
        idle(WorkerThread.getHandler());
    }

    /** Idles the main looper until the condition holds, for at most five seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // Runs the main-looper work the condition may depend on. The sleep gives the SDK's own
            // threads time to progress.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /**
     * Waits for the start that MainApplication made to report (with no saved config it fails),
     * shuts the SDK down and clears the app's messages.
     */
    public static ApiGuardManager freshSdk() throws Exception {
        // MainApplication starts the SDK when Robolectric creates it. That start must report
        // before it can be shut down.
        waitFor(() -> !app().messages.isEmpty());
        new TestSupport().stopSdk();
        app().messages.clear();
        return ApiGuardManager.getInstance();
    }

    public static MainApplication app() {
        return (MainApplication) RuntimeEnvironment.getApplication();
    }

    public static String shippedConfig() throws Exception {
        return new String(app().getAssets().open("apiguard.json").readAllBytes(), "UTF-8");
    }

    /** Saves the shipped config as a previous start would have, then starts the SDK until it is ready. */
    public static ApiGuardManager readySdk() throws Exception {
        ApiGuardManager sdk = freshSdk();
        MainApplication app = app();
        new ConfigManager(app).saveConfig(Config.parseConfig(shippedConfig(), Config.getDefaultConfig()));
        // Drops earlier messages so the wait below matches only this start's report.
        app.messages.clear();
        sdk.initFromAssetName(app, app, "apiguard.json", 2, "release");
        waitFor(() -> app.messages.contains("initialization succeeded"));
        idleWorker();
        return sdk;
    }

    public static LogRecord record(LogTags.LogLevel level, LogTags.CodeProvider code, String text) {
        // A fixed time of 42 lets tests compare timestamps exactly.
        return new LogRecord(level, code, text, 42L);
    }

    /** A log target that keeps what it is given. */
    public static class RecordingTarget implements LogTags {
        public final List<LogRecord> records = new CopyOnWriteArrayList<>();
        public LogLevel level = LogLevel.TRACE;

        @Override
        public void log(LogRecord record) {
            // A lower ordinal is more severe (TRACE compares above DEBUG), so only records at
            // least as severe as the set level are kept.
            if (record.level.compareTo(level) <= 0) {
                records.add(record);
            }
        }

        @Override
        public void setLogLevel(LogLevel level) {
            this.level = level;
        }

        @Override
        public LogLevel getLogLevel() {
            return level;
        }

        @Override
        public void enable() {
        }

        @Override
        public void disable() {
        }
    }
}
