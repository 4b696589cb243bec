/*
 * Makes SelectionFragment injectable. Its subcomponent factory is bound into the multibound
 * injector-factory map under the SelectionFragment class key, which dagger.android reads when the
 * fragment is injected.
 */
package com.amazon.mp3.explore.dagger;

import com.amazon.music.skyfire.ui.fragment.SelectionFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ExploreAndroidComponentsModule_SelectionFragment.SelectionFragmentSubcomponent.class)
public abstract class ExploreAndroidComponentsModule_SelectionFragment {
  private ExploreAndroidComponentsModule_SelectionFragment() {}

  @Subcomponent
  public interface SelectionFragmentSubcomponent extends AndroidInjector<SelectionFragment> {
    /**
     * Dagger implements this factory; create yields an injector for one SelectionFragment
     * instance.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SelectionFragment> {}
  }

  // inject SelectionFragment
  @Binds
  @IntoMap
  @ClassKey(SelectionFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SelectionFragmentSubcomponent.Factory factory);
}
