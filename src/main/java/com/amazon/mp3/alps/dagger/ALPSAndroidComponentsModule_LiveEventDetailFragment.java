/*
 * Binds LiveEventDetailFragment to its own subcomponent factory for Dagger's Android injection, so
 * an AndroidInjector can inject that fragment; the private constructor keeps this holder from
 * being instantiated.
 */
package com.amazon.mp3.alps.dagger;

import com.amazon.music.alps.liveevent.LiveEventDetailFragment;

import dagger.android.AndroidInjector;

public abstract class ALPSAndroidComponentsModule_LiveEventDetailFragment {
  private ALPSAndroidComponentsModule_LiveEventDetailFragment() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LiveEventDetailFragmentSubcomponent.Factory builder);

  public interface LiveEventDetailFragmentSubcomponent extends AndroidInjector<LiveEventDetailFragment> {
    interface Factory extends AndroidInjector.Factory<LiveEventDetailFragment> {
    }
  }
}
