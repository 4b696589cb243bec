/*
 * Dagger factory that builds a new BatteryInfoProvider on each get, taking the Context from the
 * injected Provider at that moment rather than at construction.
 */
package com.amazon.avod.playback.capability;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BatteryInfoProvider_Factory implements Factory<BatteryInfoProvider> {
  private final Provider<Context> contextProvider;

  public BatteryInfoProvider_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BatteryInfoProvider get() {
    return new BatteryInfoProvider(contextProvider.get());
  }

  /**
   * Static entry point that wraps the given Context provider, the same as calling the constructor.
   */
  public static Factory<BatteryInfoProvider> create(Provider<Context> contextProvider) {
    return new BatteryInfoProvider_Factory(contextProvider);
  }
}
