/*
 * Wraps PlatformProvidersModule's CustomerMetadataProvider method as a Dagger Factory. The
 * instance path, get(), and the static path, provideCustomerMetadataProvider, share one body,
 * which calls the module and enforces a non-null result.
 */
package com.amazon.mp3.platform.dagger;

import com.amazon.music.platform.providers.CustomerMetadataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlatformProvidersModule_ProvideCustomerMetadataProviderFactory implements Factory<CustomerMetadataProvider> {
    private final PlatformProvidersModule module;

    public PlatformProvidersModule_ProvideCustomerMetadataProviderFactory(PlatformProvidersModule module) {
        this.module = module;
    }

    public static PlatformProvidersModule_ProvideCustomerMetadataProviderFactory create(PlatformProvidersModule module) {
        return new PlatformProvidersModule_ProvideCustomerMetadataProviderFactory(module);
    }

    public static CustomerMetadataProvider provideCustomerMetadataProvider(PlatformProvidersModule instance) {
        // Throws NullPointerException if the module yields null, so injected consumers can rely on
        // a value.
        return Preconditions.checkNotNullFromProvides(instance.provideCustomerMetadataProvider());
    }

    @Override
    public CustomerMetadataProvider get() {
        // Repeats the module call on every invocation, with no caching.
        return provideCustomerMetadataProvider(this.module);
    }
}
