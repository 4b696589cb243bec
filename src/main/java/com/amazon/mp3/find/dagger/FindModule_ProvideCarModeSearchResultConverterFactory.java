/*
 * Supplies the car mode BrushV2Converter for SearchResponse. get() resolves a Context, a
 * CacheImageProvider and a SearchFeaturesProvider from their providers and passes all three to
 * FindModule.provideCarModeSearchResultConverter. The resulting converter is what the car mode
 * ConverterService factory consumes.
 */
package com.amazon.mp3.find.dagger;

import android.content.Context;

import com.amazon.music.find.converter.BrushV2Converter;
import com.amazon.music.find.model.search.SearchResponse;
import com.amazon.music.find.providers.CacheImageProvider;
import com.amazon.music.find.providers.SearchFeaturesProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvideCarModeSearchResultConverterFactory implements Factory<BrushV2Converter<SearchResponse>> {
  private FindModule module;

  private Provider<Context> contextProvider;

  /**
   * Can be backed by FindModule_ProvideCacheImageProviderFactory, which calls the module each time
   * it is asked.
   */
  private Provider<CacheImageProvider> cacheImageProvider;

  private Provider<SearchFeaturesProvider> searchFeaturesProvider;

  public FindModule_ProvideCarModeSearchResultConverterFactory(FindModule module, Provider<Context> contextProvider, Provider<CacheImageProvider> cacheImageProvider, Provider<SearchFeaturesProvider> searchFeaturesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.cacheImageProvider = cacheImageProvider;
    this.searchFeaturesProvider = searchFeaturesProvider;
  }

  public static BrushV2Converter<SearchResponse> provideCarModeSearchResultConverter(
      FindModule instance,
      Context context,
      CacheImageProvider cacheImageProvider,
      SearchFeaturesProvider searchFeaturesProvider) {
    // The module's return value is checked for null before it is handed out, so a null converter
    // fails here.
    return Preconditions.checkNotNullFromProvides(instance.provideCarModeSearchResultConverter(context, cacheImageProvider, searchFeaturesProvider));
  }

  @Override
  public BrushV2Converter<SearchResponse> get() {
    // Dependencies are resolved in argument order, context first, then image and features
    // providers, and each call asks every provider anew.
    return provideCarModeSearchResultConverter(module, contextProvider.get(), cacheImageProvider.get(), searchFeaturesProvider.get());
  }
}
