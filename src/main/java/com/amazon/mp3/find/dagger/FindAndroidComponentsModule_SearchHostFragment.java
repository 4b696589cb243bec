/*
 * Makes SearchHostFragment injectable via Dagger Android: a subcomponent injects it, and the
 * abstract method binds the subcomponent's Factory.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.mp3.find.view.SearchHostFragment;

import dagger.android.AndroidInjector;

public abstract class FindAndroidComponentsModule_SearchHostFragment {
  /**
   * Not meant to be instantiated.
   */
  private FindAndroidComponentsModule_SearchHostFragment() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SearchHostFragmentSubcomponent.Factory builder);

  public interface SearchHostFragmentSubcomponent extends AndroidInjector<SearchHostFragment> {
    interface Factory extends AndroidInjector.Factory<SearchHostFragment> {}
  }
}
