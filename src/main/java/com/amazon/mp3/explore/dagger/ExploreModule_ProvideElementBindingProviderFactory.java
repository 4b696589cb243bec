/*
 * Builds an ElementBindingProvider in two steps: it resolves a UserSubscriptionProvider, a
 * StyleSheetProvider and a DownloadProvider from their injected Providers, then passes them to
 * ExploreModule.provideElementBindingProvider. It has no static create method, so an instance
 * comes only from the public constructor.
 */
package com.amazon.mp3.explore.dagger;

import com.amazon.music.skyfire.ui.providers.DownloadProvider;
import com.amazon.music.skyfire.ui.providers.ElementBindingProvider;
import com.amazon.music.skyfire.ui.providers.StyleSheetProvider;
import com.amazon.music.skyfire.ui.providers.UserSubscriptionProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExploreModule_ProvideElementBindingProviderFactory
    implements Factory<ElementBindingProvider> {
  private Provider<DownloadProvider> downloadProvider;

  private ExploreModule module;

  private Provider<StyleSheetProvider> styleSheetProvider;

  private Provider<UserSubscriptionProvider> userSubscriptionProvider;

  /**
   * Arguments come in the order module, subscription, style sheet, download, which is not the
   * field order. Because the three Provider types differ, a call with them in the wrong order does
   * not compile.
   */
  public ExploreModule_ProvideElementBindingProviderFactory(ExploreModule module, Provider<UserSubscriptionProvider> userSubscriptionProvider, Provider<StyleSheetProvider> styleSheetProvider, Provider<DownloadProvider> downloadProvider) {
    this.module = module;
    this.userSubscriptionProvider = userSubscriptionProvider;
    this.styleSheetProvider = styleSheetProvider;
    this.downloadProvider = downloadProvider;
  }

  public static ElementBindingProvider provideElementBindingProvider(ExploreModule instance,
      UserSubscriptionProvider userSubscriptionProvider, StyleSheetProvider styleSheetProvider,
      DownloadProvider downloadProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideElementBindingProvider(userSubscriptionProvider, styleSheetProvider, downloadProvider));
  }

  @Override
  public ElementBindingProvider get() {
    // The three dependencies are fetched left to right on each call. If an earlier one throws, the
    // later ones are never requested and the module is not called.
    return provideElementBindingProvider(module, userSubscriptionProvider.get(), styleSheetProvider.get(), downloadProvider.get());
  }
}
