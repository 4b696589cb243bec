/*
 * Supplies QoSEventManagerFactory instances to Dagger by pulling a MediaSystemSharedContext and a
 * QosEventReporterFactory from two injected providers. The providers are captured at construction
 * and read only in get(), so neither dependency is resolved until an instance is requested.
 */
package com.amazon.avod.qos.listeners;

import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.qos.reporter.QosEventReporterFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QoSEventManagerFactory_Factory implements Factory<QoSEventManagerFactory> {
  private final Provider<MediaSystemSharedContext> sharedContextProvider;

  private final Provider<QosEventReporterFactory> qosEventReporterFactoryProvider;

  public QoSEventManagerFactory_Factory(
      Provider<MediaSystemSharedContext> sharedContextProvider,
      Provider<QosEventReporterFactory> qosEventReporterFactoryProvider) {
    this.sharedContextProvider = sharedContextProvider;
    this.qosEventReporterFactoryProvider = qosEventReporterFactoryProvider;
  }

  @Override
  public QoSEventManagerFactory get() {
    // Each call asks both providers again and constructs a new QoSEventManagerFactory. Whether the
    // two arguments are shared between calls depends on the providers' scope, not on this class.
    return new QoSEventManagerFactory(sharedContextProvider.get(), qosEventReporterFactoryProvider.get());
  }

  public static Factory<QoSEventManagerFactory> create(Provider<MediaSystemSharedContext> sharedContextProvider, Provider<QosEventReporterFactory> qosEventReporterFactoryProvider) {
    return new QoSEventManagerFactory_Factory(sharedContextProvider, qosEventReporterFactoryProvider);
  }
}
