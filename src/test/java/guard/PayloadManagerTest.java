package guard;

import static app.config.TestSupport.app;
import static app.config.TestSupport.shippedConfig;
import static app.config.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.ConfigManager;
import app.config.ConfigStore;
import app.config.ConsoleWebBridge;
import app.config.EventMonitor;
import app.config.TestSupport;

/** The kernel's payload: kept through its session, checked, and its loader swapped. */
@RunWith(RobolectricTestRunner.class)
public class PayloadManagerTest extends TestSupport {

    @Test
    public void payloadIsSavedRestoredAndItsLoaderSwapped() throws Exception {
        ConfigManager config = new ConfigManager(app());
        config.parseConfig(shippedConfig(), false);
        PayloadManager first = new PayloadManager(config, new EventMonitor(app()), app());
        ConfigStore store = first.getPayloadStore();
        store.load(new String[]{"X-Value", "v1"});
        store.initialize(new String[]{"X-Kernel", "k1"});
        // The first check passes and leaves the store marked dirty.
        assertTrue(first.verifyPayload());
        assertTrue(store.isDirty());
        // Once checked, the payload is not saved again until the kernel changes it.
        assertTrue(first.verifyPayload());

        // A new manager on the same context reads back what the first one saved. Values and
        // snapshot come back separately.
        PayloadManager next = new PayloadManager(config, new EventMonitor(app()), app());
        assertEquals(Map.of("X-Value", "v1"), next.getPayloadStore().getValues());
        assertEquals(Map.of("X-Kernel", "k1"), next.getPayloadStore().getSnapshot());

        // The loader that never ran is swapped for one that ran the kernel.
        CompletableFuture<Boolean> swap = CompletableFuture.supplyAsync(next::refreshPayload);
        waitFor(swap::isDone);
        assertTrue(swap.get());
        // Stopping the running loader's agent looks its method up by a hidden name, which fails.
        CompletableFuture<Boolean> again = CompletableFuture.supplyAsync(next::refreshPayload);
        waitFor(again::isDone);
        // join wraps what the task threw in a CompletionException. The cause is the failed method
        // lookup.
        CompletionException failure = org.junit.Assert.assertThrows(CompletionException.class, again::join);
        assertTrue(failure.getCause() instanceof NoSuchMethodException);

        java.util.concurrent.Future<ConsoleWebBridge.ScriptResult> loaded = next.loadPayloadAsync();
        waitFor(loaded::isDone);
        assertTrue(loaded.get().success);
    }
}
