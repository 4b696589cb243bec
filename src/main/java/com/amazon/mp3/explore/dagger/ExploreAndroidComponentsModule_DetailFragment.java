/*
 * Registers DetailFragment with dagger.android. Its subcomponent factory is bound into the map of
 * injector factories under the DetailFragment class key, which the fragment injector reads at
 * injection time.
 */
package com.amazon.mp3.explore.dagger;

import com.amazon.music.skyfire.ui.fragment.DetailFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ExploreAndroidComponentsModule_DetailFragment.DetailFragmentSubcomponent.class)
public abstract class ExploreAndroidComponentsModule_DetailFragment {
  /**
   * The private constructor stops instances; only the annotations and the abstract binding are
   * used.
   */
  private ExploreAndroidComponentsModule_DetailFragment() {}

  @Subcomponent
  public interface DetailFragmentSubcomponent extends AndroidInjector<DetailFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DetailFragment> {}
  }

  // inject DetailFragment
  @Binds
  @IntoMap
  @ClassKey(DetailFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      DetailFragmentSubcomponent.Factory factory);
}
