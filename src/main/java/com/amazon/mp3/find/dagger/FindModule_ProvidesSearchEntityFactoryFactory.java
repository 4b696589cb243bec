/*
 * Supplies a SearchEntityFactory from FindModule.providesSearchEntityFactory, which takes no
 * dependencies. The module is the only state, and a null result from the module raises a
 * NullPointerException.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.find.providers.SearchEntityFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FindModule_ProvidesSearchEntityFactoryFactory implements Factory<SearchEntityFactory> {
    private FindModule module;

    public FindModule_ProvidesSearchEntityFactoryFactory(FindModule module) {
        this.module = module;
    }

    public static SearchEntityFactory providesSearchEntityFactory(FindModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.providesSearchEntityFactory());
    }

    @Override
    public SearchEntityFactory get() {
        return providesSearchEntityFactory(module);
    }
}
