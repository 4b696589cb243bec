/*
 * Supplies a SearchSuggestionApi built from two suggestion-service configuration providers, the
 * UIConfigurationService and the search feature flags. get() resolves the four providers and hands
 * the values to the static helper, which calls the module's provideSearchSuggestionApi and
 * null-checks the result. The class keeps no instance between calls, so each get() call repeats
 * the provider lookups and the module call.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.find.api.searchsuggestion.SearchSuggestionApi;
import com.amazon.music.find.providers.SearchFeaturesProvider;
import com.amazon.music.find.service.UIConfigurationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvideSearchSuggestionApiFactory implements Factory<SearchSuggestionApi> {
  private FindModule module;

  /**
   * This configuration source and instantSearchConfigProvider below are separate inputs. Both are
   * passed through unchanged as the module's first and second arguments, so swapping them would
   * hand the module the wrong configuration.
   */
  private Provider<SearchSuggestionServiceConfigurationProvider> configurationProvider;

  private Provider<InstantSearchSuggestionServiceConfigurationProvider> instantSearchConfigProvider;

  private Provider<UIConfigurationService> uiConfigurationServiceProvider;

  private Provider<SearchFeaturesProvider> searchFeaturesProvider;

  public FindModule_ProvideSearchSuggestionApiFactory(FindModule module, Provider<SearchSuggestionServiceConfigurationProvider> configurationProvider, Provider<InstantSearchSuggestionServiceConfigurationProvider> instantSearchConfigProvider, Provider<UIConfigurationService> uiConfigurationServiceProvider, Provider<SearchFeaturesProvider> searchFeaturesProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.instantSearchConfigProvider = instantSearchConfigProvider;
    this.uiConfigurationServiceProvider = uiConfigurationServiceProvider;
    this.searchFeaturesProvider = searchFeaturesProvider;
  }

  @Override
  public SearchSuggestionApi get() {
    // The providers are resolved left to right: the plain configuration, then the instant-search
    // configuration, the UI configuration and the feature flags.
    return provideSearchSuggestionApi(module, configurationProvider.get(), instantSearchConfigProvider.get(), uiConfigurationServiceProvider.get(), searchFeaturesProvider.get());
  }

  public static SearchSuggestionApi provideSearchSuggestionApi(final FindModule module, final SearchSuggestionServiceConfigurationProvider configurationProvider, final InstantSearchSuggestionServiceConfigurationProvider instantSearchConfigProvider, final UIConfigurationService uiConfigurationService, final SearchFeaturesProvider searchFeaturesProvider) {
    // A null returned by the module becomes a NullPointerException here instead of reaching the
    // code that requested the API.
    return Preconditions.checkNotNullFromProvides(module.provideSearchSuggestionApi(configurationProvider, instantSearchConfigProvider, uiConfigurationService, searchFeaturesProvider));
  }
}
