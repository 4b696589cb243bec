/*
 * Supplies the ExecutorService by reading it out of the MediaSystemSharedContext the provider
 * returns. get() throws a NullPointerException if the context has no executor.
 */
package com.amazon.avod.media.guice;

import com.amazon.avod.media.framework.MediaSystemSharedContext;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "PMD",
    "all"
})
public final class MediaModule_Dagger_ProvideExecutorServiceFactory implements Factory<ExecutorService> {
  private final MediaModule_Dagger module;

  // Looked up anew on each get() call, so a different context from the provider means a different
  // executor.
  private final Provider<MediaSystemSharedContext> contextProvider;

  public MediaModule_Dagger_ProvideExecutorServiceFactory(MediaModule_Dagger module, Provider<MediaSystemSharedContext> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ExecutorService get() {
    // The module only reads the executor off the context; nothing is created or started here.
    return Preconditions.checkNotNull(module.provideExecutorService(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  // Static shorthand for the constructor.
  public static Factory<ExecutorService> create(MediaModule_Dagger module, Provider<MediaSystemSharedContext> contextProvider) {
    return new MediaModule_Dagger_ProvideExecutorServiceFactory(module, contextProvider);
  }
}
