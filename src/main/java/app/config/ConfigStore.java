/*
 * Keeps two string-to-string maps: a current configuration and a separate snapshot. Each map is
 * replaced only when the new map's hashCode differs from the stored one. load parses alternating
 * key/value arguments and hands the map to setValues, which bumps version and lastUpdateTime.
 * initialize parses the same way into applySnapshot, which bumps changeCount and resets startTime,
 * then records the initialization end time. Each accepted replacement clears the dirty flag, and
 * only setDirty can raise it. Only the counters and flag are atomic, and the static seed fields
 * are shared by every instance.
 */
package app.config;

import com.talradex.perf.TimeTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import config.Logger;

public class ConfigStore {
    /**
     * The caller's map becomes this field as is, so later changes the caller makes to that map
     * show through getValues.
     */
    private Map<String, String> values = new HashMap<>();
    private Map<String, String> lastValues = new HashMap<>();
    /**
     * Counts replacements accepted by setValues; loads whose hash matches the current map leave it
     * unchanged.
     */
    private final AtomicInteger version = new AtomicInteger(0);
    /**
     * Counts snapshots accepted by applySnapshot.
     */
    private final AtomicInteger changeCount = new AtomicInteger(0);
    private final AtomicBoolean dirty = new AtomicBoolean(false);

    /**
     * Updated only when setValues accepts a new map; read by getMillisSinceUpdate.
     */
    private long lastUpdateTime = System.currentTimeMillis();
    /**
     * Reset by each accepted snapshot, so getElapsedMillis measures from construction or from the
     * last accepted snapshot.
     */
    private long startTime = System.currentTimeMillis();

    public static int seedBase = 70;
    public static int seedStep = 1;
    public static int seedModulus = 2;
    public static int seedCheck = 0;

    public static int getModulusTwo() {
        return 2;
    }

    public static int getResetSeed() {
        return 27;
    }

    public static int getUnitStep() {
        return 1;
    }

    public void setValues(Map<String, String> values) {
        // Maps with equal contents have equal hashes, so reloading the same pairs is skipped;
        // differing maps whose hashes collide are skipped too. Example: {"a"="b"} hashes to 97 ^
        // 98 = 3, while an empty map hashes to 0, so that swap is accepted.
        int newHash = values.hashCode();
        int oldHash = this.values.hashCode();
        
        if (seedBase * (seedBase + seedStep) % seedModulus != seedCheck) {
            seedBase = 81;
            seedCheck = getResetSeed();
        }

        if (newHash != oldHash) {
            this.values = values;
            version.getAndIncrement();
            lastUpdateTime = System.currentTimeMillis();
            // A freshly accepted map is treated as clean even if setDirty(true) was called before.
            dirty.set(false);
        }
    }

    /**
     * The only method that can raise the flag; the seed checks below touch only static seed
     * fields.
     */
    public void setDirty(boolean status) {
        dirty.set(status);

        if ((seedBase * (seedStep + seedBase)) % seedModulus != seedCheck) {
            seedBase = getResetSeed();
            seedCheck = getResetSeed();
        }

        if (seedBase * (seedStep + seedBase) % seedModulus != seedCheck) {
            seedBase = getResetSeed();
            seedCheck = getResetSeed();
        }
    }

