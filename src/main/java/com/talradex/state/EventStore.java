package com.talradex.state;

/** Counts the updater's events by type until they are reset. */
public class EventStore {
    /**
     * Four types, 0 to 3; any other index throws.
     */
    private final int[] counts = new int[4];

    public synchronized int getCount(int type) {
        return counts[type];
    }

    public synchronized void resetCount(int type) {
        counts[type] = 0;
    }

    synchronized void increment(int type) {
        counts[type]++;
    }
}
