package com.amazon.music.casting.session;

import com.amazon.music.casting.session.things.ClientThingShadow.State.ReportedNode;

/**
 * Config options for <code>CastingSession</code>.
 */
public class CastingSessionConfig {

    /**
     * Timeout used by casting service when making API requests.
     */
    private final int maxTimeoutSeconds;

    /**
     * Maximum time to wait in second for a previously online device to come online before disconnecting.
     */
    private final int maxDeviceOfflineTimeoutSeconds;

    /**
     * Minimum time between schedule reconnect attempts in seconds.
     */
    private final int minReconnectIntervalSeconds;

    /**
     * Maximum time in seconds between schedule reconnect attempts.
     */
    private final int maxReconnectIntervalSeconds;

    /**
     * Number of reconnect attempts at minReconnectIntervalSeconds
     * before switching to maxReconnectIntervalSeconds.
     */
    private final int reconnectAttemptsThreshold;

    /**
     * Consolidated {@link ReportedNode.AllowedParentalControls}
     * across signed in profiles
     */
    private final ReportedNode.AllowedParentalControls allowedParentalControls;

    /**
     * Private, so instances are only made through Builder; no values are checked.
     */
    private CastingSessionConfig(
            int maxTimeoutSeconds,
            int maxDeviceOfflineTimeoutSeconds,
            int minReconnectIntervalSeconds,
            int maxReconnectIntervalSeconds,
            int reconnectAttemptsThreshold,
            ReportedNode.AllowedParentalControls allowedParentalControls) {
        this.maxTimeoutSeconds = maxTimeoutSeconds;
        this.maxDeviceOfflineTimeoutSeconds = maxDeviceOfflineTimeoutSeconds;
        this.minReconnectIntervalSeconds = minReconnectIntervalSeconds;
        this.maxReconnectIntervalSeconds = maxReconnectIntervalSeconds;
        this.reconnectAttemptsThreshold = reconnectAttemptsThreshold;
        this.allowedParentalControls = allowedParentalControls;
    }

    public ReportedNode.AllowedParentalControls getAllowedParentalControls() {
        return allowedParentalControls;
    }

    public int getMaxDeviceOfflineTimeoutSeconds() {
        return maxDeviceOfflineTimeoutSeconds;
    }

    public int getMaxReconnectIntervalSeconds() {
        return maxReconnectIntervalSeconds;
    }

    public int getMaxTimeoutSeconds() {
        return maxTimeoutSeconds;
    }

    public int getMinReconnectIntervalSeconds() {
        return minReconnectIntervalSeconds;
    }

    public int getReconnectAttemptsThreshold() {
        return reconnectAttemptsThreshold;
    }

    @Override
    public String toString() {
        // Includes the parental controls object, so its own toString decides what is printed.
        return "CastingSessionConfig{" +
                "maxTimeoutSeconds=" + maxTimeoutSeconds +
                ", maxDeviceOfflineTimeoutSeconds=" + maxDeviceOfflineTimeoutSeconds +
                ", minReconnectIntervalSeconds=" + minReconnectIntervalSeconds +
                ", maxReconnectIntervalSeconds=" + maxReconnectIntervalSeconds +
                ", reconnectAttemptsThreshold=" + reconnectAttemptsThreshold +
                ", allowedParentalControls=" + allowedParentalControls +
                '}';
    }

    /**
     * Every field is required by the constructor, so this builder adds no defaults or validation.
     */
    public static class Builder {

        /**
         * Timeout used by casting service when making API requests.
         */
        private final int maxTimeoutSeconds;

        /**
         * Maximum time to wait in second for a previously online device to come online before disconnecting.
         */
        private final int maxDeviceOfflineTimeoutSeconds;

        /**
         * Minimum time between schedule reconnect attempts in seconds.
         */
        private final int minReconnectIntervalSeconds;

        /**
         * Maximum time in seconds between schedule reconnect attempts.
         */
        private final int maxReconnectIntervalSeconds;

        /**
         * Number of reconnect attempts at minReconnectIntervalSeconds
         * before switching to maxReconnectIntervalSeconds.
         */
        private final int reconnectAttemptsThreshold;

        /**
         * Consolidated {@link ReportedNode.AllowedParentalControls}
         * across signed in profiles
         */
        private final ReportedNode.AllowedParentalControls allowedParentalControls;

        /**
         * Constructor
         *
         * @param maxTimeoutSeconds                 Timeout used by casting service when making API requests.
         * @param maxDeviceOfflineTimeoutSeconds    Maximum time to wait in second for a previously online device to come online before disconnecting.
         * @param minReconnectIntervalSeconds       Minimum time between schedule reconnect attempts in seconds.
         * @param maxReconnectIntervalSeconds       Maximum time in seconds between schedule reconnect attempts.
         * @param reconnectAttemptsThreshold        Number of reconnect attempts at minReconnectIntervalSeconds before switching to maxReconnectIntervalSeconds.
         * @param allowedParentalControls           Consolidated {@link ReportedNode.AllowedParentalControls} across signed in profiles
         */
        public Builder(int maxTimeoutSeconds, int maxDeviceOfflineTimeoutSeconds,
                       int minReconnectIntervalSeconds, int maxReconnectIntervalSeconds,
                       int reconnectAttemptsThreshold, ReportedNode.AllowedParentalControls allowedParentalControls) {
            this.maxTimeoutSeconds = maxTimeoutSeconds;
            this.maxDeviceOfflineTimeoutSeconds = maxDeviceOfflineTimeoutSeconds;
            this.minReconnectIntervalSeconds = minReconnectIntervalSeconds;
            this.maxReconnectIntervalSeconds = maxReconnectIntervalSeconds;
            this.reconnectAttemptsThreshold = reconnectAttemptsThreshold;
            this.allowedParentalControls = allowedParentalControls;
        }

        public CastingSessionConfig build() {
            // The argument order must match the private constructor, since the five ints can be
            // swapped without a compile error.
            return new CastingSessionConfig(maxTimeoutSeconds, maxDeviceOfflineTimeoutSeconds,
                    minReconnectIntervalSeconds, maxReconnectIntervalSeconds,
                    reconnectAttemptsThreshold, allowedParentalControls
            );
        }

    }

}
