/*
 * Yields a PageGridViewModelConverter over SearchFilterSelections. On each get() it resolves an
 * Android Context and a SearchFeaturesProvider and passes them to the module's
 * provideFilterSelectionConverter. create() and the constructor just store the providers, so
 * construction has no side effects.
 */
package com.amazon.mp3.find.dagger;

import android.content.Context;

import com.amazon.music.find.converter.PageGridViewModelConverter;
import com.amazon.music.find.model.filter.SearchFilterSelections;
import com.amazon.music.find.providers.SearchFeaturesProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvideFilterSelectionConverterFactory implements Factory<PageGridViewModelConverter<SearchFilterSelections>> {
    private Provider<Context> contextProvider;
    private FindModule module;
    private Provider<SearchFeaturesProvider> searchFeaturesProvider;

    public FindModule_ProvideFilterSelectionConverterFactory(FindModule module, Provider<Context> contextProvider, Provider<SearchFeaturesProvider> searchFeaturesProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.searchFeaturesProvider = searchFeaturesProvider;
    }

    public static FindModule_ProvideFilterSelectionConverterFactory create(FindModule module, Provider<Context> contextProvider, Provider<SearchFeaturesProvider> searchFeaturesProvider) {
        return new FindModule_ProvideFilterSelectionConverterFactory(module, contextProvider, searchFeaturesProvider);
    }

    @Override // javax.inject.Provider
    public PageGridViewModelConverter<SearchFilterSelections> get() {
        // Context is resolved before the feature provider because arguments evaluate left to
        // right. This class's type, a Factory of
        // PageGridViewModelConverter<SearchFilterSelections>, is the converter provider type that
        // the filter view model factory's constructor takes, so an instance can be passed there.
        return provideFilterSelectionConverter(this.module, this.contextProvider.get(), this.searchFeaturesProvider.get());
    }

    public static PageGridViewModelConverter<SearchFilterSelections> provideFilterSelectionConverter(FindModule instance, Context context, SearchFeaturesProvider searchFeaturesProvider) {
        // Dagger's check throws NullPointerException when the module returns null.
        return Preconditions.checkNotNullFromProvides(instance.provideFilterSelectionConverter(context, searchFeaturesProvider));
    }
}
