/*
 * Registers PlaybackFragment with dagger.android. A subcomponent factory for it goes into the
 * class-keyed map of injector factories, so injecting the fragment is routed to this subcomponent.
 */
package com.amazon.mp3.explore.dagger;

import com.amazon.music.explore.fragment.PlaybackFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ExploreAndroidComponentsModule_PlaybackFragment.PlaybackFragmentSubcomponent.class)
public abstract class ExploreAndroidComponentsModule_PlaybackFragment {
  /**
   * No instances are made; the module exists only for its annotations and its abstract binding.
   */
  private ExploreAndroidComponentsModule_PlaybackFragment() {}

  @Subcomponent
  public interface PlaybackFragmentSubcomponent extends AndroidInjector<PlaybackFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PlaybackFragment> {}
  }

  // inject PlaybackFragment
  @Binds
  @IntoMap
  @ClassKey(PlaybackFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PlaybackFragmentSubcomponent.Factory factory);
}
