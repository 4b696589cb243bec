/*
 * Creates a StationProvider from CurateModule. get reads the Context from its provider on each
 * call and passes the module's result through a not-null check.
 */
package com.amazon.mp3.curate.dagger;

import android.content.Context;

import com.amazon.music.curate.provider.StationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CurateModule_ProvideStationProviderFactory implements Factory<StationProvider> {
  private CurateModule module;
  private Provider<Context> contextProvider;

  public CurateModule_ProvideStationProviderFactory(CurateModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static StationProvider provideStationProvider(CurateModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideStationProvider(context));
  }

  @Override
  public StationProvider get() {
    // Both the context lookup and the module call repeat per get, so repeated injections may
    // receive distinct StationProviders.
    return provideStationProvider(module, contextProvider.get());
  }
}
