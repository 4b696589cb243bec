/*
 * Assembles the main ConverterService from four BrushV2Converter instances: one each for search
 * history queries, search suggestions, search responses and see-more responses. Each get() call
 * resolves all four providers and passes the converters to FindModule.provideConverterService. The
 * static provideConverterService performs the same call for an existing module and rejects a null
 * result.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.find.converter.BrushV2Converter;
import com.amazon.music.find.model.SearchHistoryQuery;
import com.amazon.music.find.model.SearchSuggestion;
import com.amazon.music.find.model.search.SearchResponse;
import com.amazon.music.find.model.search.SeeMoreResponse;
import com.amazon.music.find.service.ConverterService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvideConverterServiceFactory implements Factory<ConverterService> {
  private FindModule module;

  /**
   * One provider per converted model type; each get() call uses all four, so each must be bound in
   * the graph.
   */
  private Provider<BrushV2Converter<SearchHistoryQuery>> searchHistoryConverterBrushV2Provider;

  private Provider<BrushV2Converter<SearchSuggestion>> searchSuggestionConverterBrushV2Provider;

  /**
   * Provider for the non-car-mode search response converter; the car mode one is wired separately.
   */
  private Provider<BrushV2Converter<SearchResponse>> searchResultConverterBrushV2Provider;

  private Provider<BrushV2Converter<SeeMoreResponse>> seeMoreResultConverterBrushV2Provider;

  public FindModule_ProvideConverterServiceFactory(FindModule module, Provider<BrushV2Converter<SearchHistoryQuery>> searchHistoryConverterBrushV2Provider, Provider<BrushV2Converter<SearchSuggestion>> searchSuggestionConverterBrushV2Provider, Provider<BrushV2Converter<SearchResponse>> searchResultConverterBrushV2Provider, Provider<BrushV2Converter<SeeMoreResponse>> seeMoreResultConverterBrushV2Provider) {
    this.module = module;
    this.searchHistoryConverterBrushV2Provider = searchHistoryConverterBrushV2Provider;
    this.searchSuggestionConverterBrushV2Provider = searchSuggestionConverterBrushV2Provider;
    this.searchResultConverterBrushV2Provider = searchResultConverterBrushV2Provider;
    this.seeMoreResultConverterBrushV2Provider = seeMoreResultConverterBrushV2Provider;
  }

  public static ConverterService provideConverterService(
      FindModule instance,
      BrushV2Converter<SearchHistoryQuery> searchHistoryConverterBrushV2,
      BrushV2Converter<SearchSuggestion> searchSuggestionConverterBrushV2,
      BrushV2Converter<SearchResponse> searchResultConverterBrushV2,
      BrushV2Converter<SeeMoreResponse> seeMoreResultConverterBrushV2) {
    // The arguments are forwarded in the same history, suggestion, result, see-more order;
    // swapping two converters of different element types would not compile, since their generic
    // types differ.
    return Preconditions.checkNotNullFromProvides(instance.provideConverterService(searchHistoryConverterBrushV2, searchSuggestionConverterBrushV2, searchResultConverterBrushV2, seeMoreResultConverterBrushV2));
  }

  @Override
  public ConverterService get() {
    // The providers are resolved left to right on every call, so each call yields whatever those
    // providers supply at that time.
    return provideConverterService(module, searchHistoryConverterBrushV2Provider.get(), searchSuggestionConverterBrushV2Provider.get(), searchResultConverterBrushV2Provider.get(), seeMoreResultConverterBrushV2Provider.get());
  }
}
