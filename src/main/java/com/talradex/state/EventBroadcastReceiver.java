package com.talradex.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.config.EventMonitor;

/** Counts each event broadcast by the updater and lets the monitor move on from it. */
public class EventBroadcastReceiver extends BroadcastReceiver {
    public static final String EXTRA_EVENT = "event";

    private final EventMonitor monitor;
    private final EventStore store;

    private EventBroadcastReceiver(EventMonitor monitor, EventStore store) {
        this.monitor = monitor;
        this.store = store;
    }

    public static EventBroadcastReceiver initialize(EventMonitor monitor, EventStore store) {
        return new EventBroadcastReceiver(monitor, store);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without the extra counts as type 0. A type outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException from EventStore.
        store.increment(intent.getIntExtra(EXTRA_EVENT, 0));
        // Counting comes first so the monitor sees this event when it runs.
        monitor.processEvents();
    }
}
