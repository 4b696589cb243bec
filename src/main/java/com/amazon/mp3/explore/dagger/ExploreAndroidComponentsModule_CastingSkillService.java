/*
 * Makes CastingSkillService injectable through dagger.android. The binding puts this
 * subcomponent's factory into the injector-factory map keyed by the service class, so injecting
 * the service can find it.
 */
package com.amazon.mp3.explore.dagger;

import com.amazon.mp3.casting.CastingSkillService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ExploreAndroidComponentsModule_CastingSkillService.CastingSkillServiceSubcomponent.class)
public abstract class ExploreAndroidComponentsModule_CastingSkillService {
  private ExploreAndroidComponentsModule_CastingSkillService() {}

  /**
   * Extending AndroidInjector gives the subcomponent a single inject method that fills the
   * service's injected members.
   */
  @Subcomponent
  public interface CastingSkillServiceSubcomponent extends AndroidInjector<CastingSkillService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CastingSkillService> {}
  }

  // inject CastingSkillService
  @Binds
  @IntoMap
  @ClassKey(CastingSkillService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      CastingSkillServiceSubcomponent.Factory factory);
}
