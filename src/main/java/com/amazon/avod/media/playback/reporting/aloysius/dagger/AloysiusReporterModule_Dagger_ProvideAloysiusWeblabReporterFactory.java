/*
 * Supplies a MediaEventProducer by passing a MediaEventQueue from the queue provider into the
 * module's provideAloysiusWeblabReporter method. The factory holds both references and does no
 * work until get is called.
 */
package com.amazon.avod.media.playback.reporting.aloysius.dagger;

import com.amazon.avod.media.events.MediaEventProducer;
import com.amazon.avod.media.events.MediaEventQueue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AloysiusReporterModule_Dagger_ProvideAloysiusWeblabReporterFactory implements Factory<MediaEventProducer> {
  private final AloysiusReporterModule_Dagger module;

  private final Provider<MediaEventQueue> mediaEventQueueProvider;

  public AloysiusReporterModule_Dagger_ProvideAloysiusWeblabReporterFactory(
      AloysiusReporterModule_Dagger module, Provider<MediaEventQueue> mediaEventQueueProvider) {
    this.module = module;
    this.mediaEventQueueProvider = mediaEventQueueProvider;
  }

  @Override
  public MediaEventProducer get() {
    // Each call fetches a queue from the provider and calls the module again, so any sharing of
    // queue or producer depends on them. A null result throws NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.provideAloysiusWeblabReporter(mediaEventQueueProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only wraps the two references; no queue is requested here.
   */
  public static Factory<MediaEventProducer> create(AloysiusReporterModule_Dagger module,
      Provider<MediaEventQueue> mediaEventQueueProvider) {
    return new AloysiusReporterModule_Dagger_ProvideAloysiusWeblabReporterFactory(module, mediaEventQueueProvider);
  }
}
