/*
 * Supplies a SearchSuggestionService assembled from a SearchEntityDao, a SearchSuggestionApi, the
 * UIConfigurationService and the search feature flags. The API input is the type the
 * SearchSuggestionApi factory produces, so this service sits one step further along that chain.
 * get() resolves all four providers on every call, then the static helper delegates to the module
 * and null-checks what comes back.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.find.api.searchsuggestion.SearchSuggestionApi;
import com.amazon.music.find.data.database.SearchEntityDao;
import com.amazon.music.find.providers.SearchFeaturesProvider;
import com.amazon.music.find.service.SearchSuggestionService;
import com.amazon.music.find.service.UIConfigurationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvideSearchSuggestionServiceFactory implements Factory<SearchSuggestionService> {
  private FindModule module;

  /**
   * This DAO is the only database-layer input, and it is passed to the module as the first
   * argument, ahead of the remote API.
   */
  private Provider<SearchEntityDao> searchEntityDaoProvider;

  private Provider<SearchSuggestionApi> searchSuggestionApiProvider;

  private Provider<UIConfigurationService> uiConfigurationServiceProvider;

  private Provider<SearchFeaturesProvider> searchFeaturesProvider;

  public FindModule_ProvideSearchSuggestionServiceFactory(FindModule module, Provider<SearchEntityDao> searchEntityDaoProvider, Provider<SearchSuggestionApi> searchSuggestionApiProvider, Provider<UIConfigurationService> uiConfigurationServiceProvider, Provider<SearchFeaturesProvider> searchFeaturesProvider) {
    this.module = module;
    this.searchEntityDaoProvider = searchEntityDaoProvider;
    this.searchSuggestionApiProvider = searchSuggestionApiProvider;
    this.uiConfigurationServiceProvider = uiConfigurationServiceProvider;
    this.searchFeaturesProvider = searchFeaturesProvider;
  }

  @Override
  public SearchSuggestionService get() {
    // Resolving searchSuggestionApiProvider may in turn resolve that API's own dependencies, so
    // one get() call here can fan out into several provider calls.
    return provideSearchSuggestionService(module, searchEntityDaoProvider.get(), searchSuggestionApiProvider.get(), uiConfigurationServiceProvider.get(), searchFeaturesProvider.get());
  }

  public static SearchSuggestionService provideSearchSuggestionService(
      final FindModule module, final SearchEntityDao searchEntityDao,
      final SearchSuggestionApi searchSuggestionApi,
      final UIConfigurationService uiConfigurationService,
      final SearchFeaturesProvider searchFeaturesProvider) {
    // The module receives the DAO, API, UI configuration and feature flags in that order. A null
    // result throws a NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(module.provideSearchSuggestionService(
            searchEntityDao,
            searchSuggestionApi, uiConfigurationService, searchFeaturesProvider));
  }
}
