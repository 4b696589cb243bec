/*
 * Supplies a QOSCommunicationService by passing each get call to the module's
 * provideQOSCommunicationService method, with no other dependencies.
 */
package com.amazon.avod.media.playback.reporting.aloysius.dagger;

import com.amazon.avod.media.playback.QOSCommunicationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AloysiusReporterModule_Dagger_ProvideQOSCommunicationServiceFactory implements Factory<QOSCommunicationService> {
  private final AloysiusReporterModule_Dagger module;

  public AloysiusReporterModule_Dagger_ProvideQOSCommunicationServiceFactory(
      AloysiusReporterModule_Dagger module) {
    this.module = module;
  }

  @Override
  public QOSCommunicationService get() {
    // Nothing is cached here, so a repeated get returns the same service only if the module does.
    // A null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideQOSCommunicationService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<QOSCommunicationService> create(AloysiusReporterModule_Dagger module) {
    return new AloysiusReporterModule_Dagger_ProvideQOSCommunicationServiceFactory(module);
  }
}
