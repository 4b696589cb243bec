package com.amazon.mls.config.internal.core.metrics.internal;

/**
 * One counted internal metric: a key and the amount it was counted by.
 */
public class Counter {

    private final String key;
    private final long value;

    public Counter(final String key, final long value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        // E.g. key "uploads" counted by 3 prints "uploads=3".
        return key + "=" + value;
    }
}
