package com.amazon.music.arcus;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Resolver that evaluates whether or not the
 * {@link com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager} needs
 * to be synced.
 */
class ConfigRefreshGateResolver {
    private static final Logger LOG =
            LoggerFactory.getLogger(ConfigRefreshGateResolver.class.getSimpleName());

    /**
     * Set while a sync is in flight so overlapping calls do not start a second one.
     */
    private AtomicBoolean currentlyRefreshing = new AtomicBoolean(false);

    private final Set<ConfigRefreshGate> refreshGates;

    public ConfigRefreshGateResolver(Set<ConfigRefreshGate> refreshGates) {
        Validate.notNull(refreshGates);
        // At least one gate is required; with none, no refresh could ever be signalled.
        Validate.notEmpty(refreshGates);

        this.refreshGates = refreshGates;
    }

    public boolean isCurrentlyRefreshing() {
        return currentlyRefreshing.get();
    }

    public void setCurrentlyRefreshing(boolean refreshing) {
        this.currentlyRefreshing.set(refreshing);
    }

    /**
     * Evaluate the current state of all existing gates- Refresh only if indicated by at
     * least one gate, and there are no gates blocking a refresh at the moment.
     *
     * @return boolean indicating whether or not underlying
     * {@link com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager}
     * should call {@link com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager#sync()} or not.
     */
    public boolean shouldConfigBeRefreshed() {
        // A sync already running suppresses any new one regardless of gate states.
        if (isCurrentlyRefreshing()) {
            return false;
        }

        boolean isRefreshNeeded = false;
        for (ConfigRefreshGate gate : refreshGates) {
            ConfigRefreshGate.ConfigRefreshGateState gateState = gate.getGateState();

            // Any single blocking gate wins at once, even if an earlier gate asked for a refresh.
            if (ConfigRefreshGate.ConfigRefreshGateState.REFRESH_BLOCKED.equals(gateState)) {
                return false;
            }

            // Otherwise, update whether the result of this gate indicates that refreshing is needed.
            isRefreshNeeded |= ConfigRefreshGate.ConfigRefreshGateState.REFRESH_NEEDED.equals(gateState);
        }

        // False when every gate only allows, e.g. all REFRESH_ALLOWED yields no sync.
        return isRefreshNeeded;
    }
}
