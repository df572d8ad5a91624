package logging;

import static app.config.TestSupport.idleWorker;
import static app.config.TestSupport.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.talradex.AGState;
import com.talradex.APIGuard;
import com.talradex.logger.FileSystemLogger;

import java.lang.reflect.Field;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.ApiGuardLogger;
import app.config.CacheLogger;
import app.config.ConfigMessages;
import app.config.LogTags.LogLevel;
import app.config.Messages;
import app.config.TestSupport.RecordingTarget;
import app.config.TestSupport;
import config.LogRecord;
import config.Logger;

/** Logger -> LogThread's LogHandler -> LogManager -> the registered targets. */
@RunWith(RobolectricTestRunner.class)
public class LoggingTest extends TestSupport {
    private final LogManager manager = LogManager.getInstance();
    private final List<String> appLog = new ArrayList<>();
    private final APIGuard.Callback callback = new APIGuard.Callback() {
        @Override
        public void checkCertificates(List<Certificate> certificates, String host) {
        }

        @Override
        public void log(String message) {
            appLog.add(message);
        }
    };

    @After
    public void restoreLevel() {
        // The manager is one per process, so the target the tests add under "rec" and the level
        // are put back after each test.
        manager.removeLogTarget("rec", new RecordingTarget());
        manager.setLogLevel(LogLevel.INFO);
    }

    @Test
    public void startRegistersTheTargetsAndReadyStateSwitchesThem() throws Exception {
        // Clears the started flag so that start runs again; the app's own start has already run
        // it.
        manager.setStarted(false);
        manager.start(callback);
        // Lets anything that start posted to the worker run before the targets are read.
        idleWorker();

        // The three targets are registered under hidden names, all the same text here: the file
        // logger, registered last, is the one left in the map.
        Map<?, ?> targets = LogManager.logTargetsOf(manager);
        assertEquals(1, targets.size());
        FileSystemLogger fileLogger = LogManager.fileLoggerOf(manager);
        assertSame(fileLogger, targets.values().iterator().next());
        assertEquals(LogLevel.INFO, manager.getLogLevel());

        // The app reporter hands the code, and the text only at DEFAULT, to the app's callback.
        ApiGuardLogger reporter = LogManager.reporterOf(manager);
        reporter.log(record(LogLevel.DEFAULT, Messages.ErrorCode.NOT_READY, "text"));
        reporter.log(record(LogLevel.ERROR, Messages.ErrorCode.NOT_READY, "text"));
        reporter.log(record(LogLevel.INFO, Messages.ErrorCode.NOT_READY, "text"));
        reporter.disable();
        reporter.log(record(LogLevel.FATAL, Messages.ErrorCode.NOT_READY, "text"));
        String code = Messages.ErrorCode.NOT_READY.getCode();
        // Of the four calls, DEFAULT passes code plus text and ERROR passes the code alone. INFO
        // is not passed, and nothing is passed once the reporter is disabled.
        assertEquals(List.of(code + "text", code), appLog);

        CacheLogger cache = LogManager.cacheLoggerOf(manager);
        cache.log(record(LogLevel.ERROR, Messages.ErrorCode.NOT_READY, "before"));
        // The cache keeps nothing until the SDK is ready.
        assertEquals(0, cache.getEntries().size());
        manager.onStateChanged(AGState.APIGuardStateReady);
        cache.log(record(LogLevel.ERROR, Messages.ErrorCode.NOT_READY, "after"));
        assertEquals(1, cache.getEntries().size());
        fileLogger.log(record(LogLevel.ERROR, Messages.ErrorCode.NOT_READY, null));
        idleWorker();
        // The ready state disables the file logger, so this record leaves no error.
        assertTrue(fileLogger.getErrorList(false).isEmpty());
    }

