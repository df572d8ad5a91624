package app.config;

import static app.config.TestSupport.app;
import static app.config.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.IllegalCharsetNameException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.InflaterInputStream;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import async.FutureUtils;
import logging.LogManager;

/** Ciphers, native library loading and the helpers that the SDK rests on. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest extends TestSupport {

    @Test
    public void ciphersDecryptWhatTheyEncrypt() {
        // Neither key is all zero, and the two differ from the first byte: key runs 1, 8, 15, …
        // and otherKey runs 3, 8, 13, ….
        byte[] key = new byte[32];
        byte[] otherKey = new byte[32];
        for (int i = 0; i < 32; i++) {
            key[i] = (byte) (i * 7 + 1);
            otherKey[i] = (byte) (i * 5 + 3);
        }
        // The (byte) cast wraps past 127, so the 200 bytes run 0 to 127 and then -128 to -57.
        byte[] data = new byte[200];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        // StreamCipher2 is driven through crypt one way and cryptSafe the other.
        byte[][] encrypted = {StreamCipher.encrypt(data, key), StreamCipher2.crypt(data, key), StreamCipher3.encrypt(data, key)};
        assertArrayEquals(data, StreamCipher.decrypt(encrypted[0], key));
        assertArrayEquals(data, StreamCipher2.cryptSafe(encrypted[1], key));
        assertArrayEquals(data, StreamCipher3.decrypt(encrypted[2], key));
        // Each cipher keeps the length, 200 bytes in and 200 out, so it adds no header, nonce or
        // padding.
        for (byte[] cipherText : encrypted) {
            assertEquals(data.length, cipherText.length);
            assertFalse(Arrays.equals(data, cipherText));
        }
        // A wrong key neither reproduces the ciphertext nor restores the plaintext.
        assertFalse(Arrays.equals(encrypted[0], StreamCipher.encrypt(data, otherKey)));
        assertFalse(Arrays.equals(data, StreamCipher3.decrypt(encrypted[2], otherKey)));
        // ReflectiveCipher looks the cipher's methods up by hidden names, which fail.
        assertThrows(NoSuchMethodException.class, () -> new ReflectiveCipher().encrypt(data));
        assertThrows(NoSuchMethodException.class, () -> new ReflectiveCipher().decrypt(data));
    }

    @Test
    public void cipherSetupLoadsItsLibraryThroughReLinker() throws Exception {
        // A library of the JDK's own stands in for the SDK's: it loads on every machine.
        ResultCallback<Boolean> onMain = CipherSetup.initialize(app(), "jsound");
        waitFor(onMain::isDone);
        assertTrue(onMain.get());
        // Off the main thread the callback is already complete when initialize returns. If it were
        // not, getNow(null) would give null, and unboxing that in assertTrue would throw.
        CompletableFuture<Boolean> offMain = CompletableFuture.supplyAsync(
                () -> CipherSetup.initialize(app(), "jsound").getNow(null));
        assertTrue(offMain.get());
        ResultCallback<Boolean> missing = CipherSetup.initialize(app(), "nosuchlibrary");
        waitFor(missing::isDone);
        assertFalse(missing.get());
        // A library that fails to load completes with false rather than null or an exception, both
        // on and off the main thread.
        assertFalse(CompletableFuture.supplyAsync(() -> CipherSetup.initialize(app(), "nosuchlibrary").getNow(null)).get());

        NativeLibraryLoader loader = new NativeLibraryLoader();
        // unmapLibraryName strips the lib prefix and the .so suffix.
        assertEquals("z", loader.unmapLibraryName("libz.so"));
        // The prefix and suffix that mark a mapped name are hidden texts, so every name passes as mapped.
        assertEquals("z", loader.mapLibraryName("z"));
        assertTrue(loader.supportedAbis().length > 0);
    }

    @Test
    public void futureUtilsPassValuesAndFailures() throws Exception {
        List<Object> seen = new ArrayList<>();
        // Each call's worker thread ends once its task has run.
        List<Thread> workers = new ArrayList<>();
        IllegalArgumentException thrown = new IllegalArgumentException("empty");
        FutureUtils.Listener<String> listener = new FutureUtils.Listener<String>() {
            @Override
            public void then(String value) {
                workers.add(Thread.currentThread());
                if (value.isEmpty()) {
                    throw thrown;
                }
                seen.add(value);
            }

            @Override
            public void err(Throwable error) {
                seen.add(error);
            }
        };
        IllegalStateException failure = new IllegalStateException("failed");
        Future<String> good = CompletableFuture.completedFuture("value");
        Future<String> bad = CompletableFuture.failedFuture(failure);
        Future<String> empty = CompletableFuture.completedFuture("");

        FutureUtils.subscribe(good, listener).get();
        // The source's failure goes to err and also fails the returned future, with the same
        // exception as cause.
        ExecutionException subscribed = assertThrows(ExecutionException.class, () -> FutureUtils.subscribe(bad, listener).get());
        assertSame(failure, subscribed.getCause());
        // A failure thrown by the listener itself reaches err as it is.
        assertSame(thrown, assertThrows(ExecutionException.class, () -> FutureUtils.subscribe(empty, listener).get()).getCause());
        // The order follows the calls: then saw "value", err saw the source failure, and then err
        // saw the exception then threw.
        assertEquals(List.of("value", failure, thrown), seen);

        assertEquals(Integer.valueOf(5), FutureUtils.transform(good, value -> {
            workers.add(Thread.currentThread());
            return value.length();
        }).get());
        // transform nests the failure one level deeper than subscribe does: ExecutionException,
        // then a wrapper, then the original.
        assertSame(failure, assertThrows(ExecutionException.class,
                () -> FutureUtils.transform(bad, String::length).get()).getCause().getCause());

        List<Throwable> recovered = new ArrayList<>();
        FutureUtils.Recoverer<String, Integer> recoverer = new FutureUtils.Recoverer<String, Integer>() {
            @Override
            public Integer apply(String value) {
                workers.add(Thread.currentThread());
                if (value.isEmpty()) {
                    throw thrown;
                }
                return value.length();
            }

            @Override
            public void recover(Throwable error) {
                recovered.add(error);
            }
        };
        assertEquals(Integer.valueOf(5), FutureUtils.recoverWith(good, recoverer).get());
        // recoverWith hands the same exception to recover and to the returned future, unwrapped.
        assertSame(failure, assertThrows(ExecutionException.class, () -> FutureUtils.recoverWith(bad, recoverer).get()).getCause());
        assertSame(thrown, assertThrows(ExecutionException.class, () -> FutureUtils.recoverWith(empty, recoverer).get()).getCause());
        // recover runs both when the source fails and when apply throws.
        assertEquals(List.of(failure, thrown), recovered);
        for (Thread worker : workers) {
            // The 5 s bound on join turns a lingering worker into a failed assertion rather than a
            // hung test.
            worker.join(5000);
            assertFalse(worker.isAlive());
        }
    }

    @Test
    public void retryExecutorDoublesTheTimeoutAndGivesUp() {
        AtomicInteger calls = new AtomicInteger();
        // Each call takes 1.5 s: past the first timeout of 1 s, within the doubled one.
        TimedCallable<String> slow = new TimedCallable<>(() -> {
            calls.incrementAndGet();
            Thread.sleep(1500);
            return "done";
        }, "slow");
        assertEquals("done", new RetryExecutor<String>(1, 2).executeWithRetry(slow));
        assertEquals(2, calls.get());

        TimedCallable<String> empty = new TimedCallable<>(() -> {
            calls.incrementAndGet();
            return null;
        }, "empty");
        // A null result counts as a failed attempt. empty runs DEFAULT_RETRIES times in all, and
        // executeWithRetry then returns null. The other 2 calls come from slow, one timed out and
        // one successful.
        assertNull(new RetryExecutor<String>().executeWithRetry(empty));
        assertEquals(2 + RetryExecutor.DEFAULT_RETRIES, calls.get());
    }

    @Test
    public void timedCallableLogsItsTimeAtInfo() throws Exception {
        TestSupport.RecordingTarget target = new TestSupport.RecordingTarget();
        LogManager.getInstance().addLogTarget("timing", target);
        try {
            // The INFO call's record is kept and the WARN call's is dropped, which leaves exactly
            // one timing record.
            LogManager.getInstance().setLogLevel(LogTags.LogLevel.INFO);
            assertEquals("a", new TimedCallable<>(() -> "a", "task").call());
            LogManager.getInstance().setLogLevel(LogTags.LogLevel.WARN);
            assertEquals("b", new TimedCallable<>(() -> "b", "task").call());
        } finally {
            // LogManager is shared across tests, so the target and the INFO level are restored
            // even when an assertion fails.
            LogManager.getInstance().removeLogTarget("timing", target);
            LogManager.getInstance().setLogLevel(LogTags.LogLevel.INFO);
        }
        // The message is matched by reference, so the record must carry the TAG constant itself.
        assertEquals(1, target.records.stream().filter(r -> r.message == TagRegistry.Timing.TAG).count());
    }

    @Test
    public void deviceUtils() throws Exception {
        assertEquals("abc", DeviceUtils.concat("a", "b", "c"));
        assertEquals("", DeviceUtils.concat());
        // Bytes past the shorter input come from the longer one unchanged: {1, 2, 3} xor {1} gives
        // {0, 2, 3}, in either argument order.
        assertArrayEquals(new byte[]{0, 2, 3}, DeviceUtils.xorBytes(new byte[]{1, 2, 3}, new byte[]{1}));
        assertArrayEquals(new byte[]{0, 2, 3}, DeviceUtils.xorBytes(new byte[]{1}, new byte[]{1, 2, 3}));
        byte[] text = "a text that compresses, a text that compresses".getBytes("UTF-8");
        ByteArrayOutputStream inflated = new ByteArrayOutputStream();
        // compress yields a zlib stream, which InflaterInputStream reads with its default
        // Inflater.
        new InflaterInputStream(new ByteArrayInputStream(DeviceUtils.compress(text))).transferTo(inflated);
        assertArrayEquals(text, inflated.toByteArray());
        // A null key gives null rather than an exception.
        assertNull(DeviceUtils.hmac(text, null));
        // The HMAC algorithm's name is a hidden text.
        assertNull(DeviceUtils.hmac(text, new byte[]{1, 2}));
        // Keys match without regard to case; an absent key or a null map gives null.
        assertEquals("v", DeviceUtils.getValueIgnoreCase(Map.of("Key", "v"), "KEY"));
        assertNull(DeviceUtils.getValueIgnoreCase(Map.of("Key", "v"), "other"));
        assertNull(DeviceUtils.getValueIgnoreCase(null, "KEY"));
        // Non-string elements are turned into text: the number 1 becomes "1".
        assertArrayEquals(new String[]{"a", "1"}, DeviceUtils.toStringArray(new JSONArray("[\"a\", 1]")));
        assertNull(DeviceUtils.toStringArray(null));
        // The stream's charset is a hidden text.
        assertThrows(IllegalCharsetNameException.class, () -> DeviceUtils.readStream(new ByteArrayInputStream(text)));
    }

    @Test
    public void storesKeepValues() {
        PrefsStore.putInt("count", 3);
        assertEquals(3, PrefsStore.getInt("count", 0));
        assertEquals(7, PrefsStore.getInt("missing", 7));
        PrefsStore.putString("name", "value");
        assertEquals("value", PrefsStore.getString("name"));
        PrefsStore.remove("name");
        // A removed key reads back from getString as an empty string, not null; getStringOrDefault
        // gives the fallback instead.
        assertEquals("", PrefsStore.getString("name"));
        assertEquals("fallback", PrefsStore.getStringOrDefault("name", "fallback"));

        File file = FileStore.getStorageFile("store.test");
        // Reading a file that does not exist gives null.
        assertNull(FileStore.readFromFile(file));
        assertTrue(FileStore.writeToFile(file, new ArrayList<>(List.of("a", "b"))));
        assertEquals(List.of("a", "b"), FileStore.readFromFile(file));
        FileStore.deleteFile(file);
        assertFalse(file.exists());
        // Writing to a directory reports false instead of throwing.
        assertFalse(FileStore.writeToFile(file.getParentFile(), "a folder"));
    }

    @Test
    public void preconditionsAndBoundedQueue() throws Exception {
        // checkNotNull throws AssertionError, not NullPointerException, even with testing mode
        // off.
        assertThrows(AssertionError.class, () -> Preconditions.checkNotNull(null, "value"));
        Preconditions.checkNotNull("set", "value");
        // Testing mode is off, so the testing-mode checks pass.
        Preconditions.assertNotNull(null, "value");
        Preconditions.assertNotOnMainThread();
        // Robolectric runs the test on the main looper thread; supplyAsync runs on a common-pool
        // thread, which is not the main one.
        assertTrue(Preconditions.isMainThread());
        assertFalse(CompletableFuture.supplyAsync(Preconditions::isMainThread).get());

        BoundedQueue<Integer> queue = new BoundedQueue<>(2);
        queue.add(1);
        assertFalse(queue.isFull());
        queue.add(2);
        // Adding to a full queue evicts the oldest entry: [1, 2] plus 3 leaves [2, 3].
        queue.add(3);
        assertTrue(queue.isFull());
        assertEquals(List.of(2, 3), queue.toList());
        // A capacity of zero is ignored and the contents stay.
        queue.setCapacity(0);
        assertEquals(List.of(2, 3), queue.toList());
        // Shrinking drops the oldest entries first: [2, 3] at capacity 1 keeps [3].
        queue.setCapacity(1);
        assertEquals(List.of(3), queue.toList());
        queue.setCapacity(3);
        queue.add(4);
        // Shrinking to exactly the current size of 2 keeps both, [3, 4].
        queue.setCapacity(2);
        assertEquals(List.of(3, 4), queue.toList());
        queue.clear();
        assertTrue(queue.isEmpty());
    }
}
