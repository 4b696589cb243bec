/*
 * Supplies a SearchServiceConfigurationProvider by resolving a Context and passing it to the
 * module's provideSearchConfigurationProvider.
 */
package com.amazon.mp3.find.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvideSearchConfigurationProviderFactory implements Factory<SearchServiceConfigurationProvider> {
    private Provider<Context> contextProvider;
    private FindModule module;

    public FindModule_ProvideSearchConfigurationProviderFactory(FindModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override // javax.inject.Provider
    public SearchServiceConfigurationProvider get() {
        // Context is resolved per call and the module method is invoked each time; this class
        // keeps no instance.
        return provideSearchConfigurationProvider(this.module, this.contextProvider.get());
    }

    public static SearchServiceConfigurationProvider provideSearchConfigurationProvider(FindModule instance, Context context) {
        // Dagger's check throws NullPointerException when the module returns null.
        return Preconditions.checkNotNullFromProvides(instance.provideSearchConfigurationProvider(context));
    }
}
