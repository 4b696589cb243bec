/*
 * Supplies a DynamicManifestContentStore from the module's no-argument method, so the factory
 * holds only the module and no providers.
 */
package com.amazon.avod.content.guice;

import com.amazon.avod.content.smoothstream.storage.DynamicManifestContentStore;

import dagger.internal.Factory;

public final class ContentModule_Dagger_ProvideManifestComponentContentStoreFactory
    implements Factory<DynamicManifestContentStore> {
  private final ContentModule_Dagger module;

  public ContentModule_Dagger_ProvideManifestComponentContentStoreFactory(
      ContentModule_Dagger module) {
    this.module = module;
  }

  @Override
  public DynamicManifestContentStore get() {
    // The module method constructs a new store, so every get call returns a different instance.
    DynamicManifestContentStore provided = module.provideManifestComponentContentStore();
    // Same rule as the other factories: a null result throws a NullPointerException.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DynamicManifestContentStore> create(
      ContentModule_Dagger module) {
    return new ContentModule_Dagger_ProvideManifestComponentContentStoreFactory(module);
  }
}
