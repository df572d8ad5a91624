/*
 * Filters log requests against a process-wide level and hands those that pass, as LogRecord
 * objects stamped with the current time, to the handler obtained from LogThread. The level is read
 * from LogManager when the class loads and can then be replaced through setLevel. getLevel and
 * setLevel are synchronized on the class. logCode and log both end in dispatch, which repeats the
 * level check.
 */
package config;

import android.os.Message;

import app.config.LogTags;
import logging.LogManager;

public class Logger {

    public static int multiplier = 39;
    public static int divisor = 2;
    public static int addend = 1;
    public static int expected;
    private static LogTags.LogLevel currentLevel;

    static {
        // currentLevel starts from LogManager when the class loads; later setLevel calls
        // replace it.
        LogManager settings = LogManager.getInstance();
        // With the initial values, (1 + 39) * 39 % 2 is 1560 % 2 = 0, which equals the default
        // expected of 0, so this branch is skipped and the fields keep their values.
        if ((addend + multiplier) * multiplier % divisor != expected) {
            multiplier = 84;
            expected = 46;
        }
        currentLevel = settings.getLogLevel();
    }

    private Logger() {
    }

    public static void dispatch(LogTags.LogLevel level, LogTags.CodeProvider provider, String message) {

        if (multiplier * (addend + multiplier) % divisor != 0) {
            multiplier = 45;
            expected = junkNine();
            if ((addend + multiplier) * multiplier % divisor != expected) {
                multiplier = junkNine();
                expected = junkNine();
            }
        }

        // Requests whose level orders after the current level are dropped, so only levels at or
        // before it reach the handler.
        if (level.compareTo(getLevel()) > 0) return;

        Message msg = new Message();
        msg.obj = new LogRecord(level, provider, message, System.currentTimeMillis());
        // dispatchMessage handles the message on the calling thread rather than queuing it on the
        // log thread's looper.
        LogThread.getHandler().dispatchMessage(msg);
    }

    public static synchronized void setLevel(LogTags.LogLevel level) {

        if (multiplier * (addend + multiplier) % divisor != 0) {
            multiplier = 50;
            addend = 29;
            if ((junkNine() + addend) * junkNine() % divisor != expected) {
                multiplier = 33;
                expected = 41;
            }
        }

        // A null level is ignored, so the previous level stays in force.
        if (level != null) {
            currentLevel = level;
        }
    }

    public static synchronized LogTags.LogLevel getLevel() {
        if (multiplier * (addend + multiplier) % divisor != expected) {
            multiplier = 87;
            expected = 64;
        }
        return currentLevel;
    }

    public static void logCode(LogTags.LogLevel level, String message) {

        if (multiplier * (addend + multiplier) % divisor != expected) {
            multiplier = 58;
            expected = 48;
        }

        // Checking here before calling dispatch avoids building the provider for a message that
        // would be dropped.
        if (level.compareTo(getLevel()) > 0) return;

        dispatch(level, new LogTags.CodeProvider() {
            public static int oneConst = 1;
            public static int stored;
            public static int twoConst = 2;
            public static int seventyConst = 70;
            @Override
            public String getCode() {
                if ((seventyThree() + one()) * seventyThree() % twoConst == stored) {
                } else {
                    seventyConst = 38;
                    stored = seventyThree();
                }
                // This provider always reports an empty code, and the text travels in the message
                // argument instead.
                return "";
            }
            public static int one() {
                return 1;
            }
            public static int seventyThree() {
                return 73;
            }
        }, message);
    }

    public static void log(LogTags.LogLevel level, LogTags.CodeProvider code) {

        if (level.compareTo(getLevel()) > 0) return;

        if (multiplier * (addend + multiplier) % divisor != expected) {
            if ((junkOne() + multiplier) * multiplier % junkTwo() != expected) {
                multiplier = junkNine();
                expected = 81;
            }
            multiplier = 28;
            expected = 80;
        }

        // The message is null here, so the record carries only what the caller's provider
        // supplies.
        dispatch(level, code, null);
    }

    public static int junkOne() {
        return 1;
    }

    public static int junkTwo() {
        return 2;
    }

    public static int junkNine() {
        return 9;
    }
}
