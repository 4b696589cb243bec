/*
 * Binds a Dagger Android injector factory for FindSkyfireFragment by declaring a subcomponent for
 * that fragment and mapping its Factory through the abstract method.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.find.fragment.FindSkyfireFragment;

import dagger.android.AndroidInjector;

public abstract class FindAndroidComponentsModule_FindSkyfireFragment {
  /**
   * The private constructor means the class is never created directly.
   */
  private FindAndroidComponentsModule_FindSkyfireFragment() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FindSkyfireFragmentSubcomponent.Factory builder);

  public interface FindSkyfireFragmentSubcomponent extends AndroidInjector<FindSkyfireFragment> {
    interface Factory extends AndroidInjector.Factory<FindSkyfireFragment> {}
  }
}
