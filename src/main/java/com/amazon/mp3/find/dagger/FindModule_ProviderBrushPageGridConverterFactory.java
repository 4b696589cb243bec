/*
 * Supplies the BrushPageGridConverter, which the view-model factory takes as its first input, by
 * having the module build it from an Android Context. get() resolves the Context on every call and
 * routes it through the static helper, which null-checks the result.
 */
package com.amazon.mp3.find.dagger;

import android.content.Context;

import com.amazon.mp3.brush.converters.BrushPageGridConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProviderBrushPageGridConverterFactory implements Factory<BrushPageGridConverter> {
  private FindModule module;

  private Provider<Context> contextProvider;

  public FindModule_ProviderBrushPageGridConverterFactory(FindModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BrushPageGridConverter get() {
    // The Context is fetched fresh each time, and no converter is cached in this class.
    return providerBrushPageGridConverter(module, contextProvider.get());
  }

  public static BrushPageGridConverter providerBrushPageGridConverter(final FindModule module, final Context context) {
    // The module method here is named providerBrushPageGridConverter, and this helper calls it
    // under that name. A null return throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.providerBrushPageGridConverter(context));
  }
}
