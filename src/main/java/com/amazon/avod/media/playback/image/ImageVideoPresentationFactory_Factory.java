/*
 * Builds ImageVideoPresentationFactory instances through Dagger's Factory interface, starting from
 * four providers that are stored by the constructor or by create. Each get() call makes a new
 * factory. The player, reporter and diagnostics providers are handed over as providers rather than
 * as values. The Context provider is resolved during that call, so each factory is tied to the
 * Context current at its creation.
 */
package com.amazon.avod.media.playback.image;

import android.content.Context;

import com.amazon.avod.media.playback.reporting.VideoPresentationEventReporter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageVideoPresentationFactory_Factory implements Factory<ImageVideoPresentationFactory> {
  private final Provider<ImageVideoPlayer> playerProvider;

  private final Provider<VideoPresentationEventReporter> presentationReporterProvider;

  private final Provider<ImageVideoPlayerDiagnosticsController> diagControllerProvider;

  private final Provider<Context> contextProvider;

  public ImageVideoPresentationFactory_Factory(Provider<ImageVideoPlayer> playerProvider,
      Provider<VideoPresentationEventReporter> presentationReporterProvider,
      Provider<ImageVideoPlayerDiagnosticsController> diagControllerProvider,
      Provider<Context> contextProvider) {
    this.playerProvider = playerProvider;
    this.presentationReporterProvider = presentationReporterProvider;
    this.diagControllerProvider = diagControllerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageVideoPresentationFactory get() {
    // Nothing is cached here: every call yields a distinct factory and asks contextProvider for a
    // Context again, while the other three providers pass through unresolved.
    return new ImageVideoPresentationFactory(playerProvider, presentationReporterProvider, diagControllerProvider, contextProvider.get());
  }

  public static Factory<ImageVideoPresentationFactory> create(Provider<ImageVideoPlayer> playerProvider,
      Provider<VideoPresentationEventReporter> presentationReporterProvider,
      Provider<ImageVideoPlayerDiagnosticsController> diagControllerProvider,
      Provider<Context> contextProvider) {
    return new ImageVideoPresentationFactory_Factory(playerProvider, presentationReporterProvider, diagControllerProvider, contextProvider);
  }
}