    @Test
    public void logCallsReachTheTargetsFilteredByLevel() throws Exception {
        RecordingTarget target = new RecordingTarget();
        manager.addLogTarget("rec", target);
        manager.setLogLevel(LogLevel.WARN);
        // Setting the manager's level also sets Logger's and each registered target's.
        assertEquals(LogLevel.WARN, Logger.getLevel());
        assertEquals(LogLevel.WARN, target.level);
        assertSame(target, manager.getLogTarget("rec"));

        Logger.log(LogLevel.ERROR, Messages.ErrorCode.NOT_READY);
        Logger.logCode(LogLevel.WARN, "text");
        Logger.dispatch(LogLevel.FATAL, ConfigMessages.ErrorReason.LOAD_FAILED, "reason");
        Logger.log(LogLevel.INFO, Messages.ErrorCode.NOT_READY);
        manager.removeLogTarget("rec", target);
        // Expected: ERROR, WARN and FATAL are delivered. INFO is below WARN, and this last call
        // comes after removal, so neither reaches the target.
        Logger.log(LogLevel.ERROR, Messages.ErrorCode.NOT_READY);
        // A record is handed on while another thread holds the manager, as a state change does
        // when it disables the file logger.
        synchronized (manager) {
            // Logging must not wait for the manager's lock. The join's five-second bound turns a
            // block into a failure instead of a hang.
            Thread logging = new Thread(() -> Logger.log(LogLevel.ERROR, Messages.ErrorCode.NOT_READY));
            logging.start();
            logging.join(5000);
            assertFalse(logging.isAlive());
        }
        // The SDK's own start may log beside the test: keep only the test's records.
        List<LogRecord> records = target.records.stream().filter(r -> r.message == Messages.ErrorCode.NOT_READY
                || "text".equals(r.tag) || "reason".equals(r.tag)).collect(Collectors.toList());
        assertEquals(3, records.size());
        assertEquals(Messages.ErrorCode.NOT_READY, records.get(0).message);
        // logCode passes the text as the tag, with an empty code.
        assertEquals("", records.get(1).message.getCode());
        assertEquals("text", records.get(1).tag);
        assertEquals("reason", records.get(2).tag);

        // A null name or a null target is rejected on add, remove and lookup.
        assertThrows(IllegalArgumentException.class, () -> manager.addLogTarget(null, target));
        assertThrows(IllegalArgumentException.class, () -> manager.addLogTarget("rec", null));
        assertThrows(IllegalArgumentException.class, () -> manager.removeLogTarget(null, target));
        assertThrows(IllegalArgumentException.class, () -> manager.removeLogTarget("rec", null));
        assertThrows(IllegalArgumentException.class, () -> manager.getLogTarget(null));
    }

    @Test
    public void fileLoggerBuffersCodesAndFlushes() throws Exception {
        FileSystemLogger logger = new FileSystemLogger();
        logger.log(record(LogLevel.ERROR, Messages.ErrorCode.NOT_READY, null));
        logger.log(record(LogLevel.DEBUG, Messages.ErrorCode.MISSING_REQUEST, null));
        logger.log(record(LogLevel.TRACE, Messages.ErrorCode.MISSING_REQUEST, null));
        logger.log(record(LogLevel.ERROR, () -> "", "no code"));
        idleWorker();
        List<Pair<String, Number>> errors = logger.getErrorList(false);
        // Of the four records, two are listed. The first is the ERROR code, with its time of 42.
        assertEquals(2, errors.size());
        assertEquals(Messages.ErrorCode.NOT_READY.getCode(), errors.get(0).first);
        assertEquals(42L, errors.get(0).second);
        assertTrue(logger.getErrorList(true).isEmpty());

        // The buffer file's name is a hidden text, so the file is the no-backup folder itself:
        // a flush empties the buffer and nothing can be written or read back.
        assertTrue(logger.bufferFile.isDirectory());
        for (int i = 0; i < 3; i++) {
            logger.log(record(LogLevel.ERROR, Messages.ErrorCode.NOT_READY, null));
        }
        idleWorker();
        assertTrue(logger.getErrorList(true).isEmpty());

        logger.log(record(LogLevel.ERROR, Messages.ErrorCode.NOT_READY, null));
        idleWorker();
        // Going to the background flushes the buffer.
        logger.onAppBackgroundEvent();
        assertTrue(logger.eventBuffer.isEmpty());

        // A record is buffered under the logger's own lock.
        synchronized (logger) {
            logger.log(record(LogLevel.ERROR, Messages.ErrorCode.NOT_READY, null));
            // log returned while the lock was held, so the record is buffered later on the worker,
            // not by the caller.
            Thread.sleep(200);
            assertTrue(logger.eventBuffer.isEmpty());
        }
        idleWorker();
        assertEquals(1, logger.eventBuffer.size());
        Field flushTask = FileSystemLogger.class.getDeclaredField("flushTask");
        flushTask.setAccessible(true);
        // A buffered record schedules the periodic flush on the logger's handler.
        assertTrue(logger.handler.hasCallbacks((Runnable) flushTask.get(logger)));
        // Disabling clears the buffer and the scheduled flush. Records logged afterwards are
        // ignored.
        logger.disable();
        assertTrue(logger.eventBuffer.isEmpty());
        assertFalse(logger.handler.hasCallbacks((Runnable) flushTask.get(logger)));
        logger.log(record(LogLevel.ERROR, Messages.ErrorCode.NOT_READY, null));
        idleWorker();
        assertTrue(logger.eventBuffer.isEmpty());
        // Enabling again resumes the periodic flush.
        logger.enable();
        assertTrue(logger.handler.hasCallbacks((Runnable) flushTask.get(logger)));
    }

