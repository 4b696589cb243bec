/*
 * Obtains a SearchEntityDao from the module, given an AppDatabase that is resolved from its
 * provider on each get().
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.find.data.database.AppDatabase;
import com.amazon.music.find.data.database.SearchEntityDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvideSearchEntityDaoFactory implements Factory<SearchEntityDao> {
    private Provider<AppDatabase> appDatabaseProvider;
    private FindModule module;

    public FindModule_ProvideSearchEntityDaoFactory(FindModule module, Provider<AppDatabase> appDatabaseProvider) {
        this.module = module;
        this.appDatabaseProvider = appDatabaseProvider;
    }

    @Override // javax.inject.Provider
    public SearchEntityDao get() {
        // This factory's output can fill the SearchEntityDao slot of the entity tracking and
        // search history factories in this package.
        return provideSearchEntityDao(this.module, this.appDatabaseProvider.get());
    }

    public static SearchEntityDao provideSearchEntityDao(FindModule instance, AppDatabase appDatabase) {
        // A null DAO from the module raises NullPointerException here.
        return Preconditions.checkNotNullFromProvides(instance.provideSearchEntityDao(appDatabase));
    }
}
