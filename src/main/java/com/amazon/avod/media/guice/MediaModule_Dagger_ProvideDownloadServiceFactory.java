/*
 * Supplies the DownloadService without any provider. get() asks the module, which returns
 * PrioritizingDownloadService.getInstance(), and throws a NullPointerException if that is null.
 */
package com.amazon.avod.media.guice;

import com.amazon.avod.media.downloadservice.DownloadService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "PMD",
    "all"
})
public final class MediaModule_Dagger_ProvideDownloadServiceFactory implements Factory<DownloadService> {
  private final MediaModule_Dagger module;

  public MediaModule_Dagger_ProvideDownloadServiceFactory(MediaModule_Dagger module) {
    this.module = module;
  }

  @Override
  public DownloadService get() {
    // Each call goes back to the module and so to getInstance(). Any sharing comes from that
    // static method.
    return Preconditions.checkNotNull(module.provideDownloadService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  // Static shorthand for the constructor.
  public static Factory<DownloadService> create(MediaModule_Dagger module) {
    return new MediaModule_Dagger_ProvideDownloadServiceFactory(module);
  }
}
