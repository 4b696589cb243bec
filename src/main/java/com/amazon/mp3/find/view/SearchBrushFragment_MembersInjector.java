/*
 * Injects a SearchViewModelFactory into a SearchBrushFragment by assigning its
 * searchViewModelFactory field. injectMembers takes a value from the Provider on each call. The
 * static method performs the same write for a caller that already has the factory, with no null
 * check.
 */
package com.amazon.mp3.find.view;

import com.amazon.music.find.viewmodels.SearchViewModelFactory;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SearchBrushFragment_MembersInjector implements MembersInjector<SearchBrushFragment> {

  private final Provider<SearchViewModelFactory> searchViewModelFactoryProvider;

  public SearchBrushFragment_MembersInjector(
    Provider<SearchViewModelFactory> searchViewModelFactoryProvider) {
    this.searchViewModelFactoryProvider = searchViewModelFactoryProvider;
  }

  @Override
  public void injectMembers(SearchBrushFragment instance) {
    injectSearchViewModelFactory(instance, searchViewModelFactoryProvider.get());
  }

  public static void injectSearchViewModelFactory(SearchBrushFragment instance,
      SearchViewModelFactory searchViewModelFactory) {
    instance.searchViewModelFactory = searchViewModelFactory;
  }
}
