/*
 * Dagger factory whose get() builds a PlaybackNativeLibrariesLoader from the
 * MediaSystemSharedContext its provider supplies.
 */
package com.amazon.avod.media.framework.libraries;

import com.amazon.avod.media.framework.MediaSystemSharedContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaybackNativeLibrariesLoader_Factory implements Factory<PlaybackNativeLibrariesLoader> {
  private final Provider<MediaSystemSharedContext> sharedContextProvider;

  public PlaybackNativeLibrariesLoader_Factory(Provider<MediaSystemSharedContext> sharedContextProvider) {
    this.sharedContextProvider = sharedContextProvider;
  }

  @Override
  public PlaybackNativeLibrariesLoader get() {
    // The provider is queried on every call, so each get() yields a new loader with its own
    // copier, latch and listener map.
    return new PlaybackNativeLibrariesLoader(sharedContextProvider.get());
  }

  public static Factory<PlaybackNativeLibrariesLoader> create(
      Provider<MediaSystemSharedContext> sharedContextProvider) {
    return new PlaybackNativeLibrariesLoader_Factory(sharedContextProvider);
  }
}
