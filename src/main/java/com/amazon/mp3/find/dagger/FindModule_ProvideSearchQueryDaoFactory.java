/*
 * Obtains a SearchQueryDao from the module, given an AppDatabase resolved from its provider on
 * each get().
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.find.data.database.AppDatabase;
import com.amazon.music.find.data.database.SearchQueryDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvideSearchQueryDaoFactory implements Factory<SearchQueryDao> {
    private Provider<AppDatabase> appDatabaseProvider;
    private FindModule module;

    public FindModule_ProvideSearchQueryDaoFactory(FindModule module, Provider<AppDatabase> appDatabaseProvider) {
        this.module = module;
        this.appDatabaseProvider = appDatabaseProvider;
    }

    @Override // javax.inject.Provider
    public SearchQueryDao get() {
        // The output fits the SearchQueryDao slot of the search history service factory in this
        // package.
        return provideSearchQueryDao(this.module, this.appDatabaseProvider.get());
    }

    public static SearchQueryDao provideSearchQueryDao(FindModule instance, AppDatabase appDatabase) {
        // A null DAO from the module is turned into a NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.provideSearchQueryDao(appDatabase));
    }
}
