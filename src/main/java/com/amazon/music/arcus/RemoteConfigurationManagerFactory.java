/*
 * Wraps the static RemoteConfigurationManager lookups by app id: createAndGet builds or reuses the
 * manager for an app id, and get returns the existing instance for that id.
 */
package com.amazon.music.arcus;

import android.content.Context;

import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

import org.apache.commons.lang3.Validate;

class RemoteConfigurationManagerFactory {

    public RemoteConfigurationManager createAndGet(final Context applicationContext, final String appId) {
        Validate.notNull(applicationContext);
        Validate.notNull(appId);
        // Both arguments are checked first, so a null fails here with an exception from Validate.
        return RemoteConfigurationManager.forAppId(applicationContext, appId).createOrGet();
    }

    public RemoteConfigurationManager get(String appId) {
        return RemoteConfigurationManager.getInstance(appId);
    }

}
