/*
 * Starts remote configuration syncs and reacts to their outcome, serving as the callback that
 * RemoteConfigurationManager reports back to. refreshConfig sets the gate resolver's refreshing
 * flag and calls sync(this), and the flag makes calls while a sync is outstanding do nothing. On
 * success, each callback notifies the optional ConfigRefreshCallback, the threshold manager and
 * the attributes manager, then clears the flag. On failure, the cached configuration read from
 * disk, or null, goes to the callback. On throttling, if a refresh is still needed, the calling
 * thread sleeps for the given delay and starts a new sync.
 */
package com.amazon.music.arcus;

import com.amazonaws.mobileconnectors.remoteconfiguration.Configuration;
import com.amazonaws.mobileconnectors.remoteconfiguration.ConfigurationSyncCallback;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Configuration datastore synchronization with remote configuration.
 */
public class ConfigurationSync implements ConfigurationSyncCallback {

    private static final Logger LOG = LoggerFactory.getLogger(ConfigurationSync.class.getSimpleName());

    /**
     * Not final and null until setConfigRefreshCallback is called; while null, each callback skips
     * the notification but still updates the managers and clears the refreshing flag.
     */
    private ConfigRefreshCallback configRefreshCallback;
    private final ConfigThresholdManager configThreshold;
    private final RemoteConfigurationManager remoteConfigurationManager;
    private final ConfigAttributesManager configAttributesManager;
    private final ConfigThrottleManager configThrottle;
    private final ConfigRefreshGateResolver configRefreshDecisionMaker;

    public ConfigurationSync(
            final RemoteConfigurationManager remoteConfigurationManager,
            final ConfigAttributesManager configAttributesManager,
            final ConfigThrottleManager configThrottle,
            final ConfigThresholdManager configThreshold,
            final ConfigRefreshGateResolver configRefreshDecisionMaker
    ) {
        this.remoteConfigurationManager = Validate.notNull(remoteConfigurationManager);
        this.configAttributesManager = Validate.notNull(configAttributesManager);
        this.configThrottle = Validate.notNull(configThrottle);
        this.configThreshold = Validate.notNull(configThreshold);
        this.configRefreshDecisionMaker = Validate.notNull(configRefreshDecisionMaker);
    }

    @Override
    public void onConfigurationModified(final Configuration modifiedConfig) {
        if (configRefreshCallback != null) {
            configRefreshCallback.onConfigurationUpdated(modifiedConfig, true);
        }
        // The boolean tells the threshold manager whether the fetched configuration changed; the
        // unmodified path passes false.
        configThreshold.onConfigRefreshed(modifiedConfig, true);
        configAttributesManager.onConfigRefreshed();
        // Cleared last so a refreshConfig call made from inside the earlier listeners is still
        // ignored, and later calls can start a new sync.
        configRefreshDecisionMaker.setCurrentlyRefreshing(false);
        LOG.debug("Attempt to sync RemoteConfigurationManager was successful; configuration was modified.");
    }

    @Override
    public void onConfigurationUnmodified(final Configuration unmodifiedConfig) {
        if (configRefreshCallback != null) {
            configRefreshCallback.onConfigurationUpdated(unmodifiedConfig, false);
        }
        configThreshold.onConfigRefreshed(unmodifiedConfig, false);
        configAttributesManager.onConfigRefreshed();
        configRefreshDecisionMaker.setCurrentlyRefreshing(false);
        LOG.debug("Attempt to sync RemoteConfigurationManager was successful; configuration was unmodified.");
    }

    @Override
    public void onFailure(final Exception exception) {
        LOG.error("Attempt to sync RemoteConfigurationManager failed.", exception);
        if (configRefreshCallback != null) {
            // Stays null if openConfiguration throws, so the callback receives the original sync
            // exception with a null configuration.
            Configuration cachedConfig = null;
            try {
                cachedConfig = remoteConfigurationManager.openConfiguration();
            } catch (final Exception e) {
                LOG.warn("Unable to fetch cached configuration from disk, likely because it doesn't exist yet.", e);
            }
            configRefreshCallback.onConfigurationUpdateFailed(exception, cachedConfig);
        }
        configRefreshDecisionMaker.setCurrentlyRefreshing(false);
    }

    @Override
    public void onThrottle(final long retryAfterInMilliseconds) {
        // A retry is only scheduled when the gate resolver still wants fresh configuration;
        // otherwise the throttle is just logged.
        if (configRefreshDecisionMaker.shouldConfigBeRefreshed()) {
            LOG.info("Attempt to sync RemoteConfigurationManager throttled; refresh is needed so waiting to try again.");
            configThrottle.setIsThrottled(true);
            try {
                // Blocks the thread delivering this callback for the whole delay; for example, a
                // retryAfter of 5000 blocks it for five seconds before the new sync starts.
                Thread.sleep(retryAfterInMilliseconds);
                // The refreshing flag is cleared first so this call starts a new sync, whose own
                // callbacks then clear the flag.
                configRefreshDecisionMaker.setCurrentlyRefreshing(false);
                refreshConfig();
                return;
            } catch (final InterruptedException ex) {
                LOG.error("Attempt to sync RemoteConfigurationManager was interrupted.", ex);
            } finally {
                // Runs on the return after refreshConfig and on interruption alike, so the
                // throttled state never outlives this callback.
                configThrottle.setIsThrottled(false);
            }
        } else {
            LOG.debug("Attempt to sync RemoteConfigurationManager throttled; refresh not needed so additional actions were not taken.");
        }
        // Reached when no refresh was needed or the sleep was interrupted, so a later
        // refreshConfig can start again.
        configRefreshDecisionMaker.setCurrentlyRefreshing(false);
    }

    public void refreshConfig() {
        if (!configRefreshDecisionMaker.isCurrentlyRefreshing()) {
            configRefreshDecisionMaker.setCurrentlyRefreshing(true);
            // The flag is set before sync so that a callback delivered before sync returns clears
            // it rather than being overwritten afterwards.
            remoteConfigurationManager.sync(this);
            LOG.debug("Begin attempt to sync RemoteConfigurationManager.");
        }
    }

    public void setConfigRefreshCallback(final ConfigRefreshCallback callback) {
        this.configRefreshCallback = callback;
    }

}
