/*
 * Makes StageSwipeablePagesFragment injectable through dagger.android. The module declares a
 * subcomponent for that fragment and binds its factory into the injector-factory map under the
 * fragment's class key, where the dispatching injector looks it up at injection time.
 */
package com.amazon.mp3.explore.dagger;

import com.amazon.music.explore.fragment.StageSwipeablePagesFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ExploreAndroidComponentsModule_StageSwipeablePagesFragment.StageSwipeablePagesFragmentSubcomponent.class)
public abstract class ExploreAndroidComponentsModule_StageSwipeablePagesFragment {
  private ExploreAndroidComponentsModule_StageSwipeablePagesFragment() {}

  /**
   * The inject method inherited from AndroidInjector fills the fragment's injected fields and
   * methods from this subcomponent's graph.
   */
  @Subcomponent
  public interface StageSwipeablePagesFragmentSubcomponent
      extends AndroidInjector<StageSwipeablePagesFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<StageSwipeablePagesFragment> {}
  }

  // inject StageSwipeablePagesFragment
  @Binds
  @IntoMap
  @ClassKey(StageSwipeablePagesFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      StageSwipeablePagesFragmentSubcomponent.Factory factory);
}
