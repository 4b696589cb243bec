/*
 * Dagger factory that builds a new AndroidVideoPlayer on each get(). It pulls the shared context
 * and the QOS service from their providers at that moment, so each player receives whatever
 * instances those providers hand out then.
 */
package com.amazon.avod.media.playback.android;

import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.playback.QOSCommunicationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AndroidVideoPlayer_Factory implements Factory<AndroidVideoPlayer> {
  private final Provider<MediaSystemSharedContext> sharedContextProvider;
  private final Provider<QOSCommunicationService> qosCommunicationServiceProvider;

  public AndroidVideoPlayer_Factory(
      Provider<MediaSystemSharedContext> sharedContextProvider,
      Provider<QOSCommunicationService> qosCommunicationServiceProvider) {
    this.sharedContextProvider = sharedContextProvider;
    this.qosCommunicationServiceProvider = qosCommunicationServiceProvider;
  }

  public static Factory<AndroidVideoPlayer> create(
      Provider<MediaSystemSharedContext> sharedContextProvider,
      Provider<QOSCommunicationService> qosCommunicationServiceProvider) {
    return new AndroidVideoPlayer_Factory(sharedContextProvider, qosCommunicationServiceProvider);
  }

  @Override
  public AndroidVideoPlayer get() {
    // Both providers are resolved here rather than in the constructor, so nothing is looked up
    // until a player is actually requested.
    return new AndroidVideoPlayer(sharedContextProvider.get(), qosCommunicationServiceProvider.get());
  }
}