    @Test
    public void cacheLoggerKeepsShortEntriesAndCountsRuns() throws Exception {
        CacheLogger cache = new CacheLogger(2);
        String code = Messages.ErrorCode.NOT_READY.getCode();
        // 150 + 3 characters: too long for an entry, which keeps at most 100.
        cache.log(record(LogLevel.ERROR, Messages.ErrorCode.NOT_READY, "a".repeat(150) + "END"));
        cache.log(record(LogLevel.ERROR, Messages.ErrorCode.NOT_READY, "second"));
        // Consecutive records with the same code count as one run of 2. A new code restarts the
        // count at 1.
        assertEquals(2, cache.getCount());
        assertEquals(code, cache.getCategoryCode());
        cache.log(record(LogLevel.ERROR, Messages.ErrorCode.MISSING_REQUEST, "third"));
        assertEquals(1, cache.getCount());
        cache.log(record(LogLevel.TRACE, Messages.ErrorCode.NOT_READY, "dropped"));
        assertEquals(42L, cache.getLastTime());

        JSONArray json = new JSONArray(cache.toJson(true));
        // Capacity is 2: of the first three entries only "second" and "third" remain, newest
        // first.
        assertEquals(2, json.length());
        String newest = json.getJSONObject(0).toString();
        // Code and text are joined by a hidden separator.
        assertTrue(newest, newest.contains(Messages.ErrorCode.MISSING_REQUEST.getCode()) && newest.endsWith("third\",\"MM\":42}"));
        assertTrue(json.getJSONObject(1).toString().contains("second"));
        // toJson(true) empties the entries.
        assertEquals(0, cache.getEntries().size());

        cache.log(record(LogLevel.ERROR, () -> "", "b".repeat(99) + "END"));
        String kept = cache.drainEntries(false).get(0).first;
        // 99 + 3 = 102 characters come back as 100 that still end in END, so the cut takes
        // characters from the front.
        assertEquals(100, kept.length());
        assertTrue(kept.endsWith("END"));
        assertFalse(cache.formatMessage("x".repeat(150), null).length() > 100);
    }

    @Test
    public void levelRules() {
        // Ordinals run from most to least severe, and DEFAULT sorts after ERROR.
        assertTrue(LogLevel.TRACE.compareTo(LogLevel.DEBUG) > 0);
        assertTrue(LogLevel.ERROR.compareTo(LogLevel.DEFAULT) < 0);
        // WARNING is the same constant as WARN.
        assertSame(LogLevel.WARN, LogLevel.WARNING);
        FileSystemLogger logger = new FileSystemLogger();
        for (LogLevel level : LogLevel.values()) {
            // fromValue maps each value to a level no more severe, and maps that level back to
            // itself.
            LogLevel target = LogLevel.fromValue(level.getValue());
            assertTrue(target.compareTo(level) >= 0);
            assertSame(target, LogLevel.fromValue(target.getValue()));
            logger.setLogLevel(target);
            assertEquals(target, logger.getLogLevel());
        }
        // DEFAULT's value maps to INFO. Values out of range clamp: below to FATAL, above to TRACE.
        assertEquals(LogLevel.INFO, LogLevel.fromValue(LogLevel.DEFAULT.getValue()));
        assertEquals(LogLevel.FATAL, LogLevel.fromValue(-5));
        assertEquals(LogLevel.TRACE, LogLevel.fromValue(99));
        // The file logger knows only TRACE..FATAL.
        assertThrows(NullPointerException.class, () -> logger.setLogLevel(LogLevel.DEFAULT));
        // The failed set still leaves a level in place.
        assertNotNull(logger.getLogLevel());
    }
}
