/*
 * Injects a SearchHostViewModelFactory into the searchViewModelFactory field of a
 * SearchHostFragment. The Provider field is named for a search view-model factory but holds the
 * host variant. injectMembers reads it once per call, and the static method writes the given value
 * without a null check.
 */
package com.amazon.mp3.find.view;

import com.amazon.music.find.viewmodels.SearchHostViewModelFactory;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SearchHostFragment_MembersInjector implements MembersInjector<SearchHostFragment> {

    private final Provider<SearchHostViewModelFactory> searchViewModelFactoryProvider;

    public SearchHostFragment_MembersInjector(
        Provider<SearchHostViewModelFactory> searchViewModelFactoryProvider) {
        this.searchViewModelFactoryProvider = searchViewModelFactoryProvider;
    }

    @Override
    public void injectMembers(SearchHostFragment instance) {
        injectSearchViewModelFactory(instance, searchViewModelFactoryProvider.get());
    }

    public static void injectSearchViewModelFactory(SearchHostFragment fragment, SearchHostViewModelFactory searchViewModelFactory) {
        fragment.searchViewModelFactory = searchViewModelFactory;
    }
}
