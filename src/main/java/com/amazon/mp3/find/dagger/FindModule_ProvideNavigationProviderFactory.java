/*
 * Supplies a NavigationProvider built by the module from an Android Context, which is resolved
 * from its provider each time get() runs.
 */
package com.amazon.mp3.find.dagger;

import android.content.Context;

import com.amazon.music.skyfire.ui.providers.NavigationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvideNavigationProviderFactory implements Factory<NavigationProvider> {
    private final Provider<Context> contextProvider;
    private final FindModule module;

    public FindModule_ProvideNavigationProviderFactory(FindModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override // javax.inject.Provider
    public NavigationProvider get() {
        return provideNavigationProvider(this.module, this.contextProvider.get());
    }

    /**
     * Static creator matching the constructor. The ExternalActionProvider factory in this package
     * takes a Provider<NavigationProvider>, which an instance of this class satisfies.
     */
    public static FindModule_ProvideNavigationProviderFactory create(FindModule module, Provider<Context> contextProvider) {
        return new FindModule_ProvideNavigationProviderFactory(module, contextProvider);
    }

    public static NavigationProvider provideNavigationProvider(FindModule instance, Context context) {
        // Dagger's check turns a null module result into a NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.provideNavigationProvider(context));
    }
}
