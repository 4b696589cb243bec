/*
 * Wires MultiSelectorFragment into dagger.android. A subcomponent dedicated to that fragment is
 * declared, and its factory is bound into the multibound map keyed by the fragment class, so
 * injection requests for it resolve here.
 */
package com.amazon.mp3.explore.dagger;

import com.amazon.music.skyfire.ui.fragment.MultiSelectorFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Listing the subcomponent here makes it a child of whichever component installs this module, so
 * it can use that component's bindings.
 */
@Module(subcomponents = ExploreAndroidComponentsModule_MultiSelectorFragment.MultiSelectorFragmentSubcomponent.class)
public abstract class ExploreAndroidComponentsModule_MultiSelectorFragment {
  private ExploreAndroidComponentsModule_MultiSelectorFragment() {}

  @Subcomponent
  public interface MultiSelectorFragmentSubcomponent extends AndroidInjector<MultiSelectorFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MultiSelectorFragment> {}
  }

  // inject MultiSelectorFragment
  @Binds
  @IntoMap
  @ClassKey(MultiSelectorFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      MultiSelectorFragmentSubcomponent.Factory factory);
}
