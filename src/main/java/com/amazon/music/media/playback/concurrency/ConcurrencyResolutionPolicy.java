package com.amazon.music.media.playback.concurrency;

import java.util.List;

/**
 * An optional policy that can automatically resolve a ConcurrencyException without the need for user input.
 */
public interface ConcurrencyResolutionPolicy {
    /**
     * Returns the device to resolve with, or null when the user must choose.
     */
    ConcurrentDeviceInfo autoResolve(List<ConcurrentDeviceInfo> streamingDevices);

    public static final ConcurrencyResolutionPolicy MANUAL = new ConcurrencyResolutionPolicy() {
        @Override
        public ConcurrentDeviceInfo autoResolve(List<ConcurrentDeviceInfo> streamingDevices) {
            return null; // indicates you don't know the answer, so you're not going to automate it.
        }
    };

    public static final ConcurrencyResolutionPolicy CHOOSE_FIRST = new ConcurrencyResolutionPolicy() {
        @Override
        public ConcurrentDeviceInfo autoResolve(List<ConcurrentDeviceInfo> streamingDevices) {
            // Null on an empty list, rather than an IndexOutOfBoundsException from get(0).
            return streamingDevices.isEmpty() ? null : streamingDevices.get(0);
        }
    };

    public static final ConcurrencyResolutionPolicy CHOOSE_OLDEST = new ConcurrencyResolutionPolicy() {
        @Override
        public ConcurrentDeviceInfo autoResolve(List<ConcurrentDeviceInfo> streamingDevices) {
            ConcurrentDeviceInfo bestSoFar = null;
            for (ConcurrentDeviceInfo device : streamingDevices) {
                // The strict less-than keeps the earliest listed device on ties in start time; an
                // empty list returns null.
                if (bestSoFar == null ||
                        device.getTimeStreamingBegan() < bestSoFar.getTimeStreamingBegan()) {
                    bestSoFar = device;
                }
            }
            return bestSoFar;
        }
    };

    public static final ConcurrencyResolutionPolicy AUTOMATIC_IF_SINGLE_CHOICE = new ConcurrencyResolutionPolicy() {
        @Override
        public ConcurrentDeviceInfo autoResolve(List<ConcurrentDeviceInfo> streamingDevices) {
            // if there is only a single choice, you don't need to prompt
            return (streamingDevices.size() == 1) ? streamingDevices.get(0) : null;
        }
    };
}
