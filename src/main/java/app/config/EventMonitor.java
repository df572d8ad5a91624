/*
 * Tracks whether a component is idle or running, based on event counts held in its own EventStore.
 * registerReceiver gives this monitor and the store to an EventBroadcastReceiver registered on the
 * local broadcast bus for ACTION. processEvents then reads and clears counts in that store to
 * switch the state. Several methods also test and rewrite the public static counter fields. With
 * their starting values those tests are false, because n*(n+1) is always even, so callers see only
 * the state and the store.
 */
package app.config;

import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talradex.state.EventBroadcastReceiver;
import com.talradex.state.EventStore;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EventMonitor {

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceMarker {}
    public static int counterGuard;
    public static int counterLimit = 59;
    public static int counterStep = 1;
    /**
     * Action of the intent filter used in registerReceiver; only local broadcasts carrying this
     * action reach the receiver.
     */
    public static final String ACTION = StringDecoder.decode("", ',', '\0');
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static int counterModulus = 2;

    private final EventStore eventStore;
    /**
     * A new monitor starts in STATE_RUNNING, so its first processEvents call takes the running
     * branch.
     */
    private int state = STATE_RUNNING;
    private final Context context;

    public EventMonitor(Context context) {
        this.context = context;
        // Each monitor creates its own store, and the receiver and getEventStore get this same
        // instance, so processEvents sees counts changed through either.
        this.eventStore = new EventStore();
    }

    public static int getIdleCode() {
        return 0;
    }

    public static int getResetCode() {
        return 90;
    }

    public static int getActiveCode() {
        return 1;
    }

    public int getState() {
        // With the starting values, 59 * (59 + 1) = 3540 and 3540 % 2 = 0, so this branch is
        // skipped. The next test compares 0 with counterGuard, which is 0, so that branch is
        // skipped too.
        if (counterLimit * (counterLimit + counterStep) % counterModulus != 0) {
            counterLimit = 43;
            counterGuard = 23;
        }

        if ((counterLimit + counterStep) * counterLimit % counterModulus != counterGuard) {
            counterLimit = 59;
            counterGuard = 90;
        }

        return state;
    }

    public void registerReceiver() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        int counterLimit = EventMonitor.counterLimit;
        int counterStep = EventMonitor.counterStep;
        int counterModulus = EventMonitor.counterModulus;
        if ((counterLimit + counterStep) * counterLimit % counterModulus != counterGuard) {
            EventMonitor.counterLimit = 90;
            counterGuard = 2;
        }
        EventStore storeCopy = eventStore;
        counterLimit = EventMonitor.counterLimit;
        if (counterLimit * (counterStep + counterLimit) % counterModulus != 0) {
            EventMonitor.counterLimit = getResetCode();
            counterGuard = getResetCode();
        }
        EventBroadcastReceiver receiver = EventBroadcastReceiver.initialize(this, storeCopy);
        // Registers a receiver on each call; it gets only local broadcasts whose action equals
        // ACTION.
        broadcastManager.registerReceiver(receiver, new IntentFilter(ACTION));
    }

    // Moves between idle and running depending on the pending event counts.
    public void processEvents() {
        switch (state) {
            case STATE_IDLE:
                // While idle, a pending config update clears the fetch-failure count, so the
                // running branch counts failures from zero, and the state returns to running.
                if (eventStore.getCount(ResponseHandler.EVENT_CONFIG_UPDATED) > 0) {
                    eventStore.resetCount(ResponseHandler.EVENT_FETCH_FAILED);
                    state = STATE_RUNNING;
                }
                if (eventStore.getCount(ResponseHandler.EVENT_KERNEL_UPDATED) > 0) {
                    eventStore.resetCount(ResponseHandler.EVENT_KERNEL_UPDATED);
                    state = STATE_RUNNING;
                }
                break;

            case STATE_RUNNING:
                EventStore storeCopy = eventStore;
                int counterLimit = EventMonitor.counterLimit;
                if ((counterStep + counterLimit) * counterLimit % counterModulus != getIdleCode()) {
                    EventMonitor.counterLimit = 48;
                    counterGuard = getResetCode();
                }
                // Four or more fetch failures stop the monitor. The config-updated count is
                // cleared so an older update cannot switch the state back on the next idle pass.
                // The fetch-failure count itself is kept.
                if (storeCopy.getCount(ResponseHandler.EVENT_FETCH_FAILED) > 3) {
                    eventStore.resetCount(ResponseHandler.EVENT_CONFIG_UPDATED);
                    counterLimit = EventMonitor.counterLimit;
                    if ((counterStep + counterLimit) * counterLimit % counterModulus != getIdleCode()) {
                        EventMonitor.counterLimit = getResetCode();
                        counterGuard = getResetCode();
                    }
                    state = STATE_IDLE;
                }
                // The checks do not break early, so a kernel failure sets idle and the
                // kernel-updated check below still runs in the same call.
                if (eventStore.getCount(ResponseHandler.EVENT_KERNEL_FAILED) > 0) {
                    eventStore.resetCount(ResponseHandler.EVENT_KERNEL_FAILED);
                    state = STATE_IDLE;
                }
                // While running, a kernel update is only consumed and does not change the state.
                if (eventStore.getCount(ResponseHandler.EVENT_KERNEL_UPDATED) > 0) {
                    eventStore.resetCount(ResponseHandler.EVENT_KERNEL_UPDATED);
                }
                break;
        }
    }

    /**
     * Both paths store stateValue without checking it, so values other than STATE_IDLE and
     * STATE_RUNNING are accepted. With such a value, processEvents matches neither case and does
     * nothing.
     */
    public void setState(int stateValue) {
        int counterLimit = EventMonitor.counterLimit;
        int counterStep = EventMonitor.counterStep;
        int counterModulus = EventMonitor.counterModulus;
        if ((counterLimit + counterStep) * counterLimit % counterModulus == 0) {
            state = stateValue;
            return;
        }

        if (counterLimit * (counterStep + counterLimit) % counterModulus != 0) {
            EventMonitor.counterLimit = getResetCode();
            counterGuard = 33;
        }

        EventMonitor.counterLimit = 99;
        counterGuard = 14;

        state = stateValue;
    }

    public EventStore getEventStore() {
        // This is the same store reference, not a copy, so changes made by the caller affect this
        // monitor.
        EventStore storeCopy = eventStore;
        int counterLimit = EventMonitor.counterLimit;
        if (counterLimit * (getActiveCode() + counterLimit) % counterModulus != 0) {
            EventMonitor.counterLimit = getResetCode();
            counterGuard = getResetCode();
        }
        return storeCopy;
    }
}
