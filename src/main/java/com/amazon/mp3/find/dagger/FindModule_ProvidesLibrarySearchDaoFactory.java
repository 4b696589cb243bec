/*
 * Supplies a LibrarySearchDao that FindModule builds from a CirrusDatabaseProvider, a
 * SearchEntityFactory and a SearchFeaturesProvider. get() resolves the three Providers in that
 * order and passes them to the static helper. The helper calls the module method and throws a
 * NullPointerException on a null result. Nothing is resolved or cached when the factory is
 * constructed.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.find.data.database.CirrusDatabaseProvider;
import com.amazon.music.find.data.database.LibrarySearchDao;
import com.amazon.music.find.providers.SearchEntityFactory;
import com.amazon.music.find.providers.SearchFeaturesProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvidesLibrarySearchDaoFactory implements Factory<LibrarySearchDao> {
    private FindModule module;
    /**
     * Holds a Provider, not the database provider itself; the value is only obtained inside get().
     */
    private Provider<CirrusDatabaseProvider> cirrusDatabaseProvider;
    private Provider<SearchEntityFactory> searchEntityFactoryProvider;
    private Provider<SearchFeaturesProvider> searchFeaturesProvider;

    public FindModule_ProvidesLibrarySearchDaoFactory(FindModule module, Provider<CirrusDatabaseProvider> cirrusDatabaseProvider, Provider<SearchEntityFactory> searchEntityFactoryProvider, Provider<SearchFeaturesProvider> searchFeaturesProvider) {
        this.module = module;
        this.cirrusDatabaseProvider = cirrusDatabaseProvider;
        this.searchEntityFactoryProvider = searchEntityFactoryProvider;
        this.searchFeaturesProvider = searchFeaturesProvider;
    }

    public static LibrarySearchDao providesLibrarySearchDao(FindModule instance, CirrusDatabaseProvider cirrusDatabaseProvider, SearchEntityFactory searchEntityFactory, SearchFeaturesProvider searchFeaturesProvider) {
        return Preconditions.checkNotNullFromProvides(instance.providesLibrarySearchDao(cirrusDatabaseProvider, searchEntityFactory, searchFeaturesProvider));
    }


    @Override
    public LibrarySearchDao get() {
        // Each call resolves all three Providers again and asks the module again, keeping nothing
        // from the previous result.
        return providesLibrarySearchDao(module, cirrusDatabaseProvider.get(), searchEntityFactoryProvider.get(), searchFeaturesProvider.get());
    }
}
