/*
 * Supplies AdEnabledVideoPresentationFactory instances to Dagger from eight providers stored at
 * construction. Each get() builds a new factory through the public constructor. Five providers are
 * resolved at that moment, while the AdEnabledVideoPlayer, AdPlanFactory and VolumeManager
 * providers are passed through unresolved, so the built factory can draw a new object from them
 * for each presentation.
 */
package com.amazon.avod.playback.session;

import com.amazon.avod.media.ads.AdvertisingIdCollector;
import com.amazon.avod.media.ads.internal.AdEnabledVideoPlayer;
import com.amazon.avod.media.ads.internal.AdPlanFactory;
import com.amazon.avod.media.ads.internal.AdUriProxy;
import com.amazon.avod.media.framework.volume.VolumeManager;

import dagger.internal.Factory;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

/**
 * This class is used by dagger to construct {@link
 * com.amazon.avod.playback.session.AdEnabledVideoPresentationFactory}
 */
public final class AdEnabledVideoPresentationFactory_Factory implements Factory<AdEnabledVideoPresentationFactory> {
  /**
   * Resolved once per get() and handed to the factory as a plain PlaybackSessionFactory.
   */
  private final Provider<PlaybackSessionFactory> playbackSessionFactoryProvider;
  private final Provider<AmazonVideoPlayerFactory> amazonVideoPlayerFactoryProvider;
  /**
   * Passed through as a provider, unlike the resolved arguments, because the built factory calls
   * it once per presentation.
   */
  private final Provider<AdEnabledVideoPlayer> adEnabledVideoPlayerProvider;
  private final Provider<AdPlanFactory> adPlanFactoryProvider;
  private final Provider<VolumeManager> volumeManagerProvider;
  private final Provider<AdvertisingIdCollector> advertisingIdCollectorProvider;
  private final Provider<ExecutorService> executorProvider;
  private final Provider<AdUriProxy> adUriProxyProvider;

  /**
   * Stores the providers without null checks; a null provider fails only when get() calls it, or
   * later when the target factory's own checks reject a null it produced.
   */
  public AdEnabledVideoPresentationFactory_Factory(
      Provider<PlaybackSessionFactory> playbackSessionFactoryProvider,
      Provider<AmazonVideoPlayerFactory> amazonVideoPlayerFactoryProvider,
      Provider<AdEnabledVideoPlayer> adEnabledVideoPlayerProvider,
      Provider<AdPlanFactory> adPlanFactoryProvider,
      Provider<VolumeManager> volumeManagerProvider,
      Provider<AdvertisingIdCollector> advertisingIdCollectorProvider,
      Provider<ExecutorService> executorProvider,
      Provider<AdUriProxy> adUriProxyProvider) {
    this.playbackSessionFactoryProvider = playbackSessionFactoryProvider;
    this.amazonVideoPlayerFactoryProvider = amazonVideoPlayerFactoryProvider;
    this.adEnabledVideoPlayerProvider = adEnabledVideoPlayerProvider;
    this.adPlanFactoryProvider = adPlanFactoryProvider;
    this.volumeManagerProvider = volumeManagerProvider;
    this.advertisingIdCollectorProvider = advertisingIdCollectorProvider;
    this.executorProvider = executorProvider;
    this.adUriProxyProvider = adUriProxyProvider;
  }

  /**
   * Each call builds a separate factory. The resolved arguments come from whatever the providers
   * return at that moment, so the providers decide whether successive factories share them.
   */
  @Override
  public AdEnabledVideoPresentationFactory get() {
    // Argument order must match the public constructor. The third, fourth and fifth arguments are
    // the providers themselves, not their values.
    return new AdEnabledVideoPresentationFactory(
        playbackSessionFactoryProvider.get(),
        amazonVideoPlayerFactoryProvider.get(),
        adEnabledVideoPlayerProvider,
        adPlanFactoryProvider,
        volumeManagerProvider,
        advertisingIdCollectorProvider.get(),
        executorProvider.get(),
        adUriProxyProvider.get());
  }

  /**
   * Static shortcut that simply calls the constructor with the same eight providers.
   */
  public static Factory<AdEnabledVideoPresentationFactory> create(
      Provider<PlaybackSessionFactory> playbackSessionFactoryProvider,
      Provider<AmazonVideoPlayerFactory> amazonVideoPlayerFactoryProvider,
      Provider<AdEnabledVideoPlayer> adEnabledVideoPlayerProvider,
      Provider<AdPlanFactory> adPlanFactoryProvider,
      Provider<VolumeManager> volumeManagerProvider,
      Provider<AdvertisingIdCollector> advertisingIdCollectorProvider,
      Provider<ExecutorService> executorProvider,
      Provider<AdUriProxy> adUriProxyProvider) {
    return new AdEnabledVideoPresentationFactory_Factory(playbackSessionFactoryProvider, amazonVideoPlayerFactoryProvider, adEnabledVideoPlayerProvider, adPlanFactoryProvider, volumeManagerProvider, advertisingIdCollectorProvider, executorProvider, adUriProxyProvider);
  }
}
