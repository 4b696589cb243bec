/*
 * Supplies an InstantSearchSuggestionServiceConfigurationProvider by resolving a Context and
 * passing it to the module's provideInstantSearchSuggestionConfigurationProvider.
 */
package com.amazon.mp3.find.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvideInstantSearchSuggestionConfigurationProviderFactory implements Factory<InstantSearchSuggestionServiceConfigurationProvider> {
    private Provider<Context> contextProvider;
    private FindModule module;

    /**
     * Stores the Context provider unresolved; resolution waits until get().
     */
    public FindModule_ProvideInstantSearchSuggestionConfigurationProviderFactory(FindModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override // javax.inject.Provider
    public InstantSearchSuggestionServiceConfigurationProvider get() {
        // Context is fetched anew on every call and nothing is cached, so the module method runs
        // once per get(). The static helper applies Dagger's non-null check to its result.
        return provideInstantSearchSuggestionConfigurationProvider(this.module, this.contextProvider.get());
    }

    public static InstantSearchSuggestionServiceConfigurationProvider provideInstantSearchSuggestionConfigurationProvider(FindModule instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.provideInstantSearchSuggestionConfigurationProvider(context));
    }
}
