/*
 * Builds a ConfigurablePlaybackSupportEvaluator for dependency injection, taking a
 * RendererSchemeController from the provider on each get() call, so every call yields a new
 * evaluator bound to the shared PlaybackSupportConfig.
 */
package com.amazon.avod.media.playback.support;

import dagger.internal.Factory;

import javax.inject.Provider;

/** Provides instances of {@link ConfigurablePlaybackSupportEvaluator}. */
public final class ConfigurablePlaybackSupportEvaluator_Factory implements Factory<ConfigurablePlaybackSupportEvaluator> {
  private final Provider<RendererSchemeController> rendererSchemeControllerProvider;

  public ConfigurablePlaybackSupportEvaluator_Factory(Provider<RendererSchemeController> rendererSchemeControllerProvider) {
    this.rendererSchemeControllerProvider = rendererSchemeControllerProvider;
  }

  @Override
  public ConfigurablePlaybackSupportEvaluator get() {
    // Nothing is cached: each call constructs a fresh evaluator.
    return new ConfigurablePlaybackSupportEvaluator(rendererSchemeControllerProvider.get());
  }

  public static Factory<ConfigurablePlaybackSupportEvaluator> create(Provider<RendererSchemeController> rendererSchemeControllerProvider) {
    return new ConfigurablePlaybackSupportEvaluator_Factory(rendererSchemeControllerProvider);
  }
}
