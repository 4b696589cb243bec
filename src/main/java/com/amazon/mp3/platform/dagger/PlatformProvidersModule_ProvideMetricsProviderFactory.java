/*
 * Provides PlatformProvidersModule's MetricsProvider to Dagger. get() and the static
 * provideMetricsProvider helper both call the module's method and guard against a null result.
 */
package com.amazon.mp3.platform.dagger;

import com.amazon.music.platform.providers.MetricsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlatformProvidersModule_ProvideMetricsProviderFactory implements Factory<MetricsProvider> {
    private final PlatformProvidersModule module;

    public PlatformProvidersModule_ProvideMetricsProviderFactory(PlatformProvidersModule module) {
        this.module = module;
    }

    public static PlatformProvidersModule_ProvideMetricsProviderFactory create(PlatformProvidersModule module) {
        return new PlatformProvidersModule_ProvideMetricsProviderFactory(module);
    }

    public static MetricsProvider provideMetricsProvider(PlatformProvidersModule instance) {
        // Converts a null from the module into a NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.provideMetricsProvider());
    }

    @Override
    public MetricsProvider get() {
        // The module method runs again on each call, since nothing is stored.
        return provideMetricsProvider(this.module);
    }
}
