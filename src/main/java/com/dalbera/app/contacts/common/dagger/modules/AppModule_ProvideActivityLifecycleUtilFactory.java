/*
 * Wraps an AppModule as a Factory of ActivityLifecycleUtil. Each get asks the module again and
 * fails with the Preconditions message if it returns null. Because the module keeps a single
 * instance, every get yields the same object.
 */
package com.dalbera.app.contacts.common.dagger.modules;

import com.dalbera.app.contacts.common.utils.ActivityLifecycleUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideActivityLifecycleUtilFactory implements Factory<ActivityLifecycleUtil> {
  private final AppModule module;

  public AppModule_ProvideActivityLifecycleUtilFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ActivityLifecycleUtil get() {
    return Preconditions.checkNotNull(module.provideActivityLifecycleUtil(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ActivityLifecycleUtil> create(AppModule module) {
    return new AppModule_ProvideActivityLifecycleUtilFactory(module);
  }
}
