package com.amazon.music.arcus;

/**
 * An interface to allow clients to indicate, via. {@link #getGateState()}, whether or not
 * the {@link com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager} should be synced.
 */
interface ConfigRefreshGate {

    /**
     * Returns the current refresh state of this gate.
     */
    ConfigRefreshGateState getGateState();

    /**
     * An enum to indicate the state between refreshes.
     */
    enum ConfigRefreshGateState {
        /**
         * An indicator whether refreshing is blocked.
         */
        REFRESH_BLOCKED,

        /**
         * An indicator whether refreshing is needed.
         */
        REFRESH_NEEDED,

        /**
         * An indicator whether refreshing is allowed.
         */
        REFRESH_ALLOWED
    }
}
