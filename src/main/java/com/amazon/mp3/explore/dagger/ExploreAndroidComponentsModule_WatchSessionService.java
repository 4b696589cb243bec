/*
 * Makes WatchSessionService injectable. The binding puts this subcomponent's factory into the
 * class-keyed injector-factory map that dagger.android checks when the service asks for injection.
 */
package com.amazon.mp3.explore.dagger;

import com.amazon.mp3.watch.WatchSessionService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ExploreAndroidComponentsModule_WatchSessionService.WatchSessionServiceSubcomponent.class)
public abstract class ExploreAndroidComponentsModule_WatchSessionService {
  private ExploreAndroidComponentsModule_WatchSessionService() {}

  /**
   * Extending AndroidInjector gives the subcomponent one inject method that fills the service's
   * injected members.
   */
  @Subcomponent
  public interface WatchSessionServiceSubcomponent extends AndroidInjector<WatchSessionService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<WatchSessionService> {}
  }

  // inject WatchSessionService
  @Binds
  @IntoMap
  @ClassKey(WatchSessionService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      WatchSessionServiceSubcomponent.Factory factory);
}
