/*
 * Supplies the SearchViewModelFactory by gathering nine dependencies and passing them to the
 * module's provideSearchViewModelFactory. The inputs include the types that other factories here
 * produce: the page-grid converter, the suggestion service and the UI configuration service. The
 * rest are history, conversion, search, metrics, feature-flag and library-state services. get()
 * resolves every provider in parameter order on each call and routes the values through the static
 * helper, which rejects a null result. Because nothing is cached, each call can trigger fresh
 * construction down every provider chain that is not scoped elsewhere.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.mp3.brush.converters.BrushPageGridConverter;
import com.amazon.music.find.metrics.SearchMetricsService;
import com.amazon.music.find.providers.SearchFeaturesProvider;
import com.amazon.music.find.service.ConverterService;
import com.amazon.music.find.service.LibraryStateService;
import com.amazon.music.find.service.SearchHistoryService;
import com.amazon.music.find.service.SearchService;
import com.amazon.music.find.service.SearchSuggestionService;
import com.amazon.music.find.service.UIConfigurationService;
import com.amazon.music.find.viewmodels.SearchViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvideSearchViewModelFactoryFactory implements Factory<SearchViewModelFactory> {
  private FindModule module;

  /**
   * The grid converter is the first module argument, ahead of all the services.
   */
  private Provider<BrushPageGridConverter> pageGridConverterProvider;

  /**
   * This input is the SearchSuggestionService type that its own factory builds from the DAO, the
   * API, the UI configuration and the feature flags.
   */
  private Provider<SearchSuggestionService> searchSuggestionServiceProvider;

  private Provider<SearchHistoryService> searchHistoryServiceProvider;

  private Provider<ConverterService> converterServiceProvider;

  private Provider<SearchService> searchServiceProvider;

  private Provider<SearchMetricsService> searchMetricsServiceProvider;

  private Provider<SearchFeaturesProvider> searchFeaturesProvider;

  /**
   * The UI configuration type also feeds the suggestion API, the suggestion service and the
   * suggestion converter. This factory receives it as a separate provider.
   */
  private Provider<UIConfigurationService> uiConfigurationServiceProvider;

  private Provider<LibraryStateService> libraryStateServiceProvider;

  /**
   * The constructor only records the module and the nine providers. The argument order must match
   * the field order so that each provider lands in the right slot.
   */
  public FindModule_ProvideSearchViewModelFactoryFactory(FindModule module, Provider<BrushPageGridConverter> pageGridConverterProvider, Provider<SearchSuggestionService> searchSuggestionServiceProvider, Provider<SearchHistoryService> searchHistoryServiceProvider, Provider<ConverterService> converterServiceProvider, Provider<SearchService> searchServiceProvider, Provider<SearchMetricsService> searchMetricsServiceProvider, Provider<SearchFeaturesProvider> searchFeaturesProvider, Provider<UIConfigurationService> uiConfigurationServiceProvider, Provider<LibraryStateService> libraryStateServiceProvider) {
    this.module = module;
    this.pageGridConverterProvider = pageGridConverterProvider;
    this.searchSuggestionServiceProvider = searchSuggestionServiceProvider;
    this.searchHistoryServiceProvider = searchHistoryServiceProvider;
    this.converterServiceProvider = converterServiceProvider;
    this.searchServiceProvider = searchServiceProvider;
    this.searchMetricsServiceProvider = searchMetricsServiceProvider;
    this.searchFeaturesProvider = searchFeaturesProvider;
    this.uiConfigurationServiceProvider = uiConfigurationServiceProvider;
    this.libraryStateServiceProvider = libraryStateServiceProvider;
  }

  @Override
  public SearchViewModelFactory get() {
    // Nine provider lookups happen left to right: the converter, suggestions, history, converter
    // service, search, metrics, features, UI configuration, then library state. If any of them
    // throws, the module is never called.
    return provideSearchViewModelFactory(module, pageGridConverterProvider.get(), searchSuggestionServiceProvider.get(), searchHistoryServiceProvider.get(), converterServiceProvider.get(), searchServiceProvider.get(), searchMetricsServiceProvider.get(), searchFeaturesProvider.get(), uiConfigurationServiceProvider.get(), libraryStateServiceProvider.get());
  }

  public static SearchViewModelFactory provideSearchViewModelFactory(final FindModule module, final BrushPageGridConverter pageGridConverter, final SearchSuggestionService searchSuggestionService, final SearchHistoryService searchHistoryService, final ConverterService converterService, final SearchService searchService, final SearchMetricsService searchMetricsService, final SearchFeaturesProvider searchFeaturesProvider, final UIConfigurationService uiConfigurationService, final LibraryStateService libraryStateService) {
    // A null result from the module fails with a NullPointerException. The static form lets
    // callers that already hold all nine instances build the factory directly.
    return Preconditions.checkNotNullFromProvides(module.provideSearchViewModelFactory(pageGridConverter, searchSuggestionService, searchHistoryService, converterService, searchService, searchMetricsService, searchFeaturesProvider, uiConfigurationService, libraryStateService));
  }
}
