/*
 * Declares the Dagger Android subcomponent for SearchGalleryFragment and binds its Factory, so the
 * fragment can be injected through AndroidInjector.Factory lookup.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.find.fragment.SearchGalleryFragment;

import dagger.android.AndroidInjector;

public abstract class FindAndroidComponentsModule_SearchGalleryFragment {
  /**
   * A private constructor with no other constructors prevents instantiation.
   */
  private FindAndroidComponentsModule_SearchGalleryFragment() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SearchGalleryFragmentSubcomponent.Factory builder);

  public interface SearchGalleryFragmentSubcomponent extends AndroidInjector<SearchGalleryFragment> {
    interface Factory extends AndroidInjector.Factory<SearchGalleryFragment> {}
  }
}
