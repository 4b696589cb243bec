/*
 * Wires MultiSelectorTabFragment into dagger.android. The subcomponent for that fragment is
 * declared, and its factory is bound into the injector-factory map under the fragment's class key,
 * which the dispatching injector uses to find it.
 */
package com.amazon.mp3.explore.dagger;

import com.amazon.music.skyfire.ui.fragment.MultiSelectorTabFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ExploreAndroidComponentsModule_MultiSelectorTabFragment.MultiSelectorTabFragmentSubcomponent.class)
public abstract class ExploreAndroidComponentsModule_MultiSelectorTabFragment {
  private ExploreAndroidComponentsModule_MultiSelectorTabFragment() {}

  /**
   * The lookup key is the exact class, so a subclass of MultiSelectorTabFragment would need an
   * entry of its own.
   */
  @Subcomponent
  public interface MultiSelectorTabFragmentSubcomponent extends AndroidInjector<MultiSelectorTabFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MultiSelectorTabFragment> {}
  }

  // inject MultiSelectorTabFragment
  @Binds
  @IntoMap
  @ClassKey(MultiSelectorTabFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      MultiSelectorTabFragmentSubcomponent.Factory factory);
}
