/*
 * Produces a BrushV2Converter for SearchHistoryQuery values. On each get() it resolves a Context,
 * a CacheImageProvider and a SearchFeaturesProvider and passes them, in that order, to the
 * module's provideSearchHistoryConverter through the static helper. Construction only stores
 * providers, so no dependency is touched until get().
 */
package com.amazon.mp3.find.dagger;

import android.content.Context;

import com.amazon.music.find.converter.BrushV2Converter;
import com.amazon.music.find.model.SearchHistoryQuery;
import com.amazon.music.find.providers.CacheImageProvider;
import com.amazon.music.find.providers.SearchFeaturesProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvideSearchHistoryConverterFactory implements Factory<BrushV2Converter<SearchHistoryQuery>> {
    private Provider<CacheImageProvider> cacheImageProvider;
    private Provider<Context> contextProvider;
    private FindModule module;
    private Provider<SearchFeaturesProvider> searchFeaturesProvider;

    public FindModule_ProvideSearchHistoryConverterFactory(FindModule module, Provider<Context> contextProvider, Provider<CacheImageProvider> cacheImageProvider, Provider<SearchFeaturesProvider> searchFeaturesProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.cacheImageProvider = cacheImageProvider;
        this.searchFeaturesProvider = searchFeaturesProvider;
    }

    @Override // javax.inject.Provider
    public BrushV2Converter<SearchHistoryQuery> get() {
        // Arguments evaluate left to right, so the context provider is called first and the
        // feature provider last. An exception from any of them prevents the module call.
        return provideSearchHistoryConverter(this.module, this.contextProvider.get(), this.cacheImageProvider.get(), this.searchFeaturesProvider.get());
    }

    public static BrushV2Converter<SearchHistoryQuery> provideSearchHistoryConverter(FindModule instance, Context context, CacheImageProvider cacheImageProvider, SearchFeaturesProvider searchFeaturesProvider) {
        // Rejects a null converter with NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.provideSearchHistoryConverter(context, cacheImageProvider, searchFeaturesProvider));
    }
}
