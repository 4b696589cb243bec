/*
 * Supplies a CirrusDatabaseProvider by resolving a Context from its Provider and passing it to
 * FindModule.providesCirrusDatabaseProvider; the static helper throws a NullPointerException if
 * the module returns null.
 */
package com.amazon.mp3.find.dagger;

import android.content.Context;

import com.amazon.music.find.data.database.CirrusDatabaseProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvidesCirrusDatabaseProviderFactory implements Factory<CirrusDatabaseProvider> {
    private FindModule module;
    private Provider<Context> contextProvider;

    public FindModule_ProvidesCirrusDatabaseProviderFactory(FindModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static CirrusDatabaseProvider providesCirrusDatabaseProvider(FindModule instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.providesCirrusDatabaseProvider(context));
    }

    @Override
    public CirrusDatabaseProvider get() {
        // The Context is fetched again on every get(), and this class caches no database provider,
        // so repeated calls invoke the module method each time.
        return providesCirrusDatabaseProvider(module, contextProvider.get());
    }
}
