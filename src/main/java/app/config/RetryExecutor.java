/*
 * Runs a task on a single worker thread with a timeout per attempt, retrying until it yields a
 * non-null result or the attempts run out. executeWithRetry holds lock for the whole run, so
 * concurrent callers go one at a time and share the executor field, which is replaced after each
 * failed attempt. The wait doubles on each retry, and the method returns null when every attempt
 * fails.
 */
package app.config;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.config.LogTags.LogLevel;
import config.Codes;
import config.Logger;

public class RetryExecutor<TaskResult> {

    /**
     * Starting wait for one attempt; executeWithRetry doubles it after each failure, so the
     * defaults wait 1 s and then 2 s before giving up with null.
     */
    public static final int DEFAULT_TIMEOUT = 1; // in seconds
    public static final int DEFAULT_RETRIES = 2;
    private final int threadCount=1;
    private final int timeoutSeconds;
    private final int maxAttempts;

    private ExecutorService executor;
    private final Object lock = new Object();

    public RetryExecutor() {
        this(DEFAULT_TIMEOUT, DEFAULT_RETRIES);
    }

    public RetryExecutor(int timeoutSeconds, int maxAttempts) {
        this.executor = Executors.newFixedThreadPool(threadCount);
        this.timeoutSeconds = timeoutSeconds;
        this.maxAttempts = maxAttempts;
    }

    public TaskResult executeWithRetry(TimedCallable<TaskResult> task) {

        synchronized (lock) {
            // A maxAttempts of zero or less skips the loop and returns null without running the
            // task.
            int attempt = maxAttempts;
            int timeout = timeoutSeconds;
            TaskResult result = null;

            while (attempt > 0) {
                Future<TaskResult> future = executor.submit(task);
                try {
                    Logger.logCode(LogLevel.DEBUG, StringDecoder.decode("",(char)48,(char)75,(char)3) + timeout);
                    result = future.get(timeout, TimeUnit.SECONDS);
                    // A null result counts as a failure, so a task must return non-null to stop
                    // the retries.
                    if (result != null) {
                        break;
                    }
                } catch (ExecutionException e) {
                    Logger.log(LogLevel.WARN, Codes.Event.EXEC_FAILED);
                } catch (InterruptedException e) {
                    Logger.log(LogLevel.WARN, Codes.Event.INTERRUPTED);
                    // Restores the interrupt flag that get cleared; the finally still runs before
                    // the break, so the pool is replaced and null is returned.
                    Thread.currentThread().interrupt();
                    break;
                } catch (TimeoutException e) {
                    Logger.log(LogLevel.WARN, Codes.Event.TIMEOUT);
                } catch (Throwable e) {
                    Logger.dispatch(LogLevel.WARN, Codes.Event.ERROR, e.toString());
                } finally {
                    // A timed-out task may still be running; cancel(true) interrupts it so it
                    // stops holding the only worker.
                    if (!future.isDone()) {
                        Logger.logCode(LogLevel.DEBUG, StringDecoder.decode("",(char)73,(char)101,(char)2));
                        future.cancel(true);
                    }
                    if (result == null) {
                        Logger.logCode(LogLevel.DEBUG, StringDecoder.decode("",(char)162,(char)4));
                        // shutdownNow interrupts any worker still stuck in the task, and the fresh
                        // pool gives the next attempt a free thread.
                        executor.shutdownNow();
                        executor = Executors.newFixedThreadPool(threadCount);
                        // With timeoutSeconds 3 and enough attempts, the waits run 3, 6, 12
                        // seconds and so on.
                        timeout *= 2;
                        attempt--;
                        if (attempt > 0) {
                            Logger.log(LogLevel.WARN, Codes.Event.RETRYING);
                        }
                    }
                }
            }

            return result;
        }
    }
}
