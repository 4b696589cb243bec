/*
 * Creates a FilterViewModelFactory from the module, a filter-selection converter, a
 * SearchMetricsService and a SearchFeaturesProvider. Each get() resolves the three providers in
 * that order. It then calls the module's provideFilterViewModelFactory through the static helper,
 * which rejects a null return.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.find.converter.PageGridViewModelConverter;
import com.amazon.music.find.metrics.SearchMetricsService;
import com.amazon.music.find.model.filter.SearchFilterSelections;
import com.amazon.music.find.providers.SearchFeaturesProvider;
import com.amazon.music.find.viewmodels.FilterViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvideFilterViewModelFactoryFactory implements Factory<FilterViewModelFactory> {
    private FindModule module;
    /**
     * The converter is held through a Provider, so one is fetched only when get() runs. The
     * filter-selection converter factory in this package has a matching type and can fill this
     * slot.
     */
    private Provider<PageGridViewModelConverter<SearchFilterSelections>> pageGridConverterProvider;
    private Provider<SearchFeaturesProvider> searchFeaturesProvider;
    private Provider<SearchMetricsService> searchMetricsServiceProvider;

    public FindModule_ProvideFilterViewModelFactoryFactory(FindModule module, Provider<PageGridViewModelConverter<SearchFilterSelections>> pageGridConverterProvider, Provider<SearchMetricsService> searchMetricsServiceProvider, Provider<SearchFeaturesProvider> searchFeaturesProvider) {
        this.module = module;
        this.pageGridConverterProvider = pageGridConverterProvider;
        this.searchMetricsServiceProvider = searchMetricsServiceProvider;
        this.searchFeaturesProvider = searchFeaturesProvider;
    }

    @Override // javax.inject.Provider
    public FilterViewModelFactory get() {
        return provideFilterViewModelFactory(this.module, this.pageGridConverterProvider.get(), this.searchMetricsServiceProvider.get(), this.searchFeaturesProvider.get());
    }

    public static FilterViewModelFactory provideFilterViewModelFactory(FindModule instance, PageGridViewModelConverter<SearchFilterSelections> pageGridConverter, SearchMetricsService searchMetricsService, SearchFeaturesProvider searchFeaturesProvider) {
        // The static form lets a caller invoke the module with values it already holds while still
        // applying the same non-null check.
        return Preconditions.checkNotNullFromProvides(instance.provideFilterViewModelFactory(pageGridConverter, searchMetricsService, searchFeaturesProvider));
    }
}
