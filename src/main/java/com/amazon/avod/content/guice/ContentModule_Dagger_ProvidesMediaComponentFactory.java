/*
 * Supplies a MediaComponent that is the FileBackedContentStore from its provider, returned
 * unchanged by providesMediaComponent.
 */
package com.amazon.avod.content.guice;

import com.amazon.avod.content.smoothstream.storage.FileBackedContentStore;
import com.amazon.avod.media.framework.MediaComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContentModule_Dagger_ProvidesMediaComponentFactory
    implements Factory<MediaComponent> {
  private final ContentModule_Dagger module;

  private final Provider<FileBackedContentStore> fileBackedContentStoreProvider;

  public ContentModule_Dagger_ProvidesMediaComponentFactory(
      ContentModule_Dagger module,
      Provider<FileBackedContentStore> fileBackedContentStoreProvider) {
    this.module = module;
    this.fileBackedContentStoreProvider = fileBackedContentStoreProvider;
  }

  @Override
  public MediaComponent get() {
    // Creates nothing itself. The media component and the file-backed store are the same object
    // whenever the provider returns the same instance.
    MediaComponent provided =
        module.providesMediaComponent(fileBackedContentStoreProvider.get());
    // A null result throws a NullPointerException.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MediaComponent> create(
      ContentModule_Dagger module,
      Provider<FileBackedContentStore> fileBackedContentStoreProvider) {
    return new ContentModule_Dagger_ProvidesMediaComponentFactory(
        module, fileBackedContentStoreProvider);
  }
}
