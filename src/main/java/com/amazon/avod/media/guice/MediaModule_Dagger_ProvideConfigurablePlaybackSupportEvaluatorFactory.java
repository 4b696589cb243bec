/*
 * Builds ConfigurablePlaybackSupportEvaluator instances. get() takes a RendererSchemeController
 * from the provider and has the module wrap it in a new evaluator, then refuses a null result by
 * throwing a NullPointerException. Because the module constructs a new object each time, every
 * get() call returns a distinct evaluator.
 */
package com.amazon.avod.media.guice;

import com.amazon.avod.media.playback.support.ConfigurablePlaybackSupportEvaluator;
import com.amazon.avod.media.playback.support.RendererSchemeController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "PMD",
    "all"
})
public final class MediaModule_Dagger_ProvideConfigurablePlaybackSupportEvaluatorFactory implements Factory<ConfigurablePlaybackSupportEvaluator> {
  private final MediaModule_Dagger module;

  // Queried on each get() call. Each new evaluator is built around whichever controller this
  // returns at that moment.
  private final Provider<RendererSchemeController> rendererSchemeControllerProvider;

  public MediaModule_Dagger_ProvideConfigurablePlaybackSupportEvaluatorFactory(MediaModule_Dagger module, Provider<RendererSchemeController> rendererSchemeControllerProvider) {
    this.module = module;
    this.rendererSchemeControllerProvider = rendererSchemeControllerProvider;
  }

  @Override
  public ConfigurablePlaybackSupportEvaluator get() {
    // Unlike the rebinding factories, this yields a new object per call because the module
    // constructs one each time. The null check then only guards the contract.
    return Preconditions.checkNotNull(module.provideConfigurablePlaybackSupportEvaluator(rendererSchemeControllerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  // Static shorthand for the constructor.
  public static Factory<ConfigurablePlaybackSupportEvaluator> create(MediaModule_Dagger module, Provider<RendererSchemeController> rendererSchemeControllerProvider) {
    return new MediaModule_Dagger_ProvideConfigurablePlaybackSupportEvaluatorFactory(module, rendererSchemeControllerProvider);
  }
}
