/*
 * Holds a RemoteConfigurationManager for this package; ConfigLoader starts each sync through
 * getManager().
 */
package com.amazon.music.config;

import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

final class Config {
    @SuppressWarnings("unused")
    private static final String TAG = Config.class.getSimpleName();

    private RemoteConfigurationManager manager;

    RemoteConfigurationManager getManager() {
        return manager;
    }
}
