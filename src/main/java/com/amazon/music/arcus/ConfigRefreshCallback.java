package com.amazon.music.arcus;

import com.amazonaws.mobileconnectors.remoteconfiguration.Configuration;

/**
 * Callback for getting back configuration changes.
 */
interface ConfigRefreshCallback {

    /**
     * Called when there are problems updating Arcus configuration data.
     *
     * @param error the error
     * @param arcusConfig config returned from Arcus
     */
    void onConfigurationUpdateFailed(final Exception error, final Configuration arcusConfig);

    /**
     * Called when the configuration has been updated  successfully.
     *
     * @param arcusConfig the updated configuration
     * @param isConfigModified true if the configuration was modified
     */
    void onConfigurationUpdated(final Configuration arcusConfig, boolean isConfigModified);
}
