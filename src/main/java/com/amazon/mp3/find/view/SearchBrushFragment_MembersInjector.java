package com.amazon.mp3.find.view;

import com.amazon.music.find.viewmodels.SearchViewModelFactory;

import dagger.MembersInjector;

/**
 * Field injector for SearchBrushFragment; it writes the field directly, so the field must not be
 * private.
 */
public final class SearchBrushFragment_MembersInjector implements MembersInjector<SearchBrushFragment> {

  public static void injectSearchViewModelFactory(SearchBrushFragment instance,
      SearchViewModelFactory searchViewModelFactory) {
    instance.searchViewModelFactory = searchViewModelFactory;
  }
}
