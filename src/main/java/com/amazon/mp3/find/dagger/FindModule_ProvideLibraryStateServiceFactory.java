/*
 * Builds a LibraryStateService from a LibrarySearchDao and a SearchFeaturesProvider. get()
 * resolves the DAO first, then the feature provider. The static helper calls the module and
 * rejects a null result.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.find.data.database.LibrarySearchDao;
import com.amazon.music.find.providers.SearchFeaturesProvider;
import com.amazon.music.find.service.LibraryStateService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvideLibraryStateServiceFactory implements Factory<LibraryStateService> {
    private Provider<LibrarySearchDao> librarySearchDaoProvider;
    private FindModule module;
    private Provider<SearchFeaturesProvider> searchFeaturesProvider;

    public FindModule_ProvideLibraryStateServiceFactory(FindModule module, Provider<LibrarySearchDao> librarySearchDaoProvider, Provider<SearchFeaturesProvider> searchFeaturesProvider) {
        this.module = module;
        this.librarySearchDaoProvider = librarySearchDaoProvider;
        this.searchFeaturesProvider = searchFeaturesProvider;
    }

    @Override // javax.inject.Provider
    public LibraryStateService get() {
        // No value is cached, so each get() runs the module method again with freshly resolved
        // arguments.
        return provideLibraryStateService(this.module, this.librarySearchDaoProvider.get(), this.searchFeaturesProvider.get());
    }

    public static LibraryStateService provideLibraryStateService(FindModule instance, LibrarySearchDao librarySearchDao, SearchFeaturesProvider searchFeaturesProvider) {
        // Callers that already hold the DAO and feature provider can call this directly and get
        // the same NullPointerException on a null module result.
        return Preconditions.checkNotNullFromProvides(instance.provideLibraryStateService(librarySearchDao, searchFeaturesProvider));
    }
}
