/*
 * Dagger factory for DashDownloadContentSessionFactory. It stores ten providers, one per
 * constructor parameter, and get draws one value from each, in parameter order, to construct a new
 * session factory. The static create method wraps the same providers in a new instance of this
 * class.
 */
package com.amazon.avod.smoothstream;

import com.amazon.avod.content.smoothstream.storage.FileBackedContentStore;
import com.amazon.avod.content.smoothstream.storage.SmoothStreamingContentStore;
import com.amazon.avod.content.smoothstream.storage.singlefile.SingleFileContentStore;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.media.framework.network.NetworkHistoryManager;
import com.amazon.avod.media.framework.platform.FileSystem;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.support.RendererSchemeController;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory interface for the download session factory, exposing creation
 * through get.
 */
public final class DashDownloadContentSessionFactory_Factory
    implements Factory<DashDownloadContentSessionFactory> {
  /**
   * First of ten provider fields kept in the constructor's parameter order; libraryLoaderProvider
   * below feeds the native libraries loader parameter.
   */
  private final Provider<NetworkHistoryManager> networkHistoryManagerProvider;

  /**
   * Provides the shared media context that the download factory passes to its base class.
   */
  private final Provider<MediaSystemSharedContext> sharedContextProvider;

  private final Provider<DownloadService> downloadServiceProvider;

  private final Provider<FileSystem> fileSystemProvider;

  private final Provider<MediaProfiler> mediaProfilerProvider;

  /**
   * Provides the content store passed through to the base class.
   */
  private final Provider<SmoothStreamingContentStore> contentStoreProvider;

  private final Provider<PlaybackNativeLibrariesLoader> libraryLoaderProvider;

  /**
   * Provides the renderer scheme controller handed to the base class.
   */
  private final Provider<RendererSchemeController> rendererSchemeControllerProvider;

  private final Provider<FileBackedContentStore> fileBackedContentStoreProvider;

  /**
   * Supplies the single-file store the download factory keeps for its sessions.
   */
  private final Provider<SingleFileContentStore> singleFileContentStoreProvider;

  /**
   * Stores the providers without calling them, so no dependency is built until get runs.
   */
  public DashDownloadContentSessionFactory_Factory(
      Provider<NetworkHistoryManager> networkHistoryManagerProvider,
      Provider<MediaSystemSharedContext> sharedContextProvider,
      Provider<DownloadService> downloadServiceProvider,
      Provider<FileSystem> fileSystemProvider,
      Provider<MediaProfiler> mediaProfilerProvider,
      Provider<SmoothStreamingContentStore> contentStoreProvider,
      Provider<PlaybackNativeLibrariesLoader> libraryLoaderProvider,
      Provider<RendererSchemeController> rendererSchemeControllerProvider,
      Provider<FileBackedContentStore> fileBackedContentStoreProvider,
      Provider<SingleFileContentStore> singleFileContentStoreProvider) {
    this.networkHistoryManagerProvider = networkHistoryManagerProvider;
    this.sharedContextProvider = sharedContextProvider;
    this.downloadServiceProvider = downloadServiceProvider;
    this.fileSystemProvider = fileSystemProvider;
    this.mediaProfilerProvider = mediaProfilerProvider;
    this.contentStoreProvider = contentStoreProvider;
    this.libraryLoaderProvider = libraryLoaderProvider;
    this.rendererSchemeControllerProvider = rendererSchemeControllerProvider;
    this.fileBackedContentStoreProvider = fileBackedContentStoreProvider;
    this.singleFileContentStoreProvider = singleFileContentStoreProvider;
  }

  /**
   * Builds a new download session factory per call; whether its dependencies are shared depends on
   * the providers.
   */
  @Override
  public DashDownloadContentSessionFactory get() {
    // Each provider is asked exactly once per call, in the order the constructor takes the values.
    return new DashDownloadContentSessionFactory(
        networkHistoryManagerProvider.get(),
        sharedContextProvider.get(),
        downloadServiceProvider.get(),
        fileSystemProvider.get(),
        mediaProfilerProvider.get(),
        contentStoreProvider.get(),
        libraryLoaderProvider.get(),
        rendererSchemeControllerProvider.get(),
        fileBackedContentStoreProvider.get(),
        singleFileContentStoreProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same ten providers in the same order.
   */
  public static Factory<DashDownloadContentSessionFactory> create(
      Provider<NetworkHistoryManager> networkHistoryManagerProvider,
      Provider<MediaSystemSharedContext> sharedContextProvider,
      Provider<DownloadService> downloadServiceProvider,
      Provider<FileSystem> fileSystemProvider,
      Provider<MediaProfiler> mediaProfilerProvider,
      Provider<SmoothStreamingContentStore> contentStoreProvider,
      Provider<PlaybackNativeLibrariesLoader> libraryLoaderProvider,
      Provider<RendererSchemeController> rendererSchemeControllerProvider,
      Provider<FileBackedContentStore> fileBackedContentStoreProvider,
      Provider<SingleFileContentStore> singleFileContentStoreProvider) {
    // A new factory object per call; nothing is cached.
    return new DashDownloadContentSessionFactory_Factory(
        networkHistoryManagerProvider,
        sharedContextProvider,
        downloadServiceProvider,
        fileSystemProvider,
        mediaProfilerProvider,
        contentStoreProvider,
        libraryLoaderProvider,
        rendererSchemeControllerProvider,
        fileBackedContentStoreProvider,
        singleFileContentStoreProvider);
  }
}
