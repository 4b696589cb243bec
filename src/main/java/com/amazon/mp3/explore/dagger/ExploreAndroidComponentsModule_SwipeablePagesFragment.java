/*
 * Registers SwipeablePagesFragment for injection. Its subcomponent factory is bound into the
 * class-keyed injector-factory map, so dagger.android can find an injector when the fragment
 * requests one.
 */
package com.amazon.mp3.explore.dagger;

import com.amazon.music.explore.fragment.SwipeablePagesFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ExploreAndroidComponentsModule_SwipeablePagesFragment.SwipeablePagesFragmentSubcomponent.class)
public abstract class ExploreAndroidComponentsModule_SwipeablePagesFragment {
  private ExploreAndroidComponentsModule_SwipeablePagesFragment() {}

  /**
   * The key is the exact runtime class, so StageSwipeablePagesFragment is registered separately
   * rather than matched through this entry.
   */
  @Subcomponent
  public interface SwipeablePagesFragmentSubcomponent extends AndroidInjector<SwipeablePagesFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SwipeablePagesFragment> {}
  }

  // inject SwipeablePagesFragment
  @Binds
  @IntoMap
  @ClassKey(SwipeablePagesFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SwipeablePagesFragmentSubcomponent.Factory factory);
}
