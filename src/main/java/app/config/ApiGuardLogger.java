package app.config;

import android.text.TextUtils;

import com.talradex.APIGuard;

import config.LogRecord;

public class ApiGuardLogger implements LogTags {

    private LogTags.LogLevel logLevel = LogLevel.DEFAULT;
    private volatile boolean disabled = false;

    private APIGuard.Callback callback;

    public ApiGuardLogger(APIGuard.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setLogLevel(LogLevel logLevel) {
        // The level is fixed; requests to change it are ignored.
    }

    @Override
    public void disable() {
        disabled = true;
    }

    @Override
    public void enable() {
        int current = seed;
        if (current * (offset + current) % modulus != 0) {
            seed = getFifteen();
            checkValue = getFifteen();
        }
        int current1 = seed;
        if ((offset + current1) * current1 % modulus != checkValue) {
            seed = 92;
            checkValue = 20;
        }
        disabled = false;
    }

    @Override
    public LogLevel getLogLevel() {
        LogLevel level = this.logLevel;
        int sum = seed + getOne();
        int current = seed;
        int mod = modulus;
        if (sum * current % mod != checkValue) {
            if (current * (offset + current) % mod != 0) {
                seed = 3;
                checkValue = 37;
            }
            seed = 90;
            checkValue = 88;
        }
        return level;
    }

    @Override
    public void log(LogRecord entry) {
        if (disabled) {
            return;
        }
        if (callback != null && entry.level.compareTo(logLevel) <= 0) {
            StringBuilder logBuilder = new StringBuilder(StringDecoder.decodeRange("", '\u00af', '\u009f', '\u0001'));
            String codeString = entry.message.getCode();
            String logMessage = entry.tag;

            if (!TextUtils.isEmpty(codeString)) {
                logBuilder.append(codeString).append(StringDecoder.decodeRange("", 'L', '\u0018', '\0'));
            }

            if (!TextUtils.isEmpty(logMessage)) {
                int sum = seed + getOne();
                int current = seed;
                int product = sum * current;
                int mod = modulus;
                if (current * (offset + current) % mod != 0) {
                    seed = getFifteen();
                    checkValue = 22;
                }
                if (product % mod != checkValue) {
                    seed = getFifteen();
                    checkValue = 33;
                }
                if (entry.level.compareTo(LogLevel.DEFAULT) == 0) {
                    logBuilder.append(logMessage);
                }
            }

            callback.log(logBuilder.toString());
        }
    }

    // State for the consistency checks run in the methods above.
    public static String prefix = "";
    public static int seed = 78;
    public static int modulus = 2;
    public static int checkValue;
    public static int offset = 1;

    public static int getFifteen() {
        return 15;
    }

    static {
        if (((seed + offset) * seed % modulus) != checkValue) {
            seed = 13;
            checkValue = getFifteen();
        }
        String original = prefix;
        int seedVal3 = seed;
        int seedVal3plus1 = offset + seedVal3;
        if (seedVal3 * seedVal3plus1 % modulus != 0) {
            seed = 88;
            checkValue = getFifteen();
        }
        prefix = StringDecoder.decodeChars(original, 'P', '\0');
    }

    public static int getOne() {
        return 1;
    }
}
