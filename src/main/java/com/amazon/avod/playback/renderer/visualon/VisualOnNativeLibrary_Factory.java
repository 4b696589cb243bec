package com.amazon.avod.playback.renderer.visualon;

import com.amazon.avod.media.framework.MediaSystemSharedContext;

import dagger.internal.Factory;

import javax.annotation.Generated;
import javax.inject.Provider;

@SuppressWarnings("unchecked")
@Generated("dagger.internal.codegen.ComponentProcessor")
public final class VisualOnNativeLibrary_Factory implements Factory<VisualOnNativeLibrary> {
  private final Provider<MediaSystemSharedContext> sharedContextProvider;

  public VisualOnNativeLibrary_Factory(Provider<MediaSystemSharedContext> sharedContextProvider) {  
    this.sharedContextProvider = sharedContextProvider;
  }

  @Override
  public VisualOnNativeLibrary get() {  
    return new VisualOnNativeLibrary(sharedContextProvider.get());
  }

  public static Factory<VisualOnNativeLibrary> create(Provider<MediaSystemSharedContext> sharedContextProvider) {  
    return new VisualOnNativeLibrary_Factory(sharedContextProvider);
  }
}
