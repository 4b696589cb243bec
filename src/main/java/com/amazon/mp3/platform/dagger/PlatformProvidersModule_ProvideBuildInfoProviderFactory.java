/*
 * Exposes PlatformProvidersModule's BuildInfoProvider to Dagger. get() runs the static helper on
 * the stored module, which calls the module and null-checks what it returns.
 */
package com.amazon.mp3.platform.dagger;

import com.amazon.music.platform.providers.BuildInfoProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlatformProvidersModule_ProvideBuildInfoProviderFactory implements Factory<BuildInfoProvider> {
    private final PlatformProvidersModule module;

    public PlatformProvidersModule_ProvideBuildInfoProviderFactory(PlatformProvidersModule module) {
        this.module = module;
    }

    public static PlatformProvidersModule_ProvideBuildInfoProviderFactory create(PlatformProvidersModule module) {
        return new PlatformProvidersModule_ProvideBuildInfoProviderFactory(module);
    }

    public static BuildInfoProvider provideBuildInfoProvider(PlatformProvidersModule instance) {
        // A null from the module becomes a NullPointerException here instead of reaching the
        // consumer.
        return Preconditions.checkNotNullFromProvides(instance.provideBuildInfoProvider());
    }

    @Override
    public BuildInfoProvider get() {
        // Each call goes back to the module, and nothing is cached at this level.
        return provideBuildInfoProvider(this.module);
    }
}
