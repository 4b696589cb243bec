/*
 * Gives FindLandingFragment a Dagger Android injector: a subcomponent extending AndroidInjector
 * for the fragment, with its Factory bound under the generic factory type.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.mp3.find.view.FindLandingFragment;

import dagger.android.AndroidInjector;

public abstract class FindAndroidComponentsModule_FindLandingFragment {
  /**
   * The class exists only for its abstract binding.
   */
  private FindAndroidComponentsModule_FindLandingFragment() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FindLandingFragmentSubcomponent.Factory builder);

  public interface FindLandingFragmentSubcomponent extends AndroidInjector<FindLandingFragment> {
    interface Factory extends AndroidInjector.Factory<FindLandingFragment> {}
  }
}
