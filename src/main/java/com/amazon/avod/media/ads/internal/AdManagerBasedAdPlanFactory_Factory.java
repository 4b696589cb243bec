/*
 * Implements Dagger's Factory for AdManagerBasedAdPlanFactory. It holds one Provider per argument
 * of the public constructor. On each get it asks every Provider for a value and calls that
 * constructor with the values in order. The static create method wraps the eight Providers into
 * such a factory.
 */
package com.amazon.avod.media.ads.internal;

import com.amazon.avod.media.ads.AdvertisingIdCollector;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.playback.FirstMatchVideoPresentationFactory;
import com.amazon.avod.media.playback.QOSCommunicationService;
import com.amazon.avod.media.playback.support.PlaybackSupportEvaluator;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Nothing is cached here, so each get builds a fresh AdManagerBasedAdPlanFactory with its own
 * AdManagerBasedFactory, playback resources client and cookie store.
 */
public final class AdManagerBasedAdPlanFactory_Factory
    implements Factory<AdManagerBasedAdPlanFactory> {
  private final Provider<MediaSystemSharedContext> sharedContextProvider;

  private final Provider<FirstMatchVideoPresentationFactory> videoPresentationFactoryProvider;

  private final Provider<AdUriProxy> adUriProxyProvider;

  private final Provider<DownloadService> downloadServiceProvider;

  private final Provider<PlaybackSupportEvaluator> playbackSupportEvaluatorProvider;

  private final Provider<QOSCommunicationService> qosCommunicationServiceProvider;

  private final Provider<AdvertisingIdCollector> advertisingIdCollectorProvider;

  private final Provider<AndroidVideoPlayerV2Cache> androidVideoPlayerV2CacheProvider;

  /**
   * Only stores the Providers without calling them, so no dependency is resolved until get runs.
   */
  public AdManagerBasedAdPlanFactory_Factory(
      Provider<MediaSystemSharedContext> sharedContextProvider,
      Provider<FirstMatchVideoPresentationFactory> videoPresentationFactoryProvider,
      Provider<AdUriProxy> adUriProxyProvider,
      Provider<DownloadService> downloadServiceProvider,
      Provider<PlaybackSupportEvaluator> playbackSupportEvaluatorProvider,
      Provider<QOSCommunicationService> qosCommunicationServiceProvider,
      Provider<AdvertisingIdCollector> advertisingIdCollectorProvider,
      Provider<AndroidVideoPlayerV2Cache> androidVideoPlayerV2CacheProvider) {
    this.sharedContextProvider = sharedContextProvider;
    this.videoPresentationFactoryProvider = videoPresentationFactoryProvider;
    this.adUriProxyProvider = adUriProxyProvider;
    this.downloadServiceProvider = downloadServiceProvider;
    this.playbackSupportEvaluatorProvider = playbackSupportEvaluatorProvider;
    this.qosCommunicationServiceProvider = qosCommunicationServiceProvider;
    this.advertisingIdCollectorProvider = advertisingIdCollectorProvider;
    this.androidVideoPlayerV2CacheProvider = androidVideoPlayerV2CacheProvider;
  }

  /**
   * Calls each Provider once per get, in the public constructor's parameter order. The constructor
   * reuses the single QOS service value for three collaborators.
   */
  @Override
  public AdManagerBasedAdPlanFactory get() {
    return new AdManagerBasedAdPlanFactory(
        sharedContextProvider.get(),
        videoPresentationFactoryProvider.get(),
        adUriProxyProvider.get(),
        downloadServiceProvider.get(),
        playbackSupportEvaluatorProvider.get(),
        qosCommunicationServiceProvider.get(),
        advertisingIdCollectorProvider.get(),
        androidVideoPlayerV2CacheProvider.get());
  }

  /**
   * Equivalent to calling the constructor, but returns the result typed as the Factory interface.
   */
  public static Factory<AdManagerBasedAdPlanFactory> create(
      Provider<MediaSystemSharedContext> sharedContextProvider,
      Provider<FirstMatchVideoPresentationFactory> videoPresentationFactoryProvider,
      Provider<AdUriProxy> adUriProxyProvider,
      Provider<DownloadService> downloadServiceProvider,
      Provider<PlaybackSupportEvaluator> playbackSupportEvaluatorProvider,
      Provider<QOSCommunicationService> qosCommunicationServiceProvider,
      Provider<AdvertisingIdCollector> advertisingIdCollectorProvider,
      Provider<AndroidVideoPlayerV2Cache> androidVideoPlayerV2CacheProvider) {
    return new AdManagerBasedAdPlanFactory_Factory(
        sharedContextProvider,
        videoPresentationFactoryProvider,
        adUriProxyProvider,
        downloadServiceProvider,
        playbackSupportEvaluatorProvider,
        qosCommunicationServiceProvider,
        advertisingIdCollectorProvider,
        androidVideoPlayerV2CacheProvider);
  }
}
