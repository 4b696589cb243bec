/*
 * A Dagger factory that builds a DrmSystemImpl from six injected providers. The constructor or the
 * static create method stores the providers. Each call to get asks every provider for a value and
 * passes the six values, in a fixed order, to the DrmSystemImpl constructor, so each call builds a
 * new DrmSystemImpl. Nothing is cached between calls.
 */
package com.amazon.avod.drm.playready;

import com.amazon.avod.drm.widevine.WidevineLicensingService;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.reporting.EventReporterFactory;
import com.amazon.avod.media.playback.support.RendererSchemeController;

import dagger.internal.Factory;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class DrmSystemImpl_Factory implements Factory<DrmSystemImpl> {
  /**
   * The providers themselves are stored, not their values, so dependencies are resolved on each
   * get rather than when the factory is built.
   */
  private final Provider<RendererSchemeController> rendererSchemeControllerProvider;
  private final Provider<EventReporterFactory> eventReporterFactoryProvider;
  private final Provider<ExecutorService> executorServiceProvider;
  private final Provider<PlayReadyLicensingService> playReadyLicensingServiceProvider;
  private final Provider<WidevineLicensingService> widevineLicensingServiceProvider;
  private final Provider<MediaProfiler> mediaProfilerProvider;

  public DrmSystemImpl_Factory(
      Provider<RendererSchemeController> rendererSchemeControllerProvider,
      Provider<EventReporterFactory> eventReporterFactoryProvider,
      Provider<ExecutorService> executorServiceProvider,
      Provider<PlayReadyLicensingService> playReadyLicensingServiceProvider,
      Provider<WidevineLicensingService> widevineLicensingServiceProvider,
      Provider<MediaProfiler> mediaProfilerProvider) {
    this.rendererSchemeControllerProvider = rendererSchemeControllerProvider;
    this.eventReporterFactoryProvider = eventReporterFactoryProvider;
    this.executorServiceProvider = executorServiceProvider;
    this.playReadyLicensingServiceProvider = playReadyLicensingServiceProvider;
    this.widevineLicensingServiceProvider = widevineLicensingServiceProvider;
    this.mediaProfilerProvider = mediaProfilerProvider;
  }

  @Override
  public DrmSystemImpl get() {
    // The argument order must match the DrmSystemImpl constructor's parameters. All six types
    // differ, so a mismatch fails to compile.
    return new DrmSystemImpl(
        rendererSchemeControllerProvider.get(),
        eventReporterFactoryProvider.get(),
        executorServiceProvider.get(),
        playReadyLicensingServiceProvider.get(),
        widevineLicensingServiceProvider.get(),
        mediaProfilerProvider.get());
  }

  /**
   * A static entry point that does the same as the constructor but returns the result typed as the
   * Factory interface.
   */
  public static Factory<DrmSystemImpl> create(
      Provider<RendererSchemeController> rendererSchemeControllerProvider,
      Provider<EventReporterFactory> eventReporterFactoryProvider,
      Provider<ExecutorService> executorServiceProvider,
      Provider<PlayReadyLicensingService> playReadyLicensingServiceProvider,
      Provider<WidevineLicensingService> widevineLicensingServiceProvider,
      Provider<MediaProfiler> mediaProfilerProvider) {
    return new DrmSystemImpl_Factory(
        rendererSchemeControllerProvider,
        eventReporterFactoryProvider,
        executorServiceProvider,
        playReadyLicensingServiceProvider,
        widevineLicensingServiceProvider,
        mediaProfilerProvider);
  }
}
