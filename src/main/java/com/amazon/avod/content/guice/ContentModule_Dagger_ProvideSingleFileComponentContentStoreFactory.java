/*
 * Supplies a SingleFileContentStore built around a FileBackedContentStore taken from its provider.
 * Each get call fetches the file-backed store first, then has the module wrap it in a new
 * single-file store.
 */
package com.amazon.avod.content.guice;

import com.amazon.avod.content.smoothstream.storage.FileBackedContentStore;
import com.amazon.avod.content.smoothstream.storage.singlefile.SingleFileContentStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContentModule_Dagger_ProvideSingleFileComponentContentStoreFactory
    implements Factory<SingleFileContentStore> {
  private final ContentModule_Dagger module;

  private final Provider<FileBackedContentStore> fileBackedContentStoreProvider;

  public ContentModule_Dagger_ProvideSingleFileComponentContentStoreFactory(
      ContentModule_Dagger module,
      Provider<FileBackedContentStore> fileBackedContentStoreProvider) {
    this.module = module;
    this.fileBackedContentStoreProvider = fileBackedContentStoreProvider;
  }

  @Override
  public SingleFileContentStore get() {
    // Whether different single-file stores share one file-backed store depends on what the
    // provider returns each time.
    SingleFileContentStore provided =
        module.provideSingleFileComponentContentStore(fileBackedContentStoreProvider.get());
    // A null result throws a NullPointerException.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SingleFileContentStore> create(
      ContentModule_Dagger module,
      Provider<FileBackedContentStore> fileBackedContentStoreProvider) {
    return new ContentModule_Dagger_ProvideSingleFileComponentContentStoreFactory(
        module, fileBackedContentStoreProvider);
  }
}
