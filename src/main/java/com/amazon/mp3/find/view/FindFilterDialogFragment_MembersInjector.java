package com.amazon.mp3.find.view;

import com.amazon.music.find.viewmodels.FilterViewModelFactory;
import com.amazon.music.find.viewmodels.SearchViewModelFactory;

import dagger.MembersInjector;

/**
 * Field injector for FindFilterDialogFragment, which receives two separate view model factories.
 */
public final class FindFilterDialogFragment_MembersInjector implements MembersInjector<FindFilterDialogFragment> {

  /**
   * Direct field write; the filterViewModelFactory field must stay non-private for this to
   * compile.
   */
  public static void injectFilterViewModelFactory(FindFilterDialogFragment instance,
      FilterViewModelFactory filterViewModelFactory) {
    instance.filterViewModelFactory = filterViewModelFactory;
  }

  public static void injectSearchViewModelFactory(FindFilterDialogFragment instance,
      SearchViewModelFactory searchViewModelFactory) {
    instance.searchViewModelFactory = searchViewModelFactory;
  }
}
