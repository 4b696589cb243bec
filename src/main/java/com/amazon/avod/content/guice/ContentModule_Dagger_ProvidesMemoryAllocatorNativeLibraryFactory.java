/*
 * Supplies the allocator's native library as a LoadableNativeLibrary. The module builds a new
 * AllocatorNativeLibrary on each call, so this factory needs no providers.
 */
package com.amazon.avod.content.guice;

import com.amazon.avod.media.framework.libraries.LoadableNativeLibrary;

import dagger.internal.Factory;

public final class ContentModule_Dagger_ProvidesMemoryAllocatorNativeLibraryFactory
    implements Factory<LoadableNativeLibrary> {
  private final ContentModule_Dagger module;

  public ContentModule_Dagger_ProvidesMemoryAllocatorNativeLibraryFactory(
      ContentModule_Dagger module) {
    this.module = module;
  }

  @Override
  public LoadableNativeLibrary get() {
    LoadableNativeLibrary provided = module.providesMemoryAllocatorNativeLibrary();
    // A null library from the module throws a NullPointerException.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /** Proxies {@link ContentModule_Dagger#providesMemoryAllocatorNativeLibrary()}. */
  public static LoadableNativeLibrary proxyProvidesMemoryAllocatorNativeLibrary(
      ContentModule_Dagger instance) {
    // Called with an explicit module instance and returns its result directly, without the null
    // check done in get.
    return instance.providesMemoryAllocatorNativeLibrary();
  }
}
