/*
 * Dagger factory that builds a new image player on each get() from the media shared context
 * supplied by its provider.
 */
package com.amazon.avod.media.playback.image;

import com.amazon.avod.media.framework.MediaSystemSharedContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageVideoPlayer_Factory implements Factory<ImageVideoPlayer> {
  private final Provider<MediaSystemSharedContext> sharedContextProvider;

  public ImageVideoPlayer_Factory(Provider<MediaSystemSharedContext> sharedContextProvider) {
    this.sharedContextProvider = sharedContextProvider;
  }

  public static Factory<ImageVideoPlayer> create(Provider<MediaSystemSharedContext> sharedContextProvider) {
    return new ImageVideoPlayer_Factory(sharedContextProvider);
  }

  @Override 
  public ImageVideoPlayer get() {
    // The context is fetched from the provider on every call rather than held by the factory.
    ImageVideoPlayer result = new ImageVideoPlayer(sharedContextProvider.get());
    return result;
  }
}
