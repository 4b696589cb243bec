/*
 * Supplies the heuristics configuration synchronizer as a MediaComponent. Each get() call asks the
 * provider for a DefaultHeuristicsConfigurationSynchronizer, passes it through the module's
 * getHeuristicsConfigurationSynchronizerAsMediaComponent, and rejects a null result. Nothing is
 * cached, so every get() goes back to the provider.
 */
package com.amazon.avod.media.guice;

import com.amazon.avod.media.framework.MediaComponent;
import com.amazon.avod.media.service.playbackoptimizationservice.DefaultHeuristicsConfigurationSynchronizer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "PMD",
    "all"
})
public final class MediaModule_Dagger_GetHeuristicsConfigurationSynchronizerAsMediaComponentFactory implements Factory<MediaComponent> {
  private final MediaModule_Dagger module;

  // Consulted once per get() call. Whether it yields the same synchronizer each time is up to the
  // provider.
  private final Provider<DefaultHeuristicsConfigurationSynchronizer> defaultHeuristicsConfigurationSynchronizerProvider;

  public MediaModule_Dagger_GetHeuristicsConfigurationSynchronizerAsMediaComponentFactory(MediaModule_Dagger module, Provider<DefaultHeuristicsConfigurationSynchronizer> defaultHeuristicsConfigurationSynchronizerProvider) {
    this.module = module;
    this.defaultHeuristicsConfigurationSynchronizerProvider = defaultHeuristicsConfigurationSynchronizerProvider;
  }

  @Override
  public MediaComponent get() {
    // Preconditions.checkNotNull throws a NullPointerException carrying this message if the module
    // returns null, so get() never hands out null.
    return Preconditions.checkNotNull(module.getHeuristicsConfigurationSynchronizerAsMediaComponent(defaultHeuristicsConfigurationSynchronizerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  // Static shorthand for the constructor, taking the same two arguments.
  public static Factory<MediaComponent> create(MediaModule_Dagger module, Provider<DefaultHeuristicsConfigurationSynchronizer> defaultHeuristicsConfigurationSynchronizerProvider) {
    return new MediaModule_Dagger_GetHeuristicsConfigurationSynchronizerAsMediaComponentFactory(module, defaultHeuristicsConfigurationSynchronizerProvider);
  }
}
