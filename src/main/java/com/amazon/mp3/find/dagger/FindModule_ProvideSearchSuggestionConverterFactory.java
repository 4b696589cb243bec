/*
 * Produces a BrushV2Converter typed on SearchSuggestion. get() fetches a Context, a
 * CacheImageProvider, the search feature flags and the UIConfigurationService. It feeds them to
 * the module's provideSearchSuggestionConverter through the static helper, which refuses a null
 * result. No result is kept, so each get() call re-queries every provider and calls the module
 * again.
 */
package com.amazon.mp3.find.dagger;

import android.content.Context;

import com.amazon.music.find.converter.BrushV2Converter;
import com.amazon.music.find.model.SearchSuggestion;
import com.amazon.music.find.providers.CacheImageProvider;
import com.amazon.music.find.providers.SearchFeaturesProvider;
import com.amazon.music.find.service.UIConfigurationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvideSearchSuggestionConverterFactory implements Factory<BrushV2Converter<SearchSuggestion>> {
  private FindModule module;

  private Provider<Context> contextProvider;

  private Provider<CacheImageProvider> cacheImageProvider;

  private Provider<SearchFeaturesProvider> searchFeaturesProvider;

  private Provider<UIConfigurationService> uiConfigurationServiceProvider;

  public FindModule_ProvideSearchSuggestionConverterFactory(FindModule module, Provider<Context> contextProvider, Provider<CacheImageProvider> cacheImageProvider, Provider<SearchFeaturesProvider> searchFeaturesProvider, Provider<UIConfigurationService> uiConfigurationServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.cacheImageProvider = cacheImageProvider;
    this.searchFeaturesProvider = searchFeaturesProvider;
    this.uiConfigurationServiceProvider = uiConfigurationServiceProvider;
  }

  @Override
  public BrushV2Converter<SearchSuggestion> get() {
    // The arguments are resolved in declaration order, ending with the UI configuration service.
    // An exception from an earlier provider means the later providers and the module are never
    // reached.
    return provideSearchSuggestionConverter(module, contextProvider.get(), cacheImageProvider.get(), searchFeaturesProvider.get(), uiConfigurationServiceProvider.get());
  }

  public static BrushV2Converter<SearchSuggestion> provideSearchSuggestionConverter(final FindModule module, final Context context, final CacheImageProvider cacheImageProvider, final SearchFeaturesProvider searchFeaturesProvider, final UIConfigurationService uiConfigurationService) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException. Being
    // static, the helper also serves callers that hold the four dependencies directly.
    return Preconditions.checkNotNullFromProvides(module.provideSearchSuggestionConverter(context, cacheImageProvider, searchFeaturesProvider, uiConfigurationService));
  }
}
