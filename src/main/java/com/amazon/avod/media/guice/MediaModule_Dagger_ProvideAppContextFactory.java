/*
 * Provides the application Context by reading it from a MediaSystemSharedContext. get() takes the
 * shared context from the provider, asks the module for its app context, and throws a
 * NullPointerException if that is null. A static proxy also lets a caller invoke the module method
 * directly with a context of its own.
 */
package com.amazon.avod.media.guice;

import android.content.Context;

import com.amazon.avod.media.framework.MediaSystemSharedContext;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "PMD",
    "all"
})
public final class MediaModule_Dagger_ProvideAppContextFactory implements Factory<Context> {
  private final MediaModule_Dagger module;

  // Supplies the shared context on every get() call; the Context returned is read from it each
  // time.
  private final Provider<MediaSystemSharedContext> contextProvider;

  public MediaModule_Dagger_ProvideAppContextFactory(MediaModule_Dagger module, Provider<MediaSystemSharedContext> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Context get() {
    // The null check throws a NullPointerException with this message when the shared context holds
    // no app context.
    return Preconditions.checkNotNull(module.provideAppContext(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  // Static shorthand for the constructor.
  public static Factory<Context> create(MediaModule_Dagger module, Provider<MediaSystemSharedContext> contextProvider) {
    return new MediaModule_Dagger_ProvideAppContextFactory(module, contextProvider);
  }

  /**
   * Proxies {@link MediaModule_Dagger#provideAppContext(MediaSystemSharedContext)}.
   */
  public static Context proxyProvideAppContext(MediaModule_Dagger instance, MediaSystemSharedContext context) {
    // Calls the module directly with the caller's context, bypassing both the provider and the
    // null check that get() applies. A null app context therefore passes through here.
    return instance.provideAppContext(context);
  }
}
