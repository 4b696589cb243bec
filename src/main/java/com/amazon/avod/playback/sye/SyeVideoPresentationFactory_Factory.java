/*
 * Supplies SyeVideoPresentationFactory instances to Dagger from five injected providers, one for
 * each argument of the factory's public constructor. The remaining collaborators come from that
 * constructor's singletons.
 */
package com.amazon.avod.playback.sye;

import android.content.Context;

import com.amazon.avod.media.ads.AdvertisingIdCollector;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.playback.reporting.EventReporterFactory;
import com.amazon.avod.media.playback.reporting.aloysius.SyeAloysiusReporters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyeVideoPresentationFactory_Factory implements Factory<SyeVideoPresentationFactory> {
  /**
   * Each provider is queried only inside get, never in the constructor, so creating this object
   * resolves no dependencies.
   */
  private final Provider<SyeAloysiusReporters.Factory> reporterFactoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<EventReporterFactory> qosReporterFactoryProvider;

  private final Provider<AdvertisingIdCollector> advertisingIdCollectorProvider;

  private final Provider<MediaSystemSharedContext> sharedContextProvider;

  public SyeVideoPresentationFactory_Factory(
      Provider<SyeAloysiusReporters.Factory> reporterFactoryProvider,
      Provider<Context> contextProvider,
      Provider<EventReporterFactory> qosReporterFactoryProvider,
      Provider<AdvertisingIdCollector> advertisingIdCollectorProvider,
      Provider<MediaSystemSharedContext> sharedContextProvider) {
    this.reporterFactoryProvider = reporterFactoryProvider;
    this.contextProvider = contextProvider;
    this.qosReporterFactoryProvider = qosReporterFactoryProvider;
    this.advertisingIdCollectorProvider = advertisingIdCollectorProvider;
    this.sharedContextProvider = sharedContextProvider;
  }

  /**
   * Static entry point that wraps the five providers in a new instance; it returns the Dagger
   * Factory type instead of the concrete class.
   */
  public static Factory<SyeVideoPresentationFactory> create(
      Provider<SyeAloysiusReporters.Factory> reporterFactoryProvider,
      Provider<Context> contextProvider,
      Provider<EventReporterFactory> qosReporterFactoryProvider,
      Provider<AdvertisingIdCollector> advertisingIdCollectorProvider,
      Provider<MediaSystemSharedContext> sharedContextProvider) {
    return new SyeVideoPresentationFactory_Factory(reporterFactoryProvider, contextProvider, qosReporterFactoryProvider, advertisingIdCollectorProvider, sharedContextProvider);
  }

  /**
   * Every call pulls a value from each provider and builds a new SyeVideoPresentationFactory; no
   * instance is cached here. A provider that returns null makes the factory's constructor throw.
   */
  @Override
  public SyeVideoPresentationFactory get() {
    return new SyeVideoPresentationFactory(reporterFactoryProvider.get(), contextProvider.get(), qosReporterFactoryProvider.get(), advertisingIdCollectorProvider.get(), sharedContextProvider.get());
  }
}
