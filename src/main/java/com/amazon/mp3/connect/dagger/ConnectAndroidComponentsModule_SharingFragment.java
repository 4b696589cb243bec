/*
 * Registers, for Dagger's Android injection, a subcomponent that injects SharingFragment. Its
 * factory goes into the injector-factory map under the SharingFragment class key.
 */
package com.amazon.mp3.connect.dagger;

import com.amazon.music.connect.share.SharingFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ConnectAndroidComponentsModule_SharingFragment.SharingFragmentSubcomponent.class
)
public abstract class ConnectAndroidComponentsModule_SharingFragment {
  /**
   * Private so nobody creates instances. Only the annotations are read.
   */
  private ConnectAndroidComponentsModule_SharingFragment() {}

  /**
   * Binds the factory into the map, so the injection lookup for SharingFragment resolves to this
   * subcomponent.
   */
  @Binds
  @IntoMap
  @ClassKey(SharingFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SharingFragmentSubcomponent.Factory builder);

  /**
   * A subcomponent whose only job is member injection of SharingFragment.
   */
  @Subcomponent
  public interface SharingFragmentSubcomponent extends AndroidInjector<SharingFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SharingFragment> {}
  }
}
