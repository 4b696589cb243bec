/*
 * Produces CapabilitiesInfo for injection by pulling a Context from its provider and handing it to
 * FindModule.provideCapabilitiesInfo. create builds the factory from a module and a provider, and
 * get() repeats the module call each time it runs.
 */
package com.amazon.mp3.find.dagger;

import android.content.Context;

import com.amazon.music.skyfire.core.network.CapabilitiesInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvideCapabilitiesInfoFactory
    implements Factory<CapabilitiesInfo> {
  private final FindModule module;

  /**
   * The Context is resolved lazily on each get(), not at construction, so the provider is only
   * consulted when a CapabilitiesInfo is requested.
   */
  private final Provider<Context> contextProvider;

  public FindModule_ProvideCapabilitiesInfoFactory(
      FindModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CapabilitiesInfo get() {
    return provideCapabilitiesInfo(module, contextProvider.get());
  }

  public static FindModule_ProvideCapabilitiesInfoFactory create(
      FindModule module, Provider<Context> contextProvider) {
    return new FindModule_ProvideCapabilitiesInfoFactory(module, contextProvider);
  }

  public static CapabilitiesInfo provideCapabilitiesInfo(FindModule instance, Context context) {
    // Rejects a null result from the module with an exception.
    return Preconditions.checkNotNullFromProvides(instance.provideCapabilitiesInfo(context));
  }
}
