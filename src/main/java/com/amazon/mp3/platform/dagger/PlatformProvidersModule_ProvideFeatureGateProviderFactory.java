/*
 * Bridges PlatformProvidersModule's FeatureGateProvider method into Dagger. get() delegates to the
 * static helper with the held module, and that helper calls the module and refuses a null return.
 */
package com.amazon.mp3.platform.dagger;

import com.amazon.music.platform.providers.FeatureGateProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlatformProvidersModule_ProvideFeatureGateProviderFactory implements Factory<FeatureGateProvider> {
    private PlatformProvidersModule module;

    public PlatformProvidersModule_ProvideFeatureGateProviderFactory(PlatformProvidersModule module) {
        this.module = module;
    }

    public static PlatformProvidersModule_ProvideFeatureGateProviderFactory create(PlatformProvidersModule module) {
        return new PlatformProvidersModule_ProvideFeatureGateProviderFactory(module);
    }

    public static FeatureGateProvider provideFeatureGateProvider(PlatformProvidersModule instance) {
        // The module must not return null, or checkNotNullFromProvides throws
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.provideFeatureGateProvider());
    }

    @Override
    public FeatureGateProvider get() {
        // Each call asks the module afresh and caches nothing.
        return provideFeatureGateProvider(this.module);
    }
}
