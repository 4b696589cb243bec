/*
 * Reads Citadel settings through the platform provider locator: string configuration values by
 * key, and whether the Citadel launch weblab is on. Both lookups go to Providers.INSTANCE on every
 * call, and nothing is cached.
 */
package com.amazon.music.push.citadel.config;

import android.util.Log;

import com.amazon.music.featuregating.configuration.Configuration;
import com.amazon.music.platform.data.WeblabTreatment;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.ConfigurationProvider;
import com.amazon.music.platform.providers.WeblabProvider;

public class CitadelConfigProvider {
    private static final String TAG = CitadelConfigProvider.class.getSimpleName();

    private static Configuration getConfiguration() {
        return (Configuration) Providers.INSTANCE.get(ConfigurationProvider.class);
    }

    public static String getString(String key) {
        return getConfiguration().string(key);
    }

    private static WeblabProvider getWeblabProvider() { return Providers.INSTANCE.get(WeblabProvider.class); }

    public static boolean isCitadelWeblabEnabled() {
        WeblabProvider weblabProvider = getWeblabProvider();
        if (weblabProvider != null) {
            // Only treatment T1 counts as enabled; any other treatment gives false.
            return weblabProvider.getTreatment("DM_CCMP_PUSH_CITADEL_LAUNCH_588154", true) == WeblabTreatment.T1;
        } else {
            // A missing provider is treated as off rather than raising an error.
            Log.w(TAG, "Citadel weblab provider is null");
            return false;
        }
    }
}
