package com.amazon.mp3.capability;

import com.amazon.music.featureflag.FeatureFlagProvider;
import com.amazon.music.featuregating.configuration.Configuration;

/**
 * Provider class for {@link FeatureFlagProvider}
 */
public class FeatureFlagsProvider {

    /**
     * Null until init is called; until then callers receive the shared no-op provider.
     */
    private static LegacyAppConfigFeatureFlagProvider mFeatureFlagProvider;
    private static NoOpFeatureFlagProvider mNoOpProvider;

    /**
     * Get a NoOpProvider if uninitialized
     * @return Initialized provider
     */
    public static synchronized FeatureFlagProvider getFeatureFlagProvider() {
        // Callers that ask before init get the no-op provider and keep it, so they do not switch
        // over once init runs.
        if (mFeatureFlagProvider == null) {
            return getNoOpProvider();
        }
        return mFeatureFlagProvider;
    }

    /**
     * Gets the no op provider
     * @return no op provider
     */
    public static synchronized NoOpFeatureFlagProvider getNoOpProvider() {
        if (mNoOpProvider == null) {
            mNoOpProvider = new NoOpFeatureFlagProvider();
        }
        return mNoOpProvider;
    }

    /**
     * Initializes the {@link FeatureFlagProvider} using the provided {@link Configuration}
     */
    public static synchronized void init(Configuration configurationObj) {
        // Only the first call creates the provider.
        if (mFeatureFlagProvider == null) {
            // Later calls with another configuration are ignored; the first configuration wins for
            // the process.
            mFeatureFlagProvider = new LegacyAppConfigFeatureFlagProvider(configurationObj);
        }
    }
}
