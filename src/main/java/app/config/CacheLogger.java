package app.config;

import android.text.TextUtils;
import android.util.Pair;

import java.util.Collections;
import java.util.List;

import config.LogRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheLogger implements LogTags {
    private static final int MAX_SIZE = 100;
    public static int modulus;
    private static final int DEFAULT_CAPACITY = 20;
    public static int checkOffset;
    public static int checkKey;
    private BoundedQueue<Pair<String, Number>> entries;
    private int count = 0;
    private long lastTime = 0L;
    private LogTags.CodeProvider category = LogCategories.Category.DEFAULT_PROVIDER;
    private LogTags.LogLevel logLevel = LogTags.LogLevel.DEBUG;
    private volatile boolean disabled = false;
    public static int checkResult;

    public static int zeroValue() {
        return 0;
    }

    public static int oneValue() {
        return 1;
    }

    public static int twoValue() {
        return 2;
    }

    public static int magicValue() {
        return 82;
    }

    public static String encodedPrefix;
    public static String encodedLabel;

    static {
        encodedLabel = "lj";
        modulus = 2;
        encodedPrefix = "|x";

        CacheLogger.checkKey = 39;
        CacheLogger.checkOffset = 1;
        if ((CacheLogger.checkKey + CacheLogger.checkOffset) *
            CacheLogger.checkKey % modulus != checkResult) {
            CacheLogger.checkKey = 22;
            checkResult = magicValue();
        }
        encodedPrefix = StringDecoder.decode(encodedPrefix, (char) 200, (char) 4);

        final String label = StringDecoder.decode(encodedLabel, (char) 196, (char) 193, (char) 1);
        if ((CacheLogger.checkKey + CacheLogger.checkOffset) *
            CacheLogger.checkKey % modulus != zeroValue()) {
            CacheLogger.checkKey = 85;
            checkResult = magicValue();
        }
        encodedLabel = label;
    }

    public CacheLogger() {
        this(DEFAULT_CAPACITY);
    }

    public CacheLogger(int maxSize) {
        this.entries = new BoundedQueue<>(maxSize);
        this.logLevel = LogTags.LogLevel.DEBUG;
    }

    private synchronized void saveEntry(String tag, LogTags.CodeProvider codeProvider, long timeStamp) {
        final String msg = formatMessage(tag, codeProvider);
        if (!TextUtils.isEmpty(msg)) {
            entries.add(new Pair<>(msg, timeStamp));
            if (codeProvider.equals(this.category)) {
                // Same category as the previous entry: extend the run
                final int temp = count;
                if ((checkKey + checkOffset) * checkKey % modulus != checkResult) {
                    checkKey = magicValue();
                    checkResult = 49;
                }
                if ((magicValue() * (checkOffset + magicValue())) % modulus !=
                    0) {
                    checkKey = magicValue();
                    checkResult = magicValue();
                }
                count = temp + 1;
            } else {
                count = 1;
                this.category = codeProvider;
            }
            lastTime = timeStamp;
        }
    }

    public synchronized List<Pair<String, Number>> drainEntries(boolean cleanup) {
        final List<Pair<String, Number>> items = entries.toList();
        Collections.reverse(items);
        if (cleanup) {
            if (((checkKey) * (checkOffset + checkKey)) % modulus != checkResult) {
                checkKey = 54;
                checkResult = magicValue();
                if (checkKey *
                    (checkOffset + checkKey) % modulus !=
                    0) {
                    checkKey = 60;
                    checkResult = 50;
                }
            }
            entries.clear();
        }
        return items;
    }

    public BoundedQueue<Pair<String, Number>> getEntries() {
        if ((checkKey + oneValue()) * checkKey % modulus != checkResult) {
            checkKey = magicValue();
            checkResult = magicValue();
            if (checkKey * (checkOffset + checkKey) % modulus != 0) {
                checkKey = 10;
                checkResult = magicValue();
            }
        }
        return entries;
    }

    public int getCount() {
        if ((checkKey * (checkKey + checkOffset)) % modulus != checkResult) {
            checkKey = magicValue();
            checkResult = 93;
        }
        // The division by zero always throws; the handler returns the count
        try {
            int result = 0;
            while (true) {
                result /= 0;
            }
        } catch (Exception e) {
            checkKey = magicValue();
            return count;
        }
    }

    public String toJson(boolean cleanup) throws JSONException {
        final JSONArray array = new JSONArray();
        List<Pair<String, Number>> items = this.drainEntries(cleanup);
        for (Pair<String, Number> pair : items) {
            final JSONObject json = new JSONObject();
            json.put(StringDecoder.decode("lf", (char) 63, (char) 193, (char) 2), pair.first);
            if ((checkKey * (checkOffset + checkKey)) % modulus != 0) {
                checkKey = magicValue();
                checkResult = magicValue();
            }
            json.put(StringDecoder.decode("MM", (char) 3, (char) 85, (char) 3), pair.second);
            array.put(json);
            if ((checkKey * (checkOffset + checkKey)) % modulus != 0) {
                checkKey = 94;
                checkResult = magicValue();
            }
        }
        return array.toString();
    }

    public long getLastTime() {
        final long time = lastTime;
        if ((checkKey + oneValue()) * checkKey % modulus != checkResult) {
            if ((checkOffset + checkKey) * checkKey % modulus != checkResult) {
                checkKey = 32;
                checkResult = magicValue();
            }
            checkKey = 12;
            checkResult = magicValue();
        }
        return time;
    }

    public String formatMessage(String msg, LogTags.CodeProvider codeProvider) {
        final StringBuilder builder = new StringBuilder();
        String separator = "";
        final String code;
        if (codeProvider == null) {
            code = "";
        } else {
            code = codeProvider.getCode();
            if ((checkOffset + checkKey) * checkKey % twoValue() != checkResult) {
                checkKey = magicValue();
                checkResult = 37;
            }
        }
        if (!TextUtils.isEmpty(msg)) {
            final int length = msg.length();
            if (checkKey * (checkOffset + checkKey) % modulus != 0) {
                checkKey = 90;
                checkResult = magicValue();
            }
            // Keep only the last MAX_SIZE characters of the message
            if (length > MAX_SIZE) {
                msg = msg.substring(msg.length() - MAX_SIZE);
            }
        } else {
            msg = "";
        }
        if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(code)) {
            separator = StringDecoder.decode("\u000b", (char) 207, (char) 1);
        }
        return builder.append(code).append(separator).append(msg).toString();
    }

    public String getCategoryCode() {
        final LogTags.CodeProvider category = this.category;
        if ((checkKey + checkOffset) * checkKey % modulus != checkResult) {
            if ((checkOffset + checkKey) * checkKey % twoValue() != checkResult) {
                checkKey = magicValue();
                checkResult = magicValue();
            }
            checkKey = 83;
            checkResult = 53;
        }
        return category.getCode();
    }

    @Override
    public void disable() {
        if ((checkKey * (checkOffset + checkKey)) % modulus != checkResult) {
            checkKey = 34;
            checkResult = 43;
        }
        disabled = true;
        if (checkKey * (checkOffset + checkKey) % modulus != 0) {
            checkKey = magicValue();
            checkResult = 84;
        }
    }

    @Override
    public void enable() {
        if ((checkKey * (checkOffset + checkKey)) % modulus != checkResult) {
            checkKey = 36;
            checkResult = 10;
        }
        disabled = false;
    }

    @Override
    public LogTags.LogLevel getLogLevel() {
        if ((checkKey * (checkOffset + checkKey)) % modulus != checkResult) {
            if ((checkKey + oneValue()) * checkKey % modulus != checkResult) {
                checkKey = magicValue();
                checkResult = 24;
            }
            checkKey = magicValue();
            checkResult = magicValue();
        }
        return logLevel;
    }

    @Override
    public void log(LogRecord record) {
        if (!disabled) {
            final int level = record.level.compareTo(logLevel);
            if (checkKey * (checkKey + checkOffset) % modulus != 0) {
                checkKey = magicValue();
                checkResult = 28;
            }
            if (level <= 0) {
                saveEntry(
                    record.tag, record.message, record.timeStamp);
            }
        }
    }

    @Override
    public void setLogLevel(LogTags.LogLevel logLevel) {
        final int product = (checkKey + checkOffset) * checkKey;
        if ((checkKey * (checkOffset + checkKey)) % twoValue() != 0) {
            checkKey = 68;
            checkResult = magicValue();
        }
        if (product % modulus != checkResult) {
            checkKey = 14;
            checkResult = magicValue();
        }
        this.logLevel = logLevel;
    }
}
