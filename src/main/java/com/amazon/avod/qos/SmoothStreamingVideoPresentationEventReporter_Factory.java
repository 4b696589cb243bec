/*
 * Dagger factory that builds a new SmoothStreamingVideoPresentationEventReporter on every get,
 * pulling a QosEventReporterFactory and a MediaSystemSharedContext from their providers. The
 * static create wraps the two providers into a factory. Because it goes through the public
 * constructor, each instance gets freshly created content, licensing and playback listeners and
 * its own PMET reporter.
 */
package com.amazon.avod.qos;

import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.qos.reporter.QosEventReporterFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SmoothStreamingVideoPresentationEventReporter_Factory implements
    Factory<SmoothStreamingVideoPresentationEventReporter> {
  private final Provider<QosEventReporterFactory> reporterFactoryProvider;
  private final Provider<MediaSystemSharedContext> contextProvider;

  public SmoothStreamingVideoPresentationEventReporter_Factory(
      Provider<QosEventReporterFactory> reporterFactoryProvider,
      Provider<MediaSystemSharedContext> contextProvider) {
    this.reporterFactoryProvider = reporterFactoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SmoothStreamingVideoPresentationEventReporter get() {
    // Both providers are queried on each call, in argument order, so nothing is shared between
    // returned instances by this factory itself.
    return new SmoothStreamingVideoPresentationEventReporter(
        reporterFactoryProvider.get(),
        contextProvider.get());
  }

  public static Factory<SmoothStreamingVideoPresentationEventReporter> create(
      Provider<QosEventReporterFactory> reporterFactoryProvider,
      Provider<MediaSystemSharedContext> contextProvider) {
    return new SmoothStreamingVideoPresentationEventReporter_Factory(reporterFactoryProvider, contextProvider);
  }
}
