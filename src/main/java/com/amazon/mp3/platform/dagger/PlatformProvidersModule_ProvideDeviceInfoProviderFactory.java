/*
 * Hands Dagger the DeviceInfoProvider built by PlatformProvidersModule. get() forwards the stored
 * module to a static helper, which invokes the module method and null-checks its result.
 */
package com.amazon.mp3.platform.dagger;

import com.amazon.music.platform.providers.DeviceInfoProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlatformProvidersModule_ProvideDeviceInfoProviderFactory implements Factory<DeviceInfoProvider> {
    private final PlatformProvidersModule module;

    public PlatformProvidersModule_ProvideDeviceInfoProviderFactory(PlatformProvidersModule module) {
        this.module = module;
    }

    public static PlatformProvidersModule_ProvideDeviceInfoProviderFactory create(PlatformProvidersModule module) {
        return new PlatformProvidersModule_ProvideDeviceInfoProviderFactory(module);
    }

    public static DeviceInfoProvider provideDeviceInfoProvider(PlatformProvidersModule instance) {
        // A null returned by the module triggers a NullPointerException at this point.
        return Preconditions.checkNotNullFromProvides(instance.provideDeviceInfoProvider());
    }

    @Override
    public DeviceInfoProvider get() {
        // No memoization happens here, so each call re-invokes the module.
        return provideDeviceInfoProvider(this.module);
    }
}
