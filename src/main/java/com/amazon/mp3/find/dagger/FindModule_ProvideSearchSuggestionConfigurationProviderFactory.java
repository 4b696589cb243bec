/*
 * Supplies a SearchSuggestionServiceConfigurationProvider, the same type the SearchSuggestionApi
 * factory takes as its first input. The module creates it from an Android Context, and every get()
 * call fetches the Context afresh and delegates through the static helper.
 */
package com.amazon.mp3.find.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvideSearchSuggestionConfigurationProviderFactory implements Factory<SearchSuggestionServiceConfigurationProvider> {
  private FindModule module;

  private Provider<Context> contextProvider;

  public FindModule_ProvideSearchSuggestionConfigurationProviderFactory(FindModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SearchSuggestionServiceConfigurationProvider get() {
    return provideSearchSuggestionConfigurationProvider(module, contextProvider.get());
  }

  public static SearchSuggestionServiceConfigurationProvider provideSearchSuggestionConfigurationProvider(
      final FindModule module, final Context context) {
    // The module's result is null-checked, so a null return fails with a NullPointerException at
    // this point.
    return Preconditions.checkNotNullFromProvides(module.provideSearchSuggestionConfigurationProvider(
            context));
  }
}
