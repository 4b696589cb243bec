/*
 * Implements a Dagger Factory for the content session factory, holding one javax.inject Provider
 * per constructor dependency. On each get() it asks every provider for an instance and passes the
 * results to the constructor. Nothing is cached here, so each get() builds a new factory. Whether
 * a dependency is shared or fresh depends on the providers supplied. create is a static entry
 * point that wraps the same nine providers.
 */
package com.amazon.avod.content;

import com.amazon.avod.content.smoothstream.storage.FileBackedContentStore;
import com.amazon.avod.content.smoothstream.storage.SmoothStreamingContentStore;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.media.framework.network.NetworkHistoryManager;
import com.amazon.avod.media.framework.platform.FileSystem;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.support.RendererSchemeController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SmoothStreamingDashHeuristicsContentSesionFactory_Factory implements Factory<SmoothStreamingDashHeuristicsContentSesionFactory> {
  /**
   * Field order matches the constructor parameter order of the built class, which get() relies on
   * when passing values positionally.
   */
  private final Provider<NetworkHistoryManager> networkHistoryManagerProvider;

  /**
   * Feeds the mediaSystemSharedContext parameter.
   */
  private final Provider<MediaSystemSharedContext> sharedContextProvider;

  private final Provider<DownloadService> downloadServiceProvider;

  private final Provider<FileSystem> fileSystemProvider;

  private final Provider<MediaProfiler> mediaProfilerProvider;

  /**
   * Feeds the smoothStreamingContentStore parameter.
   */
  private final Provider<SmoothStreamingContentStore> contentStoreProvider;

  /**
   * Feeds the playbackNativeLibrariesLoader parameter, which the built class also uses for its
   * parsers and heuristics provider.
   */
  private final Provider<PlaybackNativeLibrariesLoader> libraryLoaderProvider;

  private final Provider<RendererSchemeController> rendererSchemeControllerProvider;

  private final Provider<FileBackedContentStore> fileBackedContentStoreProvider;

  /**
   * Only stores the providers; no dependency is resolved until get() is called.
   */
  public SmoothStreamingDashHeuristicsContentSesionFactory_Factory(
      Provider<NetworkHistoryManager> networkHistoryManagerProvider,
      Provider<MediaSystemSharedContext> sharedContextProvider,
      Provider<DownloadService> downloadServiceProvider,
      Provider<FileSystem> fileSystemProvider,
      Provider<MediaProfiler> mediaProfilerProvider,
      Provider<SmoothStreamingContentStore> contentStoreProvider,
      Provider<PlaybackNativeLibrariesLoader> libraryLoaderProvider,
      Provider<RendererSchemeController> rendererSchemeControllerProvider,
      Provider<FileBackedContentStore> fileBackedContentStoreProvider) {
    this.networkHistoryManagerProvider = networkHistoryManagerProvider;
    this.sharedContextProvider = sharedContextProvider;
    this.downloadServiceProvider = downloadServiceProvider;
    this.fileSystemProvider = fileSystemProvider;
    this.mediaProfilerProvider = mediaProfilerProvider;
    this.contentStoreProvider = contentStoreProvider;
    this.libraryLoaderProvider = libraryLoaderProvider;
    this.rendererSchemeControllerProvider = rendererSchemeControllerProvider;
    this.fileBackedContentStoreProvider = fileBackedContentStoreProvider;
  }

  @Override
  public SmoothStreamingDashHeuristicsContentSesionFactory get() {
    // Providers are queried left to right in argument order, so any side effects of resolving them
    // happen in that order.
    return new SmoothStreamingDashHeuristicsContentSesionFactory(
        networkHistoryManagerProvider.get(), sharedContextProvider.get(), downloadServiceProvider.get(), fileSystemProvider.get(), mediaProfilerProvider.get(), contentStoreProvider.get(), libraryLoaderProvider.get(), rendererSchemeControllerProvider.get(), fileBackedContentStoreProvider.get());
  }

  /**
   * Equivalent to calling the constructor, but typed as Factory so callers depend only on the
   * interface.
   */
  public static Factory<SmoothStreamingDashHeuristicsContentSesionFactory> create(
      Provider<NetworkHistoryManager> networkHistoryManagerProvider,
      Provider<MediaSystemSharedContext> sharedContextProvider,
      Provider<DownloadService> downloadServiceProvider,
      Provider<FileSystem> fileSystemProvider,
      Provider<MediaProfiler> mediaProfilerProvider,
      Provider<SmoothStreamingContentStore> contentStoreProvider,
      Provider<PlaybackNativeLibrariesLoader> libraryLoaderProvider,
      Provider<RendererSchemeController> rendererSchemeControllerProvider,
      Provider<FileBackedContentStore> fileBackedContentStoreProvider) {
    return new SmoothStreamingDashHeuristicsContentSesionFactory_Factory(networkHistoryManagerProvider, sharedContextProvider, downloadServiceProvider, fileSystemProvider, mediaProfilerProvider, contentStoreProvider, libraryLoaderProvider, rendererSchemeControllerProvider, fileBackedContentStoreProvider);
  }
}
