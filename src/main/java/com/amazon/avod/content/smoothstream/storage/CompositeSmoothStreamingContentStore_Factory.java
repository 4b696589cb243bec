/*
 * Dagger factory that builds a CompositeSmoothStreamingContentStore from three injected providers
 * for the memory-backed, file-backed and dynamic manifest stores. Each get() pulls one instance
 * from every provider and constructs a new composite store, so whether inner stores are shared
 * depends on how those providers are scoped.
 */
package com.amazon.avod.content.smoothstream.storage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CompositeSmoothStreamingContentStore_Factory implements Factory<CompositeSmoothStreamingContentStore> {
  private final Provider<MemoryBackedContentStore> memoryBackedStoreProvider;

  private final Provider<FileBackedContentStore> fileBackedStoreProvider;

  private final Provider<DynamicManifestContentStore> manifestStoreProvider;

  public CompositeSmoothStreamingContentStore_Factory(
      Provider<MemoryBackedContentStore> memoryBackedStoreProvider,
      Provider<FileBackedContentStore> fileBackedStoreProvider,
      Provider<DynamicManifestContentStore> manifestStoreProvider) {
    this.memoryBackedStoreProvider = memoryBackedStoreProvider;
    this.fileBackedStoreProvider = fileBackedStoreProvider;
    this.manifestStoreProvider = manifestStoreProvider;
  }

  @Override
  public CompositeSmoothStreamingContentStore get() {
    // No caching here: every call produces a separate composite with its own session-type map.
    return new CompositeSmoothStreamingContentStore(
        memoryBackedStoreProvider.get(),
        fileBackedStoreProvider.get(),
        manifestStoreProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor; the providers are stored, not called, until
   * get().
   */
  public static Factory<CompositeSmoothStreamingContentStore> create(
      Provider<MemoryBackedContentStore> memoryBackedStoreProvider,
      Provider<FileBackedContentStore> fileBackedStoreProvider,
      Provider<DynamicManifestContentStore> manifestStoreProvider) {
    return new CompositeSmoothStreamingContentStore_Factory(
        memoryBackedStoreProvider, fileBackedStoreProvider, manifestStoreProvider);
  }
}
