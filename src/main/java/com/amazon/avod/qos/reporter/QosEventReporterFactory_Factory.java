/*
 * Dagger-style factory that keeps two providers and, on each get(), asks both for a value and
 * builds a new QosEventReporterFactory, so nothing is cached at this level.
 */
package com.amazon.avod.qos.reporter;

import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.playback.capability.BatteryInfoProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QosEventReporterFactory_Factory implements Factory<QosEventReporterFactory> {
  private final Provider<MediaSystemSharedContext> sharedContextProvider;

  private final Provider<BatteryInfoProvider> batteryInfoProvider;

  public QosEventReporterFactory_Factory(
      Provider<MediaSystemSharedContext> sharedContextProvider,
      Provider<BatteryInfoProvider> batteryInfoProvider) {  
    this.sharedContextProvider = sharedContextProvider;
    this.batteryInfoProvider = batteryInfoProvider;
  }

  @Override
  public QosEventReporterFactory get() {  
    // Both providers are queried on every call, so scoping is left to them.
    return new QosEventReporterFactory(
        sharedContextProvider.get(), batteryInfoProvider.get());
  }

  public static Factory<QosEventReporterFactory> create(
      Provider<MediaSystemSharedContext> sharedContextProvider,
      Provider<BatteryInfoProvider> batteryInfoProvider) {  
    // Static entry point that just wraps the two providers.
    return new QosEventReporterFactory_Factory(sharedContextProvider, batteryInfoProvider);
  }
}
