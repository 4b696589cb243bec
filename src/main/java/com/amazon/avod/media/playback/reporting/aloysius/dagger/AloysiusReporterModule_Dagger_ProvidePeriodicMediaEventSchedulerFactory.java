/*
 * Supplies a PeriodicMediaEventScheduler by passing each get call to the module's
 * providePeriodicMediaEventScheduler method, which takes no other dependencies.
 */
package com.amazon.avod.media.playback.reporting.aloysius.dagger;

import com.amazon.avod.media.events.PeriodicMediaEventScheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AloysiusReporterModule_Dagger_ProvidePeriodicMediaEventSchedulerFactory implements Factory<PeriodicMediaEventScheduler> {
  private final AloysiusReporterModule_Dagger module;

  public AloysiusReporterModule_Dagger_ProvidePeriodicMediaEventSchedulerFactory(
      AloysiusReporterModule_Dagger module) {
    this.module = module;
  }

  @Override
  public PeriodicMediaEventScheduler get() {
    // The module is called on every get, so callers share one scheduler only if the module returns
    // one. A null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.providePeriodicMediaEventScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PeriodicMediaEventScheduler> create(
      AloysiusReporterModule_Dagger module) {
    return new AloysiusReporterModule_Dagger_ProvidePeriodicMediaEventSchedulerFactory(module);
  }
}
