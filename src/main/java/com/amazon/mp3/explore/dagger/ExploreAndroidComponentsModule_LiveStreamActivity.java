/*
 * Lets dagger.android inject LiveStreamActivity. The activity's subcomponent factory is bound into
 * the injector-factory map under its class key, where the dispatching injector finds it by the
 * activity's class.
 */
package com.amazon.mp3.explore.dagger;

import com.amazon.music.explore.activity.LiveStreamActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ExploreAndroidComponentsModule_LiveStreamActivity.LiveStreamActivitySubcomponent.class)
public abstract class ExploreAndroidComponentsModule_LiveStreamActivity {
  private ExploreAndroidComponentsModule_LiveStreamActivity() {}

  @Subcomponent
  public interface LiveStreamActivitySubcomponent extends AndroidInjector<LiveStreamActivity> {
    /**
     * Dagger supplies the implementation; create takes the activity instance and returns an
     * injector for it.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LiveStreamActivity> {}
  }

  // inject LiveStreamActivity
  @Binds
  @IntoMap
  @ClassKey(LiveStreamActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      LiveStreamActivitySubcomponent.Factory factory);
}
