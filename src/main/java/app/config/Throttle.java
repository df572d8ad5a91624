package app.config;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/** Says whether the script may run the task {@code id} now: at most once a second each. */
public class Throttle extends BaseProvider {
    static final long INTERVAL_MILLIS = 1000L;
    private final Map<String, Long> lastRuns = new HashMap<>();

    public Throttle() {
        super("throttle");
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public synchronized IdResult lookup(String id) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastRuns.get(id);
        // The first call for an id is always allowed, and a refused call does not move the window.
        // With calls at 0 and 999 ms the second is refused; one at 1000 ms is allowed.
        boolean allowed = last == null || now - last >= INTERVAL_MILLIS;
        if (allowed) {
            lastRuns.put(id, now);
        }
        return new IdValue(String.valueOf(allowed));
    }
}
