/*
 * Supplies the AuthenticationProvider binding from PlatformProvidersModule to Dagger. get() passes
 * the held module to the static provideAuthenticationProvider helper, which calls the module's
 * method and rejects a null result.
 */
package com.amazon.mp3.platform.dagger;

import com.amazon.music.platform.providers.AuthenticationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlatformProvidersModule_ProvideAuthenticationProviderFactory implements Factory<AuthenticationProvider> {
    private final PlatformProvidersModule module;

    public PlatformProvidersModule_ProvideAuthenticationProviderFactory(PlatformProvidersModule module) {
        this.module = module;
    }

    public static PlatformProvidersModule_ProvideAuthenticationProviderFactory create(PlatformProvidersModule module) {
        return new PlatformProvidersModule_ProvideAuthenticationProviderFactory(module);
    }

    public static AuthenticationProvider provideAuthenticationProvider(PlatformProvidersModule instance) {
        // checkNotNullFromProvides throws NullPointerException when the module returns null, so
        // get() never hands out null.
        return Preconditions.checkNotNullFromProvides(instance.provideAuthenticationProvider());
    }

    @Override
    public AuthenticationProvider get() {
        // There is no caching here, so every get() call invokes the module method again.
        return provideAuthenticationProvider(this.module);
    }
}
