/*
 * Produces a BrushV2Converter typed on SeeMoreResponse from a Context, a CacheImageProvider and
 * the search feature flags. get() resolves those three providers on each call and hands them to
 * the static helper. The helper calls the module's provideSeeMoreResultConverter and null-checks
 * the converter it returns.
 */
package com.amazon.mp3.find.dagger;

import android.content.Context;

import com.amazon.music.find.converter.BrushV2Converter;
import com.amazon.music.find.model.search.SeeMoreResponse;
import com.amazon.music.find.providers.CacheImageProvider;
import com.amazon.music.find.providers.SearchFeaturesProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvideSeeMoreResultConverterFactory implements Factory<BrushV2Converter<SeeMoreResponse>> {
  private FindModule module;

  private Provider<Context> contextProvider;

  private Provider<CacheImageProvider> cacheImageProvider;

  private Provider<SearchFeaturesProvider> searchFeaturesProvider;

  public FindModule_ProvideSeeMoreResultConverterFactory(FindModule module, Provider<Context> contextProvider, Provider<CacheImageProvider> cacheImageProvider, Provider<SearchFeaturesProvider> searchFeaturesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.cacheImageProvider = cacheImageProvider;
    this.searchFeaturesProvider = searchFeaturesProvider;
  }

  @Override
  public BrushV2Converter<SeeMoreResponse> get() {
    // Unlike the search-result converter, this one takes no metrics service, so only three
    // providers are queried.
    return provideSeeMoreResultConverter(module, contextProvider.get(), cacheImageProvider.get(), searchFeaturesProvider.get());
  }

  public static BrushV2Converter<SeeMoreResponse> provideSeeMoreResultConverter(final FindModule module, final Context context, final CacheImageProvider cacheImageProvider, final SearchFeaturesProvider searchFeaturesProvider) {
    // A null from the module is turned into a NullPointerException. Being static, the helper can
    // also be called with instances already in hand.
    return Preconditions.checkNotNullFromProvides(module.provideSeeMoreResultConverter(context, cacheImageProvider, searchFeaturesProvider));
  }
}
