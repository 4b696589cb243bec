/*
 * Produces a BrushV2Converter typed on SearchResponse. get() pulls a Context, a
 * CacheImageProvider, the search feature flags and the SearchMetricsService from their providers.
 * It passes them, in that order, to the static helper, which calls the module's
 * provideSearchResultConverter and rejects a null result. The class caches nothing, so every get()
 * call queries all four providers again and asks the module for a new result.
 */
package com.amazon.mp3.find.dagger;

import android.content.Context;

import com.amazon.music.find.converter.BrushV2Converter;
import com.amazon.music.find.metrics.SearchMetricsService;
import com.amazon.music.find.model.search.SearchResponse;
import com.amazon.music.find.providers.CacheImageProvider;
import com.amazon.music.find.providers.SearchFeaturesProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The constructor only stores the module and providers. No dependency is resolved until get()
 * runs, so building this factory never triggers work in the providers.
 */
public final class FindModule_ProvideSearchResultConverterFactory implements Factory<BrushV2Converter<SearchResponse>> {
  private FindModule module;

  private Provider<Context> contextProvider;

  private Provider<CacheImageProvider> cacheImageProvider;

  private Provider<SearchFeaturesProvider> searchFeaturesProvider;

  private Provider<SearchMetricsService> searchMetricsServiceProvider;

  public FindModule_ProvideSearchResultConverterFactory(FindModule module, Provider<Context> contextProvider, Provider<CacheImageProvider> cacheImageProvider, Provider<SearchFeaturesProvider> searchFeaturesProvider, Provider<SearchMetricsService> searchMetricsServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.cacheImageProvider = cacheImageProvider;
    this.searchFeaturesProvider = searchFeaturesProvider;
    this.searchMetricsServiceProvider = searchMetricsServiceProvider;
  }

  @Override
  public BrushV2Converter<SearchResponse> get() {
    // Java evaluates arguments left to right, so the providers are queried as context, image
    // cache, features, then metrics. If one of them throws, the later providers and the module are
    // never reached.
    return provideSearchResultConverter(module, contextProvider.get(), cacheImageProvider.get(), searchFeaturesProvider.get(), searchMetricsServiceProvider.get());
  }

  public static BrushV2Converter<SearchResponse> provideSearchResultConverter(final FindModule module, final Context context, final CacheImageProvider cacheImageProvider, final SearchFeaturesProvider searchFeaturesProvider, final SearchMetricsService searchMetricsService) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
    // get() never hands null to its caller. Because the helper is static, code that already holds
    // the four instances can build the converter without any providers.
    return Preconditions.checkNotNullFromProvides(module.provideSearchResultConverter(context, cacheImageProvider, searchFeaturesProvider, searchMetricsService));
  }
}
