package com.amazon.avod.core;

/**
 * Holds process-wide framework state.
 */
public class Framework {

    /**
     * Volatile so reads on any thread see the latest value. A developer build turns it on with the system property
     * avod.debugConfiguration (its developer settings, e.g. per-API endpoint overrides, then apply).
     */
    private static volatile boolean sIsDebugConfigurationEnabled = Boolean.getBoolean("avod.debugConfiguration");

    private Framework() {}

    /**
     * @return true if device is currently within a debug enabled context.
     */
    public static boolean isDebugConfigurationEnabled() {
        return sIsDebugConfigurationEnabled;
    }
}
