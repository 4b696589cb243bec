/*
 * Dagger factory for SocialMetadataProvider. On each get call it passes the Context from its
 * provider to ConnectModule's provider method.
 */
package com.amazon.mp3.connect.dagger;

import android.content.Context;

import com.amazon.music.connect.providers.SocialMetadataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectModule_ProvideSocialMetadataProviderFactory implements Factory<SocialMetadataProvider> {
  private final ConnectModule module;

  private final Provider<Context> contextProvider;

  public ConnectModule_ProvideSocialMetadataProviderFactory(ConnectModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Asks the Context provider again on every call, so Context scoping is left to that provider.
   */
  @Override
  public SocialMetadataProvider get() {
    return provideSocialMetadataProvider(module, contextProvider.get());
  }

  /**
   * Stores the module and Context provider for later get calls.
   */
  public static ConnectModule_ProvideSocialMetadataProviderFactory create(ConnectModule module,
      Provider<Context> contextProvider) {
    return new ConnectModule_ProvideSocialMetadataProviderFactory(module, contextProvider);
  }

  /**
   * Rejects a null result from the module method, because the provided binding must not be null.
   */
  public static SocialMetadataProvider provideSocialMetadataProvider(ConnectModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideSocialMetadataProvider(context));
  }
}
