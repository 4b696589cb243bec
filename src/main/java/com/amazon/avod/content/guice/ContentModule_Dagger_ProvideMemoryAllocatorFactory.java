/*
 * Supplies the MemoryAllocator. It asks its provider for the playback native libraries loader and
 * passes it to provideMemoryAllocator, which builds a NativeMemoryAllocatorJni from it.
 */
package com.amazon.avod.content.guice;

import com.amazon.avod.content.smoothstream.storage.MemoryAllocator;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContentModule_Dagger_ProvideMemoryAllocatorFactory
    implements Factory<MemoryAllocator> {
  private final ContentModule_Dagger module;

  private final Provider<PlaybackNativeLibrariesLoader> nativeLibrariesLoaderProvider;

  public ContentModule_Dagger_ProvideMemoryAllocatorFactory(
      ContentModule_Dagger module,
      Provider<PlaybackNativeLibrariesLoader> nativeLibrariesLoaderProvider) {
    this.module = module;
    this.nativeLibrariesLoaderProvider = nativeLibrariesLoaderProvider;
  }

  @Override
  public MemoryAllocator get() {
    // The loader is fetched only when get runs, and each call produces a new allocator object.
    MemoryAllocator provided =
        module.provideMemoryAllocator(nativeLibrariesLoaderProvider.get());
    // A null allocator from the module is turned into a NullPointerException.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MemoryAllocator> create(
      ContentModule_Dagger module,
      Provider<PlaybackNativeLibrariesLoader> nativeLibrariesLoaderProvider) {
    return new ContentModule_Dagger_ProvideMemoryAllocatorFactory(
        module, nativeLibrariesLoaderProvider);
  }
}
