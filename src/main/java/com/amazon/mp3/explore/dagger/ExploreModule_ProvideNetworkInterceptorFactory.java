/*
 * Supplies the NetworkInterceptor returned by ExploreModule.provideNetworkInterceptor, which takes
 * no arguments, so the factory holds only the module reference.
 */
package com.amazon.mp3.explore.dagger;

import com.amazon.music.skyfire.core.network.NetworkInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExploreModule_ProvideNetworkInterceptorFactory
    implements Factory<NetworkInterceptor> {
  private final ExploreModule module;

  public ExploreModule_ProvideNetworkInterceptorFactory(ExploreModule module) {
    this.module = module;
  }

  @Override
  public NetworkInterceptor get() {
    // Each call goes to the module afresh, and the static helper below throws a
    // NullPointerException if the result is null.
    return provideNetworkInterceptor(module);
  }

  public static ExploreModule_ProvideNetworkInterceptorFactory create(ExploreModule module) {
    return new ExploreModule_ProvideNetworkInterceptorFactory(module);
  }

  public static NetworkInterceptor provideNetworkInterceptor(ExploreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkInterceptor());
  }
}
