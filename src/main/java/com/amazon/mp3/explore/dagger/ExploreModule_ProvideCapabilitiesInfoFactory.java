/*
 * Supplies CapabilitiesInfo objects to a Dagger graph by passing a Context, taken from an injected
 * Provider, to ExploreModule.provideCapabilitiesInfo. An instance made by create and read through
 * get, and a direct call to the static provideCapabilitiesInfo, both end in the same null check.
 */
package com.amazon.mp3.explore.dagger;

import android.content.Context;

import com.amazon.music.skyfire.core.network.CapabilitiesInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExploreModule_ProvideCapabilitiesInfoFactory implements Factory<CapabilitiesInfo> {
  private final ExploreModule module;

  private final Provider<Context> contextProvider;

  public ExploreModule_ProvideCapabilitiesInfoFactory(
      ExploreModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CapabilitiesInfo get() {
    // The module method runs again and a Context is requested anew on every call, because nothing
    // is cached in this class.
    return provideCapabilitiesInfo(module, contextProvider.get());
  }

  public static ExploreModule_ProvideCapabilitiesInfoFactory create(
      ExploreModule module, Provider<Context> contextProvider) {
    return new ExploreModule_ProvideCapabilitiesInfoFactory(module, contextProvider);
  }

  public static CapabilitiesInfo provideCapabilitiesInfo(ExploreModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideCapabilitiesInfo(context));
  }
}
