/*
 * Provides a RequestInterceptor for Dagger by calling CurateModule with a Context obtained from
 * the context provider at request time, and rejecting a null interceptor.
 */
package com.amazon.mp3.curate.dagger;

import android.content.Context;

import com.amazon.hermes.RequestInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CurateModule_ProvideRequestInterceptorFactory implements Factory<RequestInterceptor> {
  private CurateModule module;
  private Provider<Context> contextProvider;

  public CurateModule_ProvideRequestInterceptorFactory(CurateModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Takes the context directly, so a caller that already has one skips the provider; a null
   * interceptor still throws.
   */
  public static RequestInterceptor provideRequestInterceptor(CurateModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideRequestInterceptor(context));
  }

  @Override
  public RequestInterceptor get() {
    return provideRequestInterceptor(module, contextProvider.get());
  }
}
