/*
 * Supplies Dagger with an ElementBindingProvider by holding the module and three dependency
 * providers. Each get() resolves the providers and passes the values to
 * FindModule.provideElementBindingProvider. The static method lets callers hand in values they
 * already hold, and it rejects a null result.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.skyfire.ui.providers.DownloadProvider;
import com.amazon.music.skyfire.ui.providers.ElementBindingProvider;
import com.amazon.music.skyfire.ui.providers.StyleSheetProvider;
import com.amazon.music.skyfire.ui.providers.UserSubscriptionProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvideElementBindingProviderFactory implements Factory<ElementBindingProvider> {
    private Provider<DownloadProvider> downloadProvider;
    private FindModule module;
    private Provider<StyleSheetProvider> styleSheetProvider;
    private Provider<UserSubscriptionProvider> userSubscriptionProvider;

    /**
     * Stores the providers without calling them, so nothing is resolved until get(). Argument
     * order follows the module method's parameters, not the field order above.
     */
    public FindModule_ProvideElementBindingProviderFactory(FindModule module, Provider<UserSubscriptionProvider> userSubscriptionProvider, Provider<StyleSheetProvider> styleSheetProvider, Provider<DownloadProvider> downloadProvider) {
        this.module = module;
        this.userSubscriptionProvider = userSubscriptionProvider;
        this.styleSheetProvider = styleSheetProvider;
        this.downloadProvider = downloadProvider;
    }

    @Override // javax.inject.Provider
    public ElementBindingProvider get() {
        // Java evaluates arguments left to right, so the subscription, style sheet and download
        // providers are each asked once per call, in that order, before the module runs.
        return provideElementBindingProvider(this.module, this.userSubscriptionProvider.get(), this.styleSheetProvider.get(), this.downloadProvider.get());
    }

    public static ElementBindingProvider provideElementBindingProvider(FindModule instance, UserSubscriptionProvider userSubscriptionProvider, StyleSheetProvider styleSheetProvider, DownloadProvider downloadProvider) {
        return Preconditions.checkNotNullFromProvides(instance.provideElementBindingProvider(userSubscriptionProvider, styleSheetProvider, downloadProvider));
    }
}
