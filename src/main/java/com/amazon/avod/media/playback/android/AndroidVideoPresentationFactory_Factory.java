/*
 * Dagger factory that builds a new AndroidVideoPresentationFactory on each get(). The shared
 * context and the V2 cache are resolved once, when get() runs, and fixed for that factory's
 * lifetime. The player, reporter, diagnostics controller and QOS service stay as providers, so the
 * built factory resolves them later for each player or presentation it creates.
 */
package com.amazon.avod.media.playback.android;

import com.amazon.avod.media.ads.internal.AndroidVideoPlayerV2Cache;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.playback.QOSCommunicationService;
import com.amazon.avod.media.playback.reporting.VideoPresentationEventReporter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AndroidVideoPresentationFactory_Factory implements Factory<AndroidVideoPresentationFactory> {
  /**
   * Passed through as the presentation factory's player provider, its first constructor argument.
   */
  private final Provider<AndroidVideoPlayer> viewProvider;
  private final Provider<VideoPresentationEventReporter> presentationReporterProvider;
  private final Provider<AndroidVideoPlayerDiagnosticsController> diagControllerProvider;
  private final Provider<MediaSystemSharedContext> contextProvider;
  private final Provider<QOSCommunicationService> qosCommunicationServiceProvider;
  private final Provider<AndroidVideoPlayerV2Cache> androidVideoPlayerV2CacheProvider;

  public AndroidVideoPresentationFactory_Factory(
      Provider<AndroidVideoPlayer> viewProvider,
      Provider<VideoPresentationEventReporter> presentationReporterProvider,
      Provider<AndroidVideoPlayerDiagnosticsController> diagControllerProvider,
      Provider<MediaSystemSharedContext> contextProvider,
      Provider<QOSCommunicationService> qosCommunicationServiceProvider,
      Provider<AndroidVideoPlayerV2Cache> androidVideoPlayerV2CacheProvider) {
    this.viewProvider = viewProvider;
    this.presentationReporterProvider = presentationReporterProvider;
    this.diagControllerProvider = diagControllerProvider;
    this.contextProvider = contextProvider;
    this.qosCommunicationServiceProvider = qosCommunicationServiceProvider;
    this.androidVideoPlayerV2CacheProvider = androidVideoPlayerV2CacheProvider;
  }

  public static Factory<AndroidVideoPresentationFactory> create(
      Provider<AndroidVideoPlayer> viewProvider,
      Provider<VideoPresentationEventReporter> presentationReporterProvider,
      Provider<AndroidVideoPlayerDiagnosticsController> diagControllerProvider,
      Provider<MediaSystemSharedContext> contextProvider,
      Provider<QOSCommunicationService> qosCommunicationServiceProvider,
      Provider<AndroidVideoPlayerV2Cache> androidVideoPlayerV2CacheProvider) {
    // Only wraps the providers; nothing is resolved until get() is called.
    return new AndroidVideoPresentationFactory_Factory(viewProvider, presentationReporterProvider, diagControllerProvider, contextProvider, qosCommunicationServiceProvider, androidVideoPlayerV2CacheProvider);
  }

  @Override
  public AndroidVideoPresentationFactory get() {
    // Only contextProvider and androidVideoPlayerV2CacheProvider are called here. Swapping one of
    // the other arguments for a resolved instance would not compile, because the presentation
    // factory's constructor takes those as providers.
    return new AndroidVideoPresentationFactory(viewProvider, presentationReporterProvider, diagControllerProvider, contextProvider.get(), qosCommunicationServiceProvider, androidVideoPlayerV2CacheProvider.get());
  }
}
