/*
 * Supplies DefaultHeuristicsConfigurationSynchronizer instances to Dagger by taking an
 * EventReporterFactory from the given provider and passing it to the public constructor.
 */
package com.amazon.avod.media.service.playbackoptimizationservice;

import com.amazon.avod.media.playback.reporting.EventReporterFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultHeuristicsConfigurationSynchronizer_Factory implements Factory<DefaultHeuristicsConfigurationSynchronizer> {
  private final Provider<EventReporterFactory> eventReporterFactoryProvider;

  public DefaultHeuristicsConfigurationSynchronizer_Factory(
      Provider<EventReporterFactory> eventReporterFactoryProvider) {
    this.eventReporterFactoryProvider = eventReporterFactoryProvider;
  }

  @Override
  public DefaultHeuristicsConfigurationSynchronizer get() {
    return new DefaultHeuristicsConfigurationSynchronizer(eventReporterFactoryProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static Factory<DefaultHeuristicsConfigurationSynchronizer> create(
      Provider<EventReporterFactory> eventReporterFactoryProvider) {
    return new DefaultHeuristicsConfigurationSynchronizer_Factory(eventReporterFactoryProvider);
  }
}
