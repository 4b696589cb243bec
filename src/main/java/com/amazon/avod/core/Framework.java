package com.amazon.avod.core;

/**
 * Holds process-wide framework state.
 */
public class Framework {

    /**
     * Volatile so reads on any thread see the latest value.
     */
    private static volatile boolean sIsDebugConfigurationEnabled = false;

    private Framework() {}

    /**
     * @return true if device is currently within a debug enabled context.
     */
    public static boolean isDebugConfigurationEnabled() {
        return sIsDebugConfigurationEnabled;
    }
}
