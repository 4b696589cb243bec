package com.amazon.mp3.find.view;

import com.amazon.music.find.viewmodels.SearchHostViewModelFactory;

import dagger.MembersInjector;

/**
 * Field injector for SearchHostFragment. The field searchViewModelFactory holds a
 * SearchHostViewModelFactory.
 */
public final class SearchHostFragment_MembersInjector implements MembersInjector<SearchHostFragment> {

    public static void injectSearchViewModelFactory(SearchHostFragment fragment, SearchHostViewModelFactory searchViewModelFactory) {
        fragment.searchViewModelFactory = searchViewModelFactory;
    }
}
