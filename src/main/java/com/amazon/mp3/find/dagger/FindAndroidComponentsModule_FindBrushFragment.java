/*
 * Wires FindBrushFragment into Dagger's Android injection through a subcomponent whose Factory is
 * bound as the fragment's AndroidInjector.Factory.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.mp3.catalog.fragment.FindBrushFragment;

import dagger.android.AndroidInjector;

public abstract class FindAndroidComponentsModule_FindBrushFragment {
  /**
   * Private, so only the abstract binding is ever used.
   */
  private FindAndroidComponentsModule_FindBrushFragment() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FindBrushFragmentSubcomponent.Factory builder);

  public interface FindBrushFragmentSubcomponent extends AndroidInjector<FindBrushFragment> {
    interface Factory extends AndroidInjector.Factory<FindBrushFragment> {}
  }
}
