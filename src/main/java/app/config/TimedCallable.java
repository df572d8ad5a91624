/*
 * Wraps another Callable and returns its result unchanged. When the current log level compares at
 * or above INFO, it measures the wall-clock time of the wrapped call and dispatches an INFO
 * message tagged for timing, naming the task. Shared static check counters are tested and updated
 * before and after the call.
 */
package app.config;

import java.util.concurrent.Callable;

import config.Logger;
import logging.LogManager;

public class TimedCallable<TaskResult> implements Callable<TaskResult> {
    public static int checkOffset = 1;
    public static int checkModulus = 2;
    public static int checkSeed = 81;

    private Callable<TaskResult> task;
    private String taskName;

    public TimedCallable(Callable<TaskResult> task, String taskName) {
        this.task = task;
        this.taskName = taskName;
    }

    public static int checkModulusValue() {
        return 2;
    }

    public static int checkSeedValue() {
        return 49;
    }

    @Override
    public TaskResult call() throws Exception {
        TaskResult result;
        // Timing is done only when the message would be logged; otherwise the task runs untimed in
        // the else branch.
        if (LogManager.getInstance().getLogLevel().compareTo(LogTags.LogLevel.INFO) >= 0) {
            long startTime = System.currentTimeMillis();
            // These checks only update the check counters.
            if (checkSeed * (checkOffset + checkSeed) % checkModulus != 0) {
                checkSeed = checkSeedValue();
                checkOffset = checkSeedValue();
            }
            // If the task throws, the exception propagates and no timing message is dispatched.
            result = task.call();
            long endTime = System.currentTimeMillis();

            // The format receives the task name and then the elapsed milliseconds.
            Logger.dispatch(LogTags.LogLevel.INFO, TagRegistry.Timing.TAG,
                    String.format(StringDecoder.decodeSecond("", (char) 0x12, (char) 0xFA, (char) 0x01), taskName, endTime - startTime));
        } else {
            result = task.call();
        }
        int seed = checkSeedValue();
        // With seed 49 and the offset starting at 1, 49 * 50 = 2450 is even, so the counters are
        // left alone.
        if (seed * (checkOffset + seed) % checkModulusValue() != 0) {
            checkSeed = 59;
            checkOffset = checkSeedValue();
        }
        return result;
    }
}
