/*
 * Supplies AVODContentUrlFetcher instances to the dependency graph: it holds one provider per
 * argument of the fetcher's injected constructor and, on each get, pulls a value from every
 * provider and builds a new fetcher.
 */
package com.amazon.avod.media.service;

import com.amazon.avod.media.ads.AdvertisingIdCollector;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.QOSCommunicationService;
import com.amazon.avod.media.playback.support.PlaybackSupportEvaluator;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * This class is generated and should not be manually edited.
 */
public final class AVODContentUrlFetcher_Factory implements Factory<AVODContentUrlFetcher> {
  /**
   * Each provider is queried again on every get, so what a fetcher receives depends on how each
   * provider is scoped.
   */
  private final Provider<MediaProfiler> mediaProfilerProvider;

  private final Provider<PlaybackSupportEvaluator> supportEvaluatorProvider;

  private final Provider<AdvertisingIdCollector> advertisingIdCollectorProvider;

  private final Provider<QOSCommunicationService> qosCommunicationServiceProvider;

  public AVODContentUrlFetcher_Factory(
      Provider<MediaProfiler> mediaProfilerProvider,
      Provider<PlaybackSupportEvaluator> supportEvaluatorProvider,
      Provider<AdvertisingIdCollector> advertisingIdCollectorProvider,
      Provider<QOSCommunicationService> qosCommunicationServiceProvider) {
    this.mediaProfilerProvider = mediaProfilerProvider;
    this.supportEvaluatorProvider = supportEvaluatorProvider;
    this.advertisingIdCollectorProvider = advertisingIdCollectorProvider;
    this.qosCommunicationServiceProvider = qosCommunicationServiceProvider;
  }

  @Override
  public AVODContentUrlFetcher get() {
    // Uses the four-argument injected constructor, so the service clients and configs are created
    // inside the fetcher rather than supplied here.
    return new AVODContentUrlFetcher(
        mediaProfilerProvider.get(),
        supportEvaluatorProvider.get(),
        advertisingIdCollectorProvider.get(),
        qosCommunicationServiceProvider.get());
  }

  /**
   * Static equivalent of the constructor, returning the factory typed as Factory.
   */
  public static Factory<AVODContentUrlFetcher> create(
      Provider<MediaProfiler> mediaProfilerProvider,
      Provider<PlaybackSupportEvaluator> supportEvaluatorProvider,
      Provider<AdvertisingIdCollector> advertisingIdCollectorProvider,
      Provider<QOSCommunicationService> qosCommunicationServiceProvider) {
    return new AVODContentUrlFetcher_Factory(
        mediaProfilerProvider,
        supportEvaluatorProvider,
        advertisingIdCollectorProvider,
        qosCommunicationServiceProvider);
  }
}
