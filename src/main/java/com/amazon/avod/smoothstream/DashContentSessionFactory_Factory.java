/*
 * Dagger factory that builds DashContentSessionFactory instances from providers. It keeps one
 * provider per constructor parameter; each get call asks every provider for a value, in
 * constructor order, and passes them to a new DashContentSessionFactory. create is the static way
 * to obtain such a factory from the same ten providers.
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
 * Implements Dagger's Factory interface, so the component can request the session factory through
 * get.
 */
public final class DashContentSessionFactory_Factory implements Factory<DashContentSessionFactory> {
  /**
   * Supplies the first constructor argument; the fields below follow the constructor's parameter
   * order, with libraryLoaderProvider feeding the native libraries loader parameter.
   */
  private final Provider<NetworkHistoryManager> networkHistoryManagerProvider;

  /**
   * Supplies the shared media context, from which the built factory's sessions take the app
   * context and executor service.
   */
  private final Provider<MediaSystemSharedContext> sharedContextProvider;

  private final Provider<DownloadService> downloadServiceProvider;

  private final Provider<FileSystem> fileSystemProvider;

  private final Provider<MediaProfiler> mediaProfilerProvider;

  private final Provider<SmoothStreamingContentStore> contentStoreProvider;

  private final Provider<PlaybackNativeLibrariesLoader> libraryLoaderProvider;

  private final Provider<RendererSchemeController> rendererSchemeControllerProvider;

  private final Provider<FileBackedContentStore> fileBackedContentStoreProvider;

  /**
   * Last in order; its value is the single-file store the session factory keeps for itself.
   */
  private final Provider<SingleFileContentStore> singleFileContentStoreProvider;

  /**
   * Only stores the providers; nothing is requested from them until get is called, so construction
   * never triggers creation of any dependency.
   */
  public DashContentSessionFactory_Factory(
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
   * Each call builds a new session factory; whether the arguments are new objects or shared ones
   * depends on what each provider returns.
   */
  @Override
  public DashContentSessionFactory get() {
    // Every provider is queried once per call, in the constructor's parameter order.
    return new DashContentSessionFactory(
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
   * Static entry point that takes the same providers in the same order as the constructor.
   */
  public static Factory<DashContentSessionFactory> create(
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
    // Returns a new factory on every call; no instance is cached here.
    return new DashContentSessionFactory_Factory(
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
