/*
 * Supplies AnimationProvider to the graph by calling provideAnimationProvider on the held
 * ExploreModule. Every get() makes a fresh call, because this factory caches nothing.
 */
package com.amazon.mp3.explore.dagger;

import com.amazon.music.explore.providers.AnimationProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class ExploreModule_ProvideAnimationProviderFactory implements Factory<AnimationProvider> {
  private final ExploreModule module;

  public ExploreModule_ProvideAnimationProviderFactory(ExploreModule module) {
    this.module = module;
  }

  @Override
  public AnimationProvider get() {
    return provideAnimationProvider(module);
  }

  public static ExploreModule_ProvideAnimationProviderFactory create(ExploreModule module) {
    return new ExploreModule_ProvideAnimationProviderFactory(module);
  }

  public static AnimationProvider provideAnimationProvider(ExploreModule instance) {
    // Throws NullPointerException if the module method returns null, because a provides method
    // here must not yield null.
    return Preconditions.checkNotNullFromProvides(instance.provideAnimationProvider());
  }
}
