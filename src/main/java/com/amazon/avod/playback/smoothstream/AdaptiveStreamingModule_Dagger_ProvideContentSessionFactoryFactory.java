/*
 * Supplies a ContentSessionFactory by asking the given provider for a
 * CompositeContentSessionFactory and passing it through the module's provideContentSessionFactory,
 * which returns it unchanged. Nothing is cached here: each get asks the provider again, so whether
 * callers share one instance depends on that provider.
 */
package com.amazon.avod.playback.smoothstream;

import com.amazon.avod.content.CompositeContentSessionFactory;
import com.amazon.avod.content.ContentSessionFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdaptiveStreamingModule_Dagger_ProvideContentSessionFactoryFactory implements Factory<ContentSessionFactory> {
  private final AdaptiveStreamingModule_Dagger module;
  private final Provider<CompositeContentSessionFactory> compositeContentSessionFactoryProvider;

  public AdaptiveStreamingModule_Dagger_ProvideContentSessionFactoryFactory(AdaptiveStreamingModule_Dagger module,
      Provider<CompositeContentSessionFactory> compositeContentSessionFactoryProvider) {
    this.module = module;
    this.compositeContentSessionFactoryProvider = compositeContentSessionFactoryProvider;
  }

  @Override
  public ContentSessionFactory get() {
    // checkNotNull throws a NullPointerException with the fixed message if the provider yielded
    // null, since the module method hands its argument straight back.
    return Preconditions.checkNotNull(
        module.provideContentSessionFactory(compositeContentSessionFactoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ContentSessionFactory> create(AdaptiveStreamingModule_Dagger module,
      Provider<CompositeContentSessionFactory> compositeContentSessionFactoryProvider) {
    return new AdaptiveStreamingModule_Dagger_ProvideContentSessionFactoryFactory(module, compositeContentSessionFactoryProvider);
  }
}
