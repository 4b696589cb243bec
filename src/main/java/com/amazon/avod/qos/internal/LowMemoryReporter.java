package com.amazon.avod.qos.internal;

/**
 * Told by the {@link LowMemoryReceiver} when the app broadcasts that the device runs low on memory, so the event can
 * be reported with the QoS events of the session.
 */
public interface LowMemoryReporter {
    /**
     * Reports one low memory event for the session the reporter belongs to.
     */
    void reportLowMemory();
}
