/*
 * Returns the module's FindFeatureConfigurationProvider on each get(); the factory has no
 * dependency beyond the module itself.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.find.featuregating.FindFeatureConfigurationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FindModule_ProvideFindFeatureConfigurationProviderFactory implements Factory<FindFeatureConfigurationProvider> {
    private FindModule module;

    public FindModule_ProvideFindFeatureConfigurationProviderFactory(FindModule module) {
        this.module = module;
    }

    @Override // javax.inject.Provider
    public FindFeatureConfigurationProvider get() {
        return provideFindFeatureConfigurationProvider(this.module);
    }

    public static FindFeatureConfigurationProvider provideFindFeatureConfigurationProvider(FindModule instance) {
        // Calls the module with no arguments and throws NullPointerException if it returns null,
        // so get() never yields null.
        return Preconditions.checkNotNullFromProvides(instance.provideFindFeatureConfigurationProvider());
    }
}
