/*
 * Creates VisualOnRenderer instances for dependency injection, reading the shared context,
 * renderer type, file system and libraries loader from their own providers.
 */
package com.amazon.avod.playback.renderer.visualon;

import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.media.framework.platform.FileSystem;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VisualOnRenderer_Factory implements Factory<VisualOnRenderer> {
  private final Provider<MediaSystemSharedContext> sharedContextProvider;

  private final Provider<VisualOnRendererType> rendererTypeProvider;

  private final Provider<FileSystem> fileSystemProvider;

  private final Provider<PlaybackNativeLibrariesLoader> nativeLibrariesLoaderProvider;

  /**
   * Only keeps the providers; none of them is queried until get() runs.
   */
  public VisualOnRenderer_Factory(
      Provider<MediaSystemSharedContext> sharedContextProvider,
      Provider<VisualOnRendererType> rendererTypeProvider,
      Provider<FileSystem> fileSystemProvider,
      Provider<PlaybackNativeLibrariesLoader> nativeLibrariesLoaderProvider) {
    this.sharedContextProvider = sharedContextProvider;
    this.rendererTypeProvider = rendererTypeProvider;
    this.fileSystemProvider = fileSystemProvider;
    this.nativeLibrariesLoaderProvider = nativeLibrariesLoaderProvider;
  }

  @Override
  public VisualOnRenderer get() {
    // Each call asks every provider anew and builds a separate renderer, so whether the arguments
    // are shared between renderers depends entirely on the providers.
    return new VisualOnRenderer(
        sharedContextProvider.get(),
        rendererTypeProvider.get(),
        fileSystemProvider.get(),
        nativeLibrariesLoaderProvider.get());
  }

  /**
   * Static entry point equivalent to calling the constructor with the same four providers.
   */
  public static Factory<VisualOnRenderer> create(
      Provider<MediaSystemSharedContext> sharedContextProvider,
      Provider<VisualOnRendererType> rendererTypeProvider,
      Provider<FileSystem> fileSystemProvider,
      Provider<PlaybackNativeLibrariesLoader> nativeLibrariesLoaderProvider) {
    return new VisualOnRenderer_Factory(
        sharedContextProvider,
        rendererTypeProvider,
        fileSystemProvider,
        nativeLibrariesLoaderProvider);
  }
}
