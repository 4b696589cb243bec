/*
 * Supplies a FileBackedContentStore. It fetches the application context, file system and executor
 * from their providers and hands them to the module's provideFileBackedComponentContentStore.
 * Nothing is fetched or built until get is called; the constructor and create only keep the module
 * and the three providers.
 */
package com.amazon.avod.content.guice;

import android.content.Context;

import com.amazon.avod.content.smoothstream.storage.FileBackedContentStore;
import com.amazon.avod.media.framework.platform.FileSystem;

import dagger.internal.Factory;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class ContentModule_Dagger_ProvideFileBackedComponentContentStoreFactory
    implements Factory<FileBackedContentStore> {
  private final ContentModule_Dagger module;

  private final Provider<Context> applicationContextProvider;

  private final Provider<FileSystem> fileSystemProvider;

  private final Provider<ExecutorService> executorServiceProvider;

  public ContentModule_Dagger_ProvideFileBackedComponentContentStoreFactory(
      ContentModule_Dagger module,
      Provider<Context> applicationContextProvider,
      Provider<FileSystem> fileSystemProvider,
      Provider<ExecutorService> executorServiceProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
    this.fileSystemProvider = fileSystemProvider;
    this.executorServiceProvider = executorServiceProvider;
  }

  @Override
  public FileBackedContentStore get() {
    // The providers are queried in argument order: context, then file system, then executor.
    // Because the module method uses new, each get call returns a distinct store.
    FileBackedContentStore provided =
        module.provideFileBackedComponentContentStore(
            applicationContextProvider.get(),
            fileSystemProvider.get(),
            executorServiceProvider.get());
    // If the module method returns null, get throws a NullPointerException with a fixed message
    // instead of returning it.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static equivalent of the constructor; like the constructor, it fetches nothing from the
   * providers.
   */
  public static Factory<FileBackedContentStore> create(
      ContentModule_Dagger module,
      Provider<Context> applicationContextProvider,
      Provider<FileSystem> fileSystemProvider,
      Provider<ExecutorService> executorServiceProvider) {
    return new ContentModule_Dagger_ProvideFileBackedComponentContentStoreFactory(
        module, applicationContextProvider, fileSystemProvider, executorServiceProvider);
  }
}
