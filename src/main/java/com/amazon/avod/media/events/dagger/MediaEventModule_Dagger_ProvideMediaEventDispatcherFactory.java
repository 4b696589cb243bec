/*
 * Wires the MediaEventDispatcher into the graph. It keeps the module plus six providers, one for
 * each dispatcher input, and on every get() it resolves them all and calls
 * provideMediaEventDispatcher. Because several of those inputs are themselves built by other
 * factories from further providers, one get() here can trigger construction of the database
 * supplier, the DAOs, the report client and an executor. A null result is rejected with a
 * NullPointerException.
 */
package com.amazon.avod.media.events.dagger;

import com.amazon.avod.media.events.BatchDispatcherListener;
import com.amazon.avod.media.events.MediaEventDispatcher;
import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.events.MediaReportDispatcherServices;
import com.amazon.avod.media.events.dao.MediaReportDAO;
import com.amazon.avod.qos.reporter.QosEventReporterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

public final class MediaEventModule_Dagger_ProvideMediaEventDispatcherFactory implements Factory<MediaEventDispatcher> {
  private final MediaEventModule_Dagger module;
  private final Provider<MediaEventQueue> queueProvider;
  private final Provider<MediaReportDAO> mediaReportDAOProvider;
  private final Provider<MediaReportDispatcherServices> mediaReportDispatcherServicesProvider;
  private final Provider<ScheduledExecutorService> scheduledExecutorServiceProvider;
  private final Provider<QosEventReporterFactory> reporterFactoryProvider;
  /**
   * The listener provider is resolved last, after the QoS reporter factory, matching the last
   * parameter of the module method.
   */
  private final Provider<BatchDispatcherListener> batchDispatcherListenerProvider;
  
  public MediaEventModule_Dagger_ProvideMediaEventDispatcherFactory(MediaEventModule_Dagger module, Provider<MediaEventQueue> queueProvider, Provider<MediaReportDAO> mediaReportDAOProvider, Provider<MediaReportDispatcherServices> mediaReportDispatcherServicesProvider, Provider<ScheduledExecutorService> scheduledExecutorServiceProvider, Provider<QosEventReporterFactory> reporterFactoryProvider, Provider<BatchDispatcherListener> batchDispatcherListenerProvider) {  
    this.module = module;
    this.queueProvider = queueProvider;
    this.mediaReportDAOProvider = mediaReportDAOProvider;
    this.mediaReportDispatcherServicesProvider = mediaReportDispatcherServicesProvider;
    this.scheduledExecutorServiceProvider = scheduledExecutorServiceProvider;
    this.reporterFactoryProvider = reporterFactoryProvider;
    this.batchDispatcherListenerProvider = batchDispatcherListenerProvider;
  }
  
  @Override
  public MediaEventDispatcher get() {      
    // Providers are read left to right: queue, report DAO, services, executor, QoS reporter
    // factory, batch listener. If any provider throws, the module is never called and no
    // dispatcher is built.
    return Preconditions.checkNotNull(
        module.provideMediaEventDispatcher(queueProvider.get(), mediaReportDAOProvider.get(), mediaReportDispatcherServicesProvider.get(), scheduledExecutorServiceProvider.get(), reporterFactoryProvider.get(), batchDispatcherListenerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static form of the constructor; the six providers must be given in the same order as the
   * constructor parameters.
   */
  public static Factory<MediaEventDispatcher> create(MediaEventModule_Dagger module, Provider<MediaEventQueue> queueProvider, Provider<MediaReportDAO> mediaReportDAOProvider, Provider<MediaReportDispatcherServices> mediaReportDispatcherServicesProvider, Provider<ScheduledExecutorService> scheduledExecutorServiceProvider, Provider<QosEventReporterFactory> reporterFactoryProvider, Provider<BatchDispatcherListener> batchDispatcherListenerProvider) {    
    return new MediaEventModule_Dagger_ProvideMediaEventDispatcherFactory(module, queueProvider, mediaReportDAOProvider, mediaReportDispatcherServicesProvider, scheduledExecutorServiceProvider, reporterFactoryProvider, batchDispatcherListenerProvider);
  }
}
