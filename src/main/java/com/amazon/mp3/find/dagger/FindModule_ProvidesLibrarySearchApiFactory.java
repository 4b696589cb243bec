/*
 * Supplies the library-side SearchApi by resolving a LibrarySearchDao and a SearchFeaturesProvider
 * and passing them to FindModule.providesLibrarySearchApi. The constructor only stores the
 * Providers. get() resolves them and routes through the static helper, which throws a
 * NullPointerException if the module returns null.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.find.api.SearchApi;
import com.amazon.music.find.data.database.LibrarySearchDao;
import com.amazon.music.find.model.search.GenericSearchResponse;
import com.amazon.music.find.providers.SearchFeaturesProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvidesLibrarySearchApiFactory implements Factory<SearchApi<GenericSearchResponse>> {
    private Provider<SearchFeaturesProvider> searchFeaturesProvider;
    private Provider<LibrarySearchDao> librarySearchDaoProvider;
    private FindModule module;

    /**
     * Takes the DAO Provider before the features Provider. The field declarations list them in the
     * other order, which has no effect on behaviour.
     */
    public FindModule_ProvidesLibrarySearchApiFactory(FindModule module, Provider<LibrarySearchDao> librarySearchDaoProvider, Provider<SearchFeaturesProvider> searchFeaturesProvider) {
        this.module = module;
        this.librarySearchDaoProvider = librarySearchDaoProvider;
        this.searchFeaturesProvider = searchFeaturesProvider;
    }

    public static SearchApi<GenericSearchResponse> providesLibrarySearchApi(FindModule instance, LibrarySearchDao librarySearchDao, SearchFeaturesProvider searchFeaturesProvider) {
        return Preconditions.checkNotNullFromProvides(instance.providesLibrarySearchApi(librarySearchDao, searchFeaturesProvider));
    }

    @Override
    public SearchApi<GenericSearchResponse> get() {
        // The DAO is resolved before the features provider because Java evaluates arguments left
        // to right, and neither is reused from an earlier call.
        return providesLibrarySearchApi(module, librarySearchDaoProvider.get(), searchFeaturesProvider.get());
    }
}
