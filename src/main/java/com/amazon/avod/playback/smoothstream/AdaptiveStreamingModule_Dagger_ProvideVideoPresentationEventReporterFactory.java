/*
 * Supplies a VideoPresentationEventReporter by taking a SimpleVideoPresentationEventReporter from
 * the given provider and passing it through the module, which returns the same object under the
 * interface type. Each get asks the provider afresh, so any sharing of instances comes from that
 * provider.
 */
package com.amazon.avod.playback.smoothstream;

import com.amazon.avod.media.playback.reporting.VideoPresentationEventReporter;
import com.amazon.avod.qos.SimpleVideoPresentationEventReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdaptiveStreamingModule_Dagger_ProvideVideoPresentationEventReporterFactory implements Factory<VideoPresentationEventReporter> {
  private final AdaptiveStreamingModule_Dagger module;
  private final Provider<SimpleVideoPresentationEventReporter> reporterProvider;

  public AdaptiveStreamingModule_Dagger_ProvideVideoPresentationEventReporterFactory(AdaptiveStreamingModule_Dagger module,
      Provider<SimpleVideoPresentationEventReporter> reporterProvider) {
    this.module = module;
    this.reporterProvider = reporterProvider;
  }

  @Override
  public VideoPresentationEventReporter get() {
    // A null from the provider reaches checkNotNull unchanged and makes it throw a
    // NullPointerException with the fixed message.
    return Preconditions.checkNotNull(
        module.provideVideoPresentationEventReporter(reporterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VideoPresentationEventReporter> create(AdaptiveStreamingModule_Dagger module,
      Provider<SimpleVideoPresentationEventReporter> reporterProvider) {
    return new AdaptiveStreamingModule_Dagger_ProvideVideoPresentationEventReporterFactory(module, reporterProvider);
  }
}