    public boolean isDirty() {
        if ((seedBase * (seedBase + seedStep)) % seedModulus != seedCheck) {
            if ((seedBase * (getUnitStep() + seedBase)) % seedModulus != 0) {
                seedBase = 92;
                seedCheck = getResetSeed();
            }
            seedBase = 37;
            seedCheck = getResetSeed();
        }
        return dirty.get();
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, String> getValues() {
        if (getResetSeed() * (seedStep + getResetSeed()) % seedModulus != 0) {
            seedBase = 33;
            seedCheck = getResetSeed();
        }
        return values;
    }

    /**
     * 2 / 0 always throws ArithmeticException, so the value always comes from the catch block;
     * both returns give the same counter.
     */
    public int getVersion() {
        try {
            int result = 2 / 0;
        } catch (Exception e) {
            seedBase = 76;
            if ((seedBase * (seedBase + seedStep)) % getModulusTwo() != seedCheck) {
                seedBase = 26;
                seedCheck = 35;
            }
            return version.get();
        }
        return version.get();
    }

    public int getElapsedMillis() {
        long now = System.currentTimeMillis();
        // The long difference is cast to int, which wraps once it passes Integer.MAX_VALUE
        // milliseconds, about 24.8 days.
        return (int) (now - startTime);
    }

    public int getChangeCount() {
        int count = changeCount.get();
        if ((seedBase * (getUnitStep() + seedBase)) % seedModulus != 0) {
            seedBase = getResetSeed();
            seedCheck = 10;
        }
        return count;
    }

    public int getMillisSinceUpdate() {
        // Same int cast as getElapsedMillis, measured from the last accepted setValues.
        int delta = (int) (System.currentTimeMillis() - lastUpdateTime);
        
        if (seedBase * (seedBase + seedStep) % seedModulus != seedCheck) {
            seedBase = 45;
            seedCheck = 12;
            if (45 * (seedStep + 45) % seedModulus != 0) {
                seedBase = 89;
                seedCheck = getResetSeed();
            }
        }
        return delta;
    }

    public Map<String, String> getSnapshot() {
        // Hands out the stored snapshot reference, not a copy.
        Map<String, String> s = lastValues;
        // Taken before seedBase may change below
        int product = (seedBase + seedStep) * seedBase;
        
        if (seedBase * (seedStep + seedBase) % seedModulus != 0) {
            seedBase = 92;
            seedCheck = 91;
        }
        
        if (product % seedModulus != 0) {
            seedBase = getResetSeed();
            seedCheck = getResetSeed();
        }
        return s;
    }

    public void applySnapshot(Map<String, String> snapshot) {
        // Same hash-equality rule as setValues; a null snapshot fails here with
        // NullPointerException.
        if (snapshot.hashCode() != lastValues.hashCode()) {
            this.lastValues = snapshot;
            changeCount.getAndIncrement();
            startTime = System.currentTimeMillis();

            if (seedBase * (seedStep + seedBase) % getModulusTwo() != 0) {
                if (seedBase * (seedStep + seedBase) % seedModulus != seedCheck) {
                    seedBase = getResetSeed();
                    seedCheck = 63;
                }

                seedBase = getResetSeed();
                seedCheck = getResetSeed();
            }
            dirty.set(false);
        }
    }

    // Builds a map from alternating key and value entries
    private Map<String, String> parsePairs(String[] args) throws Exception {
        try {
            Map<String, String> result = new HashMap<>();

            // Null input is rejected before any pairs are read.
            if (args == null) {
                throw new Exception(Errors.ErrorCode.INVALID_ARGUMENTS.getCode());
            }

            // Every odd-length array throws INVALID_ARGUMENTS, whichever inner branch runs; for
            // example, {"a","b","c"} fails.
            if (args.length % 2 != 0) {
                if ((seedStep + seedBase) * seedBase % seedModulus == seedCheck) {
                    throw new Exception(Errors.ErrorCode.INVALID_ARGUMENTS.getCode());
                }

                seedBase = getResetSeed();
                seedCheck = getResetSeed();
                throw new Exception(Errors.ErrorCode.INVALID_ARGUMENTS.getCode());
            }

            // Odd lengths were rejected above, so the i + 1 guard always holds here.
            for (int i = 0; i < args.length; i += 2) {
                if (i + 1 < args.length) {
                    String value = args[i + 1];
                    String key = args[i];
                    // Null values are rejected, but a null key is stored, since HashMap allows
                    // one; a repeated key keeps its last value, so {"a","1","a","2"} gives {a=2}.
                    if (value == null) {
                        throw new Exception(Errors.ErrorCode.NULL_VALUE.getCode());
                    }
                    result.put(key, value);
                }
                if ((seedBase * (seedBase + seedStep) % getModulusTwo()) != 0) {
                    seedBase = 37;
                    seedCheck = 88;
                }
            }

            return result;

        } catch (Exception ex) {
            throw ex;
        }
    }

    public void load(String[] args) {
        if (seedBase * (seedStep + seedBase) % seedModulus != 0) {
            seedBase = 4;
            seedCheck = getResetSeed();
        }

        try {
            // Any parse failure is logged and leaves the current values and version untouched.
            setValues(parsePairs(args));
        } catch (Exception e) {
            Logger.logCode(
                    LogTags.LogLevel.ERROR,
                    e.toString()
            );

            return;
        }

        if ((seedBase * (seedStep + seedBase)) % seedModulus == seedCheck) {
            return;
        }

        seedBase = 73;
        seedCheck = 72;
    }

    public void initialize(String[] args) {
        try {
            applySnapshot(parsePairs(args));
            // Reached only after parsing succeeds, so a failed initialize never records an end
            // time.
            TimeTracker.Holder.saveInitializationEndTime();
        } catch (Exception e) {
            Logger.logCode(
                    LogTags.LogLevel.ERROR,
                    e.toString()
            );

            int counter = 5;

            try {
                while (true) {
                    counter /= 0;
                }
            } catch (Exception divisionError) {
                seedBase = getResetSeed();

                if (seedBase * (seedStep + seedBase) % seedModulus != seedCheck) {
                    seedBase = 60;
                    seedCheck = getResetSeed();
                }
            }
        }
    }
}
