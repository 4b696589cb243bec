/*
 * Supplies AndroidVideoPlayerV2Cache instances for injection. It keeps a provider for the shared
 * media context and one for the QOS service, and each get() resolves both to build a new cache.
 * Each new cache opens its own executor and SimpleCache over the same directory, so how many exist
 * depends on how this factory is bound.
 */
package com.amazon.avod.media.ads.internal;

import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.playback.QOSCommunicationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AndroidVideoPlayerV2Cache_Factory implements Factory<AndroidVideoPlayerV2Cache> {
  private final Provider<MediaSystemSharedContext> sharedContextProvider;

  private final Provider<QOSCommunicationService> qosCommunicationServiceProvider;

  public AndroidVideoPlayerV2Cache_Factory(
      Provider<MediaSystemSharedContext> sharedContextProvider,
      Provider<QOSCommunicationService> qosCommunicationServiceProvider) {
    this.sharedContextProvider = sharedContextProvider;
    this.qosCommunicationServiceProvider = qosCommunicationServiceProvider;
  }

  @Override
  public AndroidVideoPlayerV2Cache get() {
    return new AndroidVideoPlayerV2Cache(
        sharedContextProvider.get(), qosCommunicationServiceProvider.get());
  }

  public static Factory<AndroidVideoPlayerV2Cache> create(
      Provider<MediaSystemSharedContext> sharedContextProvider,
      Provider<QOSCommunicationService> qosCommunicationServiceProvider) {
    // Equivalent to the constructor, returned as the Factory interface.
    return new AndroidVideoPlayerV2Cache_Factory(sharedContextProvider, qosCommunicationServiceProvider);
  }
}
