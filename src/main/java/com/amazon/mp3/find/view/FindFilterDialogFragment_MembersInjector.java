/*
 * Injects two view-model factories into a FindFilterDialogFragment, one for filtering and one for
 * search, writing each straight into a field of the fragment. injectMembers resolves and assigns
 * the filter factory first, then resolves and assigns the search factory. The static methods let a
 * caller set either field on its own with a value it already holds.
 */
package com.amazon.mp3.find.view;

import com.amazon.music.find.viewmodels.FilterViewModelFactory;
import com.amazon.music.find.viewmodels.SearchViewModelFactory;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FindFilterDialogFragment_MembersInjector implements MembersInjector<FindFilterDialogFragment> {

  private final Provider<FilterViewModelFactory> filterViewModelFactoryProvider;

  private final Provider<SearchViewModelFactory> searchViewModelFactoryProvider;

  public FindFilterDialogFragment_MembersInjector(
    Provider<FilterViewModelFactory> filterViewModelFactoryProvider,
    Provider<SearchViewModelFactory> searchViewModelFactoryProvider) {
    this.filterViewModelFactoryProvider = filterViewModelFactoryProvider;
    this.searchViewModelFactoryProvider = searchViewModelFactoryProvider;
  }

  @Override
  public void injectMembers(FindFilterDialogFragment instance) {
    injectFilterViewModelFactory(instance, filterViewModelFactoryProvider.get());
    injectSearchViewModelFactory(instance, searchViewModelFactoryProvider.get());
  }

  public static void injectFilterViewModelFactory(FindFilterDialogFragment instance,
      FilterViewModelFactory filterViewModelFactory) {
    // The field is assigned directly, so it must be visible from this package, and any value,
    // including null, is stored without a check.
    instance.filterViewModelFactory = filterViewModelFactory;
  }

  public static void injectSearchViewModelFactory(FindFilterDialogFragment instance,
      SearchViewModelFactory searchViewModelFactory) {
    instance.searchViewModelFactory = searchViewModelFactory;
  }
}
