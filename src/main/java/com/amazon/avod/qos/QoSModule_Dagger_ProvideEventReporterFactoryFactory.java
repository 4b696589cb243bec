/*
 * Supplies an EventReporterFactory by passing the QosEventReporterFactory from its provider to the
 * module's provide method.
 */
package com.amazon.avod.qos;

import com.amazon.avod.media.playback.reporting.EventReporterFactory;
import com.amazon.avod.qos.reporter.QosEventReporterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class QoSModule_Dagger_ProvideEventReporterFactoryFactory implements Factory<EventReporterFactory> {
  private final QoSModule_Dagger module;

  private final Provider<QosEventReporterFactory> reporterFactoryProvider;

  public QoSModule_Dagger_ProvideEventReporterFactoryFactory(QoSModule_Dagger module, Provider<QosEventReporterFactory> reporterFactoryProvider) {
    this.module = module;
    this.reporterFactoryProvider = reporterFactoryProvider;
  }

  @Override
  public EventReporterFactory get() {
    // Takes a value from the provider on each call and throws a NullPointerException with this
    // message if the module returns null.
    return Preconditions.checkNotNull(module.provideEventReporterFactory(reporterFactoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static way to build this factory from a module and a provider.
   */
  public static Factory<EventReporterFactory> create(QoSModule_Dagger module, Provider<QosEventReporterFactory> reporterFactoryProvider) {
    return new QoSModule_Dagger_ProvideEventReporterFactoryFactory(module, reporterFactoryProvider);
  }

  /**
   * Calls the module method directly with a given factory, without going through the provider or
   * the null check.
   */
  public static EventReporterFactory proxyProvideEventReporterFactory(QoSModule_Dagger instance, QosEventReporterFactory reporterFactory) {
    return instance.provideEventReporterFactory(reporterFactory);
  }
}
