/*
 * Dagger members injector for FindSkyfireFragment: it keeps a provider of SearchFeaturesProvider
 * and, when asked to inject a fragment, writes the provider's value into that fragment's
 * searchFeaturesProvider field.
 */
package com.amazon.music.find.fragment;

import com.amazon.music.find.providers.SearchFeaturesProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindSkyfireFragment_MembersInjector implements MembersInjector<FindSkyfireFragment> {
  private final Provider<SearchFeaturesProvider> searchFeaturesProvider;

  public FindSkyfireFragment_MembersInjector(
      Provider<SearchFeaturesProvider> searchFeaturesProvider) {
    this.searchFeaturesProvider = searchFeaturesProvider;
  }

  @Override
  public void injectMembers(FindSkyfireFragment instance) {
    // Asks the provider for a value on every injection, so the binding's scope decides whether
    // fragments share one instance.
    injectSearchFeaturesProvider(instance, searchFeaturesProvider.get());
  }

  public static void injectSearchFeaturesProvider(
      FindSkyfireFragment instance, SearchFeaturesProvider searchFeaturesProvider) {
    instance.searchFeaturesProvider = searchFeaturesProvider;
  }
}
