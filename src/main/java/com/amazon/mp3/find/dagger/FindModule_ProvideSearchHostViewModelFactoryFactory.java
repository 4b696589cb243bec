/*
 * Creates a SearchHostViewModelFactory from a SearchMetricsService, a SearchFeaturesProvider and a
 * UIConfigurationService. get() resolves them in that order on each call and forwards them to the
 * module's provideSearchHostViewModelFactory, whose result must be non-null.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.find.metrics.SearchMetricsService;
import com.amazon.music.find.providers.SearchFeaturesProvider;
import com.amazon.music.find.service.UIConfigurationService;
import com.amazon.music.find.viewmodels.SearchHostViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvideSearchHostViewModelFactoryFactory implements Factory<SearchHostViewModelFactory> {
    private FindModule module;
    private Provider<SearchFeaturesProvider> searchFeaturesProvider;
    private Provider<SearchMetricsService> searchMetricsServiceProvider;
    private Provider<UIConfigurationService> uiConfigurationServiceProvider;

    /**
     * Only stores the module and providers; a null provider is not checked here and would fail
     * when get() calls it.
     */
    public FindModule_ProvideSearchHostViewModelFactoryFactory(FindModule module, Provider<SearchMetricsService> searchMetricsServiceProvider, Provider<SearchFeaturesProvider> searchFeaturesProvider, Provider<UIConfigurationService> uiConfigurationServiceProvider) {
        this.module = module;
        this.searchMetricsServiceProvider = searchMetricsServiceProvider;
        this.searchFeaturesProvider = searchFeaturesProvider;
        this.uiConfigurationServiceProvider = uiConfigurationServiceProvider;
    }

    @Override // javax.inject.Provider
    public SearchHostViewModelFactory get() {
        // Each get() yields whatever the module returns for freshly resolved dependencies; this
        // class holds no instance between calls.
        return provideSearchHostViewModelFactory(this.module, this.searchMetricsServiceProvider.get(), this.searchFeaturesProvider.get(), this.uiConfigurationServiceProvider.get());
    }

    public static SearchHostViewModelFactory provideSearchHostViewModelFactory(FindModule instance, SearchMetricsService searchMetricsService, SearchFeaturesProvider searchFeaturesProvider, UIConfigurationService uiConfigurationService) {
        // The static form applies the same non-null check for callers that pass resolved values
        // directly.
        return Preconditions.checkNotNullFromProvides(instance.provideSearchHostViewModelFactory(searchMetricsService, searchFeaturesProvider, uiConfigurationService));
    }
}
