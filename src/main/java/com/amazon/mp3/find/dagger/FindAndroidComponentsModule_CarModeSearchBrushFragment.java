/*
 * Registers CarModeSearchBrushFragment with Dagger's Android injection: the nested subcomponent
 * injects that fragment, and the abstract method binds its factory as the injector factory for the
 * type.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.mp3.find.view.CarModeSearchBrushFragment;

import dagger.android.AndroidInjector;

public abstract class FindAndroidComponentsModule_CarModeSearchBrushFragment {
  /**
   * The private constructor stops instantiation or extension from outside.
   */
  private FindAndroidComponentsModule_CarModeSearchBrushFragment() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      CarModeSearchBrushFragmentSubcomponent.Factory builder);

  public interface CarModeSearchBrushFragmentSubcomponent
      extends AndroidInjector<CarModeSearchBrushFragment> {
    interface Factory extends AndroidInjector.Factory<CarModeSearchBrushFragment> {}
  }
}
