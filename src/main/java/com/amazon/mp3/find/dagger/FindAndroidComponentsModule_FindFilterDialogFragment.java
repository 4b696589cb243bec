/*
 * Declares the Dagger Android subcomponent that injects FindFilterDialogFragment and binds its
 * Factory as the injector factory looked up for that dialog fragment.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.mp3.find.view.FindFilterDialogFragment;

import dagger.android.AndroidInjector;

public abstract class FindAndroidComponentsModule_FindFilterDialogFragment {
  /**
   * The private constructor blocks instantiation from outside the class.
   */
  private FindAndroidComponentsModule_FindFilterDialogFragment() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FindFilterDialogFragmentSubcomponent.Factory builder);

  public interface FindFilterDialogFragmentSubcomponent
      extends AndroidInjector<FindFilterDialogFragment> {
    interface Factory extends AndroidInjector.Factory<FindFilterDialogFragment> {}
  }
}
