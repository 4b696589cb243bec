package com.amazon.mls.config.settings;

/**
 * Settings MLS runs with, fixed when it is configured.
 */
public class RuntimeSettings {

    private final boolean debug;

    /**
     * @param debug whether the app runs as a debug build (problems are then reported loudly)
     */
    public RuntimeSettings(final boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }
}
