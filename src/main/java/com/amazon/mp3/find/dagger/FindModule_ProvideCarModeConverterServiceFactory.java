/*
 * Builds the car mode ConverterService by taking the car mode BrushV2Converter for search
 * responses from its provider and passing it to FindModule.provideCarModeConverterService. Each
 * get() call requests a fresh converter from the provider before calling the module.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.find.converter.BrushV2Converter;
import com.amazon.music.find.model.search.SearchResponse;
import com.amazon.music.find.service.ConverterService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvideCarModeConverterServiceFactory implements Factory<ConverterService> {
  private FindModule module;

  /**
   * Provider of the SearchResponse converter; in this graph it can be satisfied by the car mode
   * search result converter factory.
   */
  private Provider<BrushV2Converter<SearchResponse>> carModeSearchResultConverterBrushV2Provider;

  public FindModule_ProvideCarModeConverterServiceFactory(FindModule module, Provider<BrushV2Converter<SearchResponse>> carModeSearchResultConverterBrushV2Provider) {
    this.module = module;
    this.carModeSearchResultConverterBrushV2Provider = carModeSearchResultConverterBrushV2Provider;
  }

  public static ConverterService provideCarModeConverterService(
      FindModule instance,
      BrushV2Converter<SearchResponse> carModeSearchResultConverterBrushV2) {
    // A null service from the module raises an exception here.
    return Preconditions.checkNotNullFromProvides(instance.provideCarModeConverterService(carModeSearchResultConverterBrushV2));
  }

  @Override
  public ConverterService get() {
    return provideCarModeConverterService(module, carModeSearchResultConverterBrushV2Provider.get());
  }
}
