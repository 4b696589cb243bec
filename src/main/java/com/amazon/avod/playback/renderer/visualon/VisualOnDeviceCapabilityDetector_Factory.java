package com.amazon.avod.playback.renderer.visualon;

import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;

import dagger.internal.Factory;

import javax.annotation.Generated;
import javax.inject.Provider;

@SuppressWarnings("unchecked")
@Generated("dagger.internal.codegen.ComponentProcessor")
public final class VisualOnDeviceCapabilityDetector_Factory implements Factory<VisualOnDeviceCapabilityDetector> {
  private final Provider<PlaybackNativeLibrariesLoader> nativeLibrariesLoaderProvider;

  public VisualOnDeviceCapabilityDetector_Factory(Provider<PlaybackNativeLibrariesLoader> nativeLibrariesLoaderProvider) {  
    this.nativeLibrariesLoaderProvider = nativeLibrariesLoaderProvider;
  }

  @Override
  public VisualOnDeviceCapabilityDetector get() {  
    return new VisualOnDeviceCapabilityDetector(nativeLibrariesLoaderProvider.get());
  }

  public static Factory<VisualOnDeviceCapabilityDetector> create(Provider<PlaybackNativeLibrariesLoader> nativeLibrariesLoaderProvider) {  
    return new VisualOnDeviceCapabilityDetector_Factory(nativeLibrariesLoaderProvider);
  }
}
