package com.amazon.music.arcus;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A base class to allow throttling updates to be made to the {@link
 * com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager}.
 * This allows preventing multiple spamming updates to the remote configuration.
 */
class ConfigThrottleManager implements ConfigRefreshGate {

    private final AtomicBoolean throttled = new AtomicBoolean(false);

    @Override
    public ConfigRefreshGate.ConfigRefreshGateState getGateState() {
        // Throttling only blocks; it never asks for a refresh itself.
        return isThrottled() ? ConfigRefreshGateState.REFRESH_BLOCKED : ConfigRefreshGateState.REFRESH_ALLOWED;
    }

    /**
     * Returns whether or not the throttle is currently set or not.
     */
    public boolean isThrottled() {
        return throttled.get();
    }

    /**
     * Sets the throttle.
     */
    public void setIsThrottled(boolean isThrottled) {
        this.throttled.set(isThrottled);
    }
}
