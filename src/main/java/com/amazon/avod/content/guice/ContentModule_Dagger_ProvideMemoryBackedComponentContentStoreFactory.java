/*
 * Supplies a MemoryBackedContentStore by fetching an allocator and a file-backed store from two
 * providers and passing both to provideMemoryBackedComponentContentStore. Both dependencies are
 * fetched inside get, not when create or the constructor runs.
 */
package com.amazon.avod.content.guice;

import com.amazon.avod.content.smoothstream.storage.FileBackedContentStore;
import com.amazon.avod.content.smoothstream.storage.MemoryAllocator;
import com.amazon.avod.content.smoothstream.storage.MemoryBackedContentStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContentModule_Dagger_ProvideMemoryBackedComponentContentStoreFactory
    implements Factory<MemoryBackedContentStore> {
  private final ContentModule_Dagger module;

  private final Provider<MemoryAllocator> allocatorProvider;

  private final Provider<FileBackedContentStore> fileBackedContentStoreProvider;

  public ContentModule_Dagger_ProvideMemoryBackedComponentContentStoreFactory(
      ContentModule_Dagger module,
      Provider<MemoryAllocator> allocatorProvider,
      Provider<FileBackedContentStore> fileBackedContentStoreProvider) {
    this.module = module;
    this.allocatorProvider = allocatorProvider;
    this.fileBackedContentStoreProvider = fileBackedContentStoreProvider;
  }

  @Override
  public MemoryBackedContentStore get() {
    // The allocator is requested before the file-backed store. Both are fetched again on every
    // call, and the module method wraps them in a new store each time.
    MemoryBackedContentStore provided =
        module.provideMemoryBackedComponentContentStore(
            allocatorProvider.get(), fileBackedContentStoreProvider.get());
    // A null store from the module method throws a NullPointerException.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Only stores the module and the two providers; no store is built until get is called.
   */
  public static Factory<MemoryBackedContentStore> create(
      ContentModule_Dagger module,
      Provider<MemoryAllocator> allocatorProvider,
      Provider<FileBackedContentStore> fileBackedContentStoreProvider) {
    return new ContentModule_Dagger_ProvideMemoryBackedComponentContentStoreFactory(
        module, allocatorProvider, fileBackedContentStoreProvider);
  }
}
