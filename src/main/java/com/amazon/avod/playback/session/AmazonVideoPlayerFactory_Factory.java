/*
 * Supplies AmazonVideoPlayerFactory instances to Dagger. Each get() resolves both providers and
 * calls the two-argument constructor, which builds the DiagnosticsControllerProvider from the
 * shared context's device configuration.
 */
package com.amazon.avod.playback.session;

import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.framework.platform.power.PowerManagementLockFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

/** This class is used by dagger to construct {@link com.amazon.avod.playback.session.AmazonVideoPlayerFactory} */
public final class AmazonVideoPlayerFactory_Factory implements Factory<AmazonVideoPlayerFactory> {
  private final Provider<MediaSystemSharedContext> sharedContextProvider;
  private final Provider<PowerManagementLockFactory> lockFactoryProvider;

  /**
   * Stores the providers without null checks; the built factory's constructor rejects a null
   * context or lock factory.
   */
  public AmazonVideoPlayerFactory_Factory(
      Provider<MediaSystemSharedContext> sharedContextProvider,
      Provider<PowerManagementLockFactory> lockFactoryProvider) {
    this.sharedContextProvider = sharedContextProvider;
    this.lockFactoryProvider = lockFactoryProvider;
  }

  /**
   * Each call builds a separate factory, with a new DiagnosticsControllerProvider.
   */
  @Override
  public AmazonVideoPlayerFactory get() {
    return new AmazonVideoPlayerFactory(
        sharedContextProvider.get(), lockFactoryProvider.get());
  }

  /**
   * Static shortcut that calls the constructor with the same two providers.
   */
  public static Factory<AmazonVideoPlayerFactory> create(
      Provider<MediaSystemSharedContext> sharedContextProvider,
      Provider<PowerManagementLockFactory> lockFactoryProvider) {
    return new AmazonVideoPlayerFactory_Factory(sharedContextProvider, lockFactoryProvider);
  }
}
