/*
 * Adapts ConfigurationSync.refreshConfig to Runnable so a refresh can be posted to a Handler or
 * executor; each run starts a sync only when none is already in progress.
 */
package com.amazon.music.arcus;

import org.apache.commons.lang3.Validate;

/**
 * Runnable for synchronizing configuration datastore with remote configuration.
 */
public class ConfigurationSyncRunnable implements Runnable {

    private final ConfigurationSync configurationSync;

    public ConfigurationSyncRunnable(final ConfigurationSync configurationSync) {
        this.configurationSync = Validate.notNull(configurationSync);
    }

    @Override
    public void run() {
        configurationSync.refreshConfig();
    }

}
