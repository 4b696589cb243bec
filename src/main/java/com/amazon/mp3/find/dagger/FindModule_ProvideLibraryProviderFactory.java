/*
 * Hands Dagger the module's LibraryProvider, which needs no dependencies; get() delegates to the
 * static provideLibraryProvider.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.skyfire.ui.providers.LibraryProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FindModule_ProvideLibraryProviderFactory implements Factory<LibraryProvider> {
    private final FindModule module;

    public FindModule_ProvideLibraryProviderFactory(FindModule module) {
        this.module = module;
    }

    @Override // javax.inject.Provider
    public LibraryProvider get() {
        return provideLibraryProvider(this.module);
    }

    /**
     * Equivalent to calling the constructor; the module reference is kept in a final field and
     * reused for every get().
     */
    public static FindModule_ProvideLibraryProviderFactory create(FindModule module) {
        return new FindModule_ProvideLibraryProviderFactory(module);
    }

    public static LibraryProvider provideLibraryProvider(FindModule instance) {
        // A null from the module becomes a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(instance.provideLibraryProvider());
    }
}
