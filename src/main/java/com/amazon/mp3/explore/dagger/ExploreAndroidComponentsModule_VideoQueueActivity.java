/*
 * Lets dagger.android inject VideoQueueActivity. The activity's subcomponent factory goes into the
 * multibound map of injector factories keyed by its class, where the dispatching injector
 * retrieves it.
 */
package com.amazon.mp3.explore.dagger;

import com.amazon.music.explore.activity.VideoQueueActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ExploreAndroidComponentsModule_VideoQueueActivity.VideoQueueActivitySubcomponent.class)
public abstract class ExploreAndroidComponentsModule_VideoQueueActivity {
  private ExploreAndroidComponentsModule_VideoQueueActivity() {}

  @Subcomponent
  public interface VideoQueueActivitySubcomponent extends AndroidInjector<VideoQueueActivity> {
    /**
     * Dagger implements this factory, and each call builds a subcomponent that injects one
     * activity instance.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<VideoQueueActivity> {}
  }

  // inject VideoQueueActivity
  @Binds
  @IntoMap
  @ClassKey(VideoQueueActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      VideoQueueActivitySubcomponent.Factory factory);
}
