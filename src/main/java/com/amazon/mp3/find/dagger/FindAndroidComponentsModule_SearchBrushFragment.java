/*
 * Connects SearchBrushFragment to Dagger's Android injection by declaring its injecting
 * subcomponent and binding that subcomponent's Factory as the fragment's injector factory.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.mp3.find.view.SearchBrushFragment;

import dagger.android.AndroidInjector;

public abstract class FindAndroidComponentsModule_SearchBrushFragment {
  /**
   * Only the abstract binding below matters.
   */
  private FindAndroidComponentsModule_SearchBrushFragment() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SearchBrushFragmentSubcomponent.Factory builder);

  public interface SearchBrushFragmentSubcomponent extends AndroidInjector<SearchBrushFragment> {
    interface Factory extends AndroidInjector.Factory<SearchBrushFragment> {}
  }
}
