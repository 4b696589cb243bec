package com.amazon.avod.media.guice;

import com.amazon.avod.media.playback.FirstMatchVideoPresentationFactory;
import com.amazon.avod.media.playback.VideoPresentationFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Unlike the other factories, this one has no constructor and no create(), so its fields are never
 * assigned here.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "PMD",
    "all"
})
public final class MediaModule_Dagger_ProvideVideoPresentationFactoryFactory implements Factory<VideoPresentationFactory> {
  private MediaModule_Dagger module;

  private Provider<FirstMatchVideoPresentationFactory> factoryProvider;

  /**
   * Proxies {@link MediaModule_Dagger#provideVideoPresentationFactory(FirstMatchVideoPresentationFactory)}.
   */
  public static VideoPresentationFactory proxyProvideVideoPresentationFactory(MediaModule_Dagger instance, FirstMatchVideoPresentationFactory factory) {
    return instance.provideVideoPresentationFactory(factory);
  }

  @Override
  public VideoPresentationFactory get() {
    // Both fields are left unset by this class, so get() dereferences null unless something else
    // assigns them first.
    return Preconditions.checkNotNull(module.provideVideoPresentationFactory(factoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
