/*
 * Supplies a SearchFeaturesProvider built by the module from an Android Context resolved at each
 * get().
 */
package com.amazon.mp3.find.dagger;

import android.content.Context;

import com.amazon.music.find.providers.SearchFeaturesProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvideSearchFeaturesProviderFactory implements Factory<SearchFeaturesProvider> {
    private Provider<Context> contextProvider;
    private FindModule module;

    public FindModule_ProvideSearchFeaturesProviderFactory(FindModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override // javax.inject.Provider
    public SearchFeaturesProvider get() {
        // The result type matches the SearchFeaturesProvider parameter taken by several other
        // factories in this package, such as the filter, library state and search history ones.
        return provideSearchFeaturesProvider(this.module, this.contextProvider.get());
    }

    public static SearchFeaturesProvider provideSearchFeaturesProvider(FindModule instance, Context context) {
        // A null from the module becomes a NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.provideSearchFeaturesProvider(context));
    }
}
