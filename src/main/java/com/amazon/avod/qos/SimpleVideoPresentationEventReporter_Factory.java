/*
 * Dagger factory that builds a new SimpleVideoPresentationEventReporter on every get, passing the
 * provider's current QosEventReporterFactory; create is the static entry point that wraps that
 * provider.
 */
package com.amazon.avod.qos;

import com.amazon.avod.qos.reporter.QosEventReporterFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SimpleVideoPresentationEventReporter_Factory implements
    Factory<SimpleVideoPresentationEventReporter> {
  private final Provider<QosEventReporterFactory> reporterFactoryProvider;

  public SimpleVideoPresentationEventReporter_Factory(Provider<QosEventReporterFactory> reporterFactoryProvider) {
    this.reporterFactoryProvider = reporterFactoryProvider;
  }

  @Override
  public SimpleVideoPresentationEventReporter get() {
    // Nothing is cached here: each call yields a separate reporter, and the provider is consulted
    // every time.
    return new SimpleVideoPresentationEventReporter(reporterFactoryProvider.get());
  }

  public static Factory<SimpleVideoPresentationEventReporter> create(Provider<QosEventReporterFactory> reporterFactoryProvider) {
    return new SimpleVideoPresentationEventReporter_Factory(reporterFactoryProvider);
  }
}
