/*
 * Registers GalleryFragment for member injection. The subcomponent's factory is placed in the
 * class-keyed injector-factory map that dagger.android consults when the fragment asks to be
 * injected.
 */
package com.amazon.mp3.explore.dagger;

import com.amazon.music.skyfire.ui.fragment.GalleryFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ExploreAndroidComponentsModule_GalleryFragment.GalleryFragmentSubcomponent.class)
public abstract class ExploreAndroidComponentsModule_GalleryFragment {
  private ExploreAndroidComponentsModule_GalleryFragment() {}

  /**
   * A fresh subcomponent is built for each injected fragment, scoped under the parent component
   * that installs this module.
   */
  @Subcomponent
  public interface GalleryFragmentSubcomponent extends AndroidInjector<GalleryFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<GalleryFragment> {}
  }

  // inject GalleryFragment
  @Binds
  @IntoMap
  @ClassKey(GalleryFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      GalleryFragmentSubcomponent.Factory factory);
}
