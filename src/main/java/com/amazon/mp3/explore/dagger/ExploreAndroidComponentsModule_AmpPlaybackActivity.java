/*
 * Makes AmpPlaybackActivity injectable through dagger.android. The subcomponent factory goes into
 * the multibound injector-factory map under the AmpPlaybackActivity class key, where the
 * dispatching injector looks it up by the instance's class.
 */
package com.amazon.mp3.explore.dagger;

import com.amazon.music.explore.activity.AmpPlaybackActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ExploreAndroidComponentsModule_AmpPlaybackActivity.AmpPlaybackActivitySubcomponent.class)
public abstract class ExploreAndroidComponentsModule_AmpPlaybackActivity {
  private ExploreAndroidComponentsModule_AmpPlaybackActivity() {}

  @Subcomponent
  public interface AmpPlaybackActivitySubcomponent extends AndroidInjector<AmpPlaybackActivity> {
    /**
     * Dagger implements this factory; each create call builds a subcomponent that injects one
     * activity instance.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AmpPlaybackActivity> {}
  }

  // inject AmpPlaybackActivity
  @Binds
  @IntoMap
  @ClassKey(AmpPlaybackActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AmpPlaybackActivitySubcomponent.Factory factory);
}
