/*
 * Gives out the car mode SearchResultTransformerService by calling
 * FindModule.provideCarModeTransformerService, which takes no arguments. get() delegates to the
 * static method, which throws if the module returns null.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.find.service.SearchResultTransformerService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FindModule_ProvideCarModeTransformerServiceFactory implements Factory<SearchResultTransformerService> {
  private FindModule module;

  public FindModule_ProvideCarModeTransformerServiceFactory(FindModule module) {
    this.module = module;
  }

  /**
   * Callable without a factory instance when a module is already at hand.
   */
  public static SearchResultTransformerService provideCarModeTransformerService(FindModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCarModeTransformerService());
  }

  @Override
  public SearchResultTransformerService get() {
    return provideCarModeTransformerService(module);
  }
}
