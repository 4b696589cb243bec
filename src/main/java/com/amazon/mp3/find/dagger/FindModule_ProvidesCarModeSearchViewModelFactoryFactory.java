/*
 * Builds the car-mode search view-model factory for Dagger by resolving seven dependencies and
 * handing them to FindModule. The constructor only stores the module and one Provider per
 * dependency, so nothing is resolved until get() runs. get() pulls each Provider in argument order
 * and passes the values to the static helper. That helper calls the module method and rejects a
 * null result, and code that already holds the dependency values can also call it directly.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.mp3.brush.converters.BrushPageGridConverter;
import com.amazon.music.find.metrics.SearchMetricsService;
import com.amazon.music.find.providers.SearchFeaturesProvider;
import com.amazon.music.find.service.ConverterService;
import com.amazon.music.find.service.SearchResultTransformerService;
import com.amazon.music.find.service.SearchService;
import com.amazon.music.find.service.UIConfigurationService;
import com.amazon.music.find.viewmodels.CarModeSearchViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvidesCarModeSearchViewModelFactoryFactory
        implements Factory<CarModeSearchViewModelFactory> {
    /**
     * Module whose providesCarModeSearchViewModelFactory method builds the result. get() calls
     * that method on every invocation, and this class keeps no cached copy of what it returns.
     */
    private FindModule module;
    private Provider<BrushPageGridConverter> pageGridConverterProvider;
    private Provider<ConverterService> converterServiceProvider;
    private Provider<SearchResultTransformerService> transformerServiceProvider;
    private Provider<SearchService> searchServiceProvider;
    private Provider<SearchMetricsService> searchMetricsServiceProvider;
    private Provider<SearchFeaturesProvider> searchFeaturesProvider;
    private Provider<UIConfigurationService> uiConfigurationServiceProvider;

    /**
     * Stores the Providers without calling any of them, so constructing this factory creates none
     * of the dependencies; they are resolved only when get() runs.
     */
    public FindModule_ProvidesCarModeSearchViewModelFactoryFactory(FindModule module, Provider<BrushPageGridConverter> pageGridConverterProvider, Provider<ConverterService> converterServiceProvider, Provider<SearchResultTransformerService> transformerServiceProvider, Provider<SearchService> searchServiceProvider, Provider<SearchMetricsService> searchMetricsServiceProvider, Provider<SearchFeaturesProvider> searchFeaturesProvider, Provider<UIConfigurationService> uiConfigurationServiceProvider) {
        this.module = module;
        this.pageGridConverterProvider = pageGridConverterProvider;
        this.converterServiceProvider = converterServiceProvider;
        this.transformerServiceProvider = transformerServiceProvider;
        this.searchServiceProvider = searchServiceProvider;
        this.searchMetricsServiceProvider = searchMetricsServiceProvider;
        this.searchFeaturesProvider = searchFeaturesProvider;
        this.uiConfigurationServiceProvider = uiConfigurationServiceProvider;
    }

    public static CarModeSearchViewModelFactory providesCarModeSearchViewModelFactory(FindModule instance,
            BrushPageGridConverter pageGridConverter, ConverterService converterService,
            SearchResultTransformerService transformerService, SearchService searchService,
            SearchMetricsService searchMetricsService, SearchFeaturesProvider searchFeaturesProvider,
            UIConfigurationService uiConfigurationService) {
        // checkNotNullFromProvides throws a NullPointerException if the module method returns
        // null, so a null result fails here at injection time instead of reaching the code that
        // asked for the factory.
        return Preconditions.checkNotNullFromProvides(
                instance.providesCarModeSearchViewModelFactory(pageGridConverter, converterService, transformerService,
                        searchService, searchMetricsService, searchFeaturesProvider, uiConfigurationService));
    }

    @Override
    public CarModeSearchViewModelFactory get() {
        // Java evaluates arguments left to right, so the Providers are queried in the order
        // listed, each once per get() call, before the module method runs.
        return providesCarModeSearchViewModelFactory(module, pageGridConverterProvider.get(),
                converterServiceProvider.get(), transformerServiceProvider.get(), searchServiceProvider.get(),
                searchMetricsServiceProvider.get(), searchFeaturesProvider.get(),
                uiConfigurationServiceProvider.get());
    }
}
