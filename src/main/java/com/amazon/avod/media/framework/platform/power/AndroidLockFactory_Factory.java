/*
 * Dagger factory that builds a new AndroidLockFactory on each get(), reading the Context from the
 * injected provider at that moment rather than when the factory is created.
 */
package com.amazon.avod.media.framework.platform.power;

import android.content.Context;

import dagger.internal.Factory;

import javax.annotation.Nonnull;
import javax.inject.Provider;

public final class AndroidLockFactory_Factory implements Factory<AndroidLockFactory> {
  private final Provider<Context> contextProvider;

  public AndroidLockFactory_Factory(Provider<Context> contextProvider) {  
    this.contextProvider = contextProvider;
  }

  @Override
  @Nonnull
  public AndroidLockFactory get() {
    return new AndroidLockFactory(contextProvider.get());
  }

  /**
   * Each call wraps the given provider in a new factory, and nothing is cached.
   */
  public static Factory<AndroidLockFactory> create(Provider<Context> contextProvider) {
    return new AndroidLockFactory_Factory(contextProvider);
  }
}
