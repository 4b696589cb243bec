/*
 * Builds a PlaybackSessionFactory for Dagger from fourteen injected providers. The constructor and
 * the static create method only store those providers, so no dependency is built until get() runs.
 * Each get() call resolves ten providers into instances and hands the other four on as providers,
 * in the parameter order of the PlaybackSessionFactory constructor. Nothing is cached between
 * calls, so each get() returns a new PlaybackSessionFactory.
 */
package com.amazon.avod.playback.session;

import com.amazon.avod.content.ContentSessionFactory;
import com.amazon.avod.content.urlvending.ContentUrlFetcher;
import com.amazon.avod.drm.BaseDrmSystem;
import com.amazon.avod.media.ads.internal.AdPlanFactory;
import com.amazon.avod.media.ads.internal.AdUriProxy;
import com.amazon.avod.media.contentcache.VideoCacheManager;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.QOSCommunicationService;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.media.playback.support.PlaybackSupportEvaluator;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.qos.SmoothStreamingVideoPresentationEventReporter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaybackSessionFactory_Factory implements Factory<PlaybackSessionFactory> {
  /**
   * The fields are held for the life of this factory and read only in get(); their declaration
   * order mirrors the constructor and create parameters, which keeps the positional wiring easy to
   * check.
   */
  private final Provider<MediaSystemSharedContext> sharedContextProvider;

  private final Provider<ContentSessionFactory> contentSessionFactoryProvider;

  private final Provider<MediaProfiler> profilerProvider;

  private final Provider<BaseDrmSystem> drmSystemProvider;

  private final Provider<VideoCacheManager> cacheManagerProvider;

  private final Provider<DownloadService> downloadServiceProvider;

  private final Provider<SmoothStreamingVideoPresentationEventReporter> reporterProvider;

  private final Provider<ContentUrlFetcher> urlFetcherProvider;

  private final Provider<PlaybackSupportEvaluator> playbackEvaluatorProvider;

  private final Provider<RendererSchemeController> rendererSchemeControllerProvider;

  private final Provider<AdPlanFactory> adPlanFactoryProvider;

  private final Provider<AdUriProxy> adUriProxyProvider;

  /**
   * Typed as a provider of a nested Factory type, so get() passes on a source of reporter
   * factories rather than a reporter instance.
   */
  private final Provider<PlaybackMediaEventReporters.Factory>
      playbackMediaEventReportersFactoryProvider;

  private final Provider<QOSCommunicationService> qosCommunicationServiceProvider;

  /**
   * Stores each provider without calling get() on it, so building this factory has no side effects
   * on the dependency graph and cannot fail because one dependency is unavailable yet.
   */
  public PlaybackSessionFactory_Factory(
      Provider<MediaSystemSharedContext> sharedContextProvider,
      Provider<ContentSessionFactory> contentSessionFactoryProvider,
      Provider<MediaProfiler> profilerProvider,
      Provider<BaseDrmSystem> drmSystemProvider,
      Provider<VideoCacheManager> cacheManagerProvider,
      Provider<DownloadService> downloadServiceProvider,
      Provider<SmoothStreamingVideoPresentationEventReporter> reporterProvider,
      Provider<ContentUrlFetcher> urlFetcherProvider,
      Provider<PlaybackSupportEvaluator> playbackEvaluatorProvider,
      Provider<RendererSchemeController> rendererSchemeControllerProvider,
      Provider<AdPlanFactory> adPlanFactoryProvider,
      Provider<AdUriProxy> adUriProxyProvider,
      Provider<PlaybackMediaEventReporters.Factory> playbackMediaEventReportersFactoryProvider,
      Provider<QOSCommunicationService> qosCommunicationServiceProvider) {
    this.sharedContextProvider = sharedContextProvider;
    this.contentSessionFactoryProvider = contentSessionFactoryProvider;
    this.profilerProvider = profilerProvider;
    this.drmSystemProvider = drmSystemProvider;
    this.cacheManagerProvider = cacheManagerProvider;
    this.downloadServiceProvider = downloadServiceProvider;
    this.reporterProvider = reporterProvider;
    this.urlFetcherProvider = urlFetcherProvider;
    this.playbackEvaluatorProvider = playbackEvaluatorProvider;
    this.rendererSchemeControllerProvider = rendererSchemeControllerProvider;
    this.adPlanFactoryProvider = adPlanFactoryProvider;
    this.adUriProxyProvider = adUriProxyProvider;
    this.playbackMediaEventReportersFactoryProvider = playbackMediaEventReportersFactoryProvider;
    this.qosCommunicationServiceProvider = qosCommunicationServiceProvider;
  }

  /**
   * Static entry point that wraps the constructor and returns the Factory interface type, so
   * callers depend only on get(); all fourteen providers pass through in the same positional
   * order.
   */
  public static Factory<PlaybackSessionFactory> create(
      Provider<MediaSystemSharedContext> sharedContextProvider,
      Provider<ContentSessionFactory> contentSessionFactoryProvider,
      Provider<MediaProfiler> profilerProvider,
      Provider<BaseDrmSystem> drmSystemProvider,
      Provider<VideoCacheManager> cacheManagerProvider,
      Provider<DownloadService> downloadServiceProvider,
      Provider<SmoothStreamingVideoPresentationEventReporter> reporterProvider,
      Provider<ContentUrlFetcher> urlFetcherProvider,
      Provider<PlaybackSupportEvaluator> playbackEvaluatorProvider,
      Provider<RendererSchemeController> rendererSchemeControllerProvider,
      Provider<AdPlanFactory> adPlanFactoryProvider,
      Provider<AdUriProxy> adUriProxyProvider,
      Provider<PlaybackMediaEventReporters.Factory> playbackMediaEventReportersFactoryProvider,
      Provider<QOSCommunicationService> qosCommunicationServiceProvider) {
    return new PlaybackSessionFactory_Factory(
        sharedContextProvider,
        contentSessionFactoryProvider,
        profilerProvider,
        drmSystemProvider,
        cacheManagerProvider,
        downloadServiceProvider,
        reporterProvider,
        urlFetcherProvider,
        playbackEvaluatorProvider,
        rendererSchemeControllerProvider,
        adPlanFactoryProvider,
        adUriProxyProvider,
        playbackMediaEventReportersFactoryProvider,
        qosCommunicationServiceProvider);
  }

  /**
   * Resolves the providers in constructor order, so if a provider throws, the ones listed after it
   * are not called and no PlaybackSessionFactory is built.
   */
  @Override
  public PlaybackSessionFactory get() {
    // Ten arguments are resolved with get() right here, while reporterProvider,
    // urlFetcherProvider, adPlanFactoryProvider and playbackMediaEventReportersFactoryProvider are
    // passed unresolved, so the PlaybackSessionFactory decides when, or whether, to obtain those.
    // Because the arguments are positional and several share a Provider type shape, adding,
    // removing or reordering a parameter of the PlaybackSessionFactory constructor must be matched
    // here, in the fields, in the constructor and in create. Whether repeated get() calls share
    // dependency instances depends only on what each provider returns.
    return new PlaybackSessionFactory(
        sharedContextProvider.get(),
        contentSessionFactoryProvider.get(),
        profilerProvider.get(),
        drmSystemProvider.get(),
        cacheManagerProvider.get(),
        downloadServiceProvider.get(),
        reporterProvider,
        urlFetcherProvider,
        playbackEvaluatorProvider.get(),
        rendererSchemeControllerProvider.get(),
        adPlanFactoryProvider,
        adUriProxyProvider.get(),
        playbackMediaEventReportersFactoryProvider,
        qosCommunicationServiceProvider.get());
  }
}
