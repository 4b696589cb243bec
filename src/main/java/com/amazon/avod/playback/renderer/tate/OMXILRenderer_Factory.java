/*
 * Dagger-style factory that builds a new OMXILRenderer on each get() from the injected shared
 * context provider.
 */
package com.amazon.avod.playback.renderer.tate;

import com.amazon.avod.media.framework.MediaSystemSharedContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OMXILRenderer_Factory implements Factory<OMXILRenderer> {
  private final Provider<MediaSystemSharedContext> sharedContextProvider;

  public OMXILRenderer_Factory(Provider<MediaSystemSharedContext> sharedContextProvider) {
    this.sharedContextProvider = sharedContextProvider;
  }

  @Override
  public OMXILRenderer get() {
    // Queries the provider on every call and caches nothing, so each call returns a distinct
    // renderer.
    return new OMXILRenderer(sharedContextProvider.get());
  }

  public static Factory<OMXILRenderer> create(Provider<MediaSystemSharedContext> sharedContextProvider) {
    return new OMXILRenderer_Factory(sharedContextProvider);
  }
}
