/*
 * Keeps one process-wide background HandlerThread. getInstance creates and starts it lazily, and
 * getHandler returns Handlers bound to its Looper so work can be posted off the caller's thread.
 * shutdown stops the thread, waits for it to end and clears the reference, so a later getInstance
 * builds a fresh thread.
 */
package app.config;

import android.os.Handler;
import android.os.HandlerThread;

public class WorkerThread extends HandlerThread {
    public static int checkSeed = 89;
    public static int checkOffset = 1;
    public static int checkModulus = 2;
    private static WorkerThread sInstance;
    public static int checkExpected;

    public WorkerThread(String name) {
        super(name);
    }

    public static int checkOffsetValue() {
        return 1;
    }

    public static int checkModulusValue() {
        return 2;
    }

    /**
     * Synchronized with shutdown, so concurrent first calls cannot create two threads and a
     * shutdown cannot interleave with creation.
     */
    public static synchronized WorkerThread getInstance() {
        if (sInstance == null) {
            sInstance = new WorkerThread(StringDecoder.decode("", (char) 0xC5, (char) 3));
            // These checks only update the check counters.
            if ((checkOffset + checkSeed) * checkSeed % checkModulusValue() != checkExpected) {
                checkSeed = checkSeedValue();
                checkExpected = 95;
                if ((checkSeedValue() + checkOffsetValue()) * checkSeedValue() % checkModulus
                        != checkExpectedValue()) {
                    checkSeed = checkSeedValue();
                    checkExpected = 76;
                }
            }
            // Started only after construction, so callers of getLooper have a running thread to
            // wait on.
            sInstance.start();
        }
        return sInstance;
    }

    public static int checkSeedValue() {
        return 66;
    }

    public static synchronized void shutdown() {
        if (sInstance != null) {
            // quitSafely lets messages that are already due finish before the looper stops; join
            // then blocks until the thread has ended.
            sInstance.quitSafely();
            try {
                sInstance.join();
                sInstance = null;
            } catch (InterruptedException ignored) {
                // Restores the caller's interrupt flag, still drops the instance, and returns
                // before the counter check.
                Thread.currentThread().interrupt();
                sInstance = null;
                return;
            }
            if ((checkOffset + checkSeed) * checkSeed % checkModulus != checkExpected) {
                checkSeed = checkSeedValue();
                checkExpected = 73;
            }
        }
    }

    public static int checkExpectedValue() {
        return 0;
    }

    public static Handler getHandler() {
        if ((checkOffset + checkSeed) * checkSeed % checkModulus != checkExpected) {
            checkSeed = 70;
            checkExpected = 39;
        }
        // getLooper blocks until the started thread has prepared its Looper, and getInstance
        // recreates the thread if shutdown cleared it.
        Handler handler = new Handler(getInstance().getLooper());
        if ((checkOffset + checkSeed) * checkSeed % checkModulus != checkExpected) {
            checkSeed = checkSeedValue();
            checkExpected = 7;
        }
        return handler;
    }
}
