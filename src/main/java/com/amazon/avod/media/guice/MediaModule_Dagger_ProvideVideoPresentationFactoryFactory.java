/*
 * Produces the first-match VideoPresentationFactory. get() takes a
 * FirstMatchVideoPresentationFactory from the provider, returns it through the module as the
 * interface, and throws a NullPointerException on null. Instances are built directly through the
 * public constructor, and a static proxy calls the module method with a caller-supplied factory.
 */
package com.amazon.avod.media.guice;

import com.amazon.avod.media.playback.FirstMatchVideoPresentationFactory;
import com.amazon.avod.media.playback.VideoPresentationFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "PMD",
    "all"
})
public final class MediaModule_Dagger_ProvideVideoPresentationFactoryFactory implements Factory<VideoPresentationFactory> {
  private final MediaModule_Dagger module;

  // Asked once per get() call; nothing is stored between calls.
  private final Provider<FirstMatchVideoPresentationFactory> factoryProvider;

  public MediaModule_Dagger_ProvideVideoPresentationFactoryFactory(MediaModule_Dagger module, Provider<FirstMatchVideoPresentationFactory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  /**
   * Proxies {@link MediaModule_Dagger#provideVideoPresentationFactory(FirstMatchVideoPresentationFactory)}.
   */
  public static VideoPresentationFactory proxyProvideVideoPresentationFactory(MediaModule_Dagger instance, FirstMatchVideoPresentationFactory factory) {
    // Calls the module directly with the caller's factory, skipping the provider and the null
    // check that get() applies.
    return instance.provideVideoPresentationFactory(factory);
  }

  @Override
  public VideoPresentationFactory get() {
    // The module returns its argument, so this fails only when the provider yields null.
    return Preconditions.checkNotNull(module.provideVideoPresentationFactory(factoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
