/*
 * Supplies the SearchMetricsApi from FindModule.providesSearchMetricsApi with no other inputs.
 * get() calls the module on every invocation and throws a NullPointerException if it returns null.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.find.metrics.SearchMetricsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FindModule_ProvidesSearchMetricsApiFactory implements Factory<SearchMetricsApi> {
    private FindModule module;

    public FindModule_ProvidesSearchMetricsApiFactory(FindModule module) {
        this.module = module;
    }

    public static SearchMetricsApi providesSearchMetricsApi(FindModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.providesSearchMetricsApi());
    }

    @Override
    public SearchMetricsApi get() {
        return providesSearchMetricsApi(module);
    }
}
