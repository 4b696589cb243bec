/*
 * Lets Dagger's Android injection reach EntityTrackingIntentService by declaring a subcomponent
 * that injects the service and binding that subcomponent's Factory as the service's
 * AndroidInjector.Factory.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.find.intents.EntityTrackingIntentService;

import dagger.android.AndroidInjector;

public abstract class FindAndroidComponentsModule_EntityTrackingIntentService {
  private FindAndroidComponentsModule_EntityTrackingIntentService() {}

  /**
   * Maps the concrete subcomponent factory to the wildcard injector factory type.
   */
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      EntityTrackingIntentServiceSubcomponent.Factory builder);

  public interface EntityTrackingIntentServiceSubcomponent
      extends AndroidInjector<EntityTrackingIntentService> {
    interface Factory extends AndroidInjector.Factory<EntityTrackingIntentService> {}
  }
}
