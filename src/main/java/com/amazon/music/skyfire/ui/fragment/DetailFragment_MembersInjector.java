/*
 * Fills the injectable fields of a DetailFragment from eleven Providers. The constructor and the
 * static create only store the Providers, and nothing is resolved until injectMembers calls get()
 * on each one and passes the value to a static inject helper. Nine fields go through
 * TemplateFragment_MembersInjector helpers, the chrome field through
 * MusicHomeFragment_MembersInjector, and only the user subscription field through this class's own
 * helper.
 */
package com.amazon.music.skyfire.ui.fragment;

import com.amazon.music.skyfire.ui.providers.ChromeProvider;
import com.amazon.music.skyfire.ui.providers.ContextMenuProvider;
import com.amazon.music.skyfire.ui.providers.ElementBindingProvider;
import com.amazon.music.skyfire.ui.providers.ExternalActionProvider;
import com.amazon.music.skyfire.ui.providers.NavigationProvider;
import com.amazon.music.skyfire.ui.providers.PlaybackProvider;
import com.amazon.music.skyfire.ui.providers.SkyFireConfigurationProvider;
import com.amazon.music.skyfire.ui.providers.SkyFireProvider;
import com.amazon.music.skyfire.ui.providers.StyleSheetProvider;
import com.amazon.music.skyfire.ui.providers.UpsellProvider;
import com.amazon.music.skyfire.ui.providers.UserSubscriptionProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailFragment_MembersInjector implements MembersInjector<DetailFragment> {
  /**
   * Each field holds a Provider rather than a value, so every injectMembers call asks it afresh;
   * whether that yields a new or a shared object is up to the Provider.
   */
  private final Provider<StyleSheetProvider> styleSheetProvider;

  private final Provider<ElementBindingProvider> elementBindingProvider;

  private final Provider<ExternalActionProvider> externalActionProvider;

  private final Provider<SkyFireProvider> skyFireProvider;

  private final Provider<SkyFireConfigurationProvider> skyFireConfigurationProvider;

  private final Provider<ContextMenuProvider> contextMenuProvider;

  private final Provider<PlaybackProvider> playbackProvider;

  private final Provider<UpsellProvider> upsellProvider;

  private final Provider<NavigationProvider> navigationProvider;

  private final Provider<ChromeProvider> chromeProvider;

  private final Provider<UserSubscriptionProvider> userSubscriptionProvider;

  /**
   * Only stores the Providers; no get() happens here, so any work a Provider does is put off until
   * injectMembers.
   */
  public DetailFragment_MembersInjector(
      Provider<StyleSheetProvider> styleSheetProvider,
      Provider<ElementBindingProvider> elementBindingProvider,
      Provider<ExternalActionProvider> externalActionProvider,
      Provider<SkyFireProvider> skyFireProvider,
      Provider<SkyFireConfigurationProvider> skyFireConfigurationProvider,
      Provider<ContextMenuProvider> contextMenuProvider,
      Provider<PlaybackProvider> playbackProvider,
      Provider<UpsellProvider> upsellProvider,
      Provider<NavigationProvider> navigationProvider,
      Provider<ChromeProvider> chromeProvider,
      Provider<UserSubscriptionProvider> userSubscriptionProvider) {
    this.styleSheetProvider = styleSheetProvider;
    this.elementBindingProvider = elementBindingProvider;
    this.externalActionProvider = externalActionProvider;
    this.skyFireProvider = skyFireProvider;
    this.skyFireConfigurationProvider = skyFireConfigurationProvider;
    this.contextMenuProvider = contextMenuProvider;
    this.playbackProvider = playbackProvider;
    this.upsellProvider = upsellProvider;
    this.navigationProvider = navigationProvider;
    this.chromeProvider = chromeProvider;
    this.userSubscriptionProvider = userSubscriptionProvider;
  }

  /**
   * Static factory that forwards to the constructor with the arguments in the same order and
   * returns the result typed as a MembersInjector.
   */
  public static MembersInjector<DetailFragment> create(
      Provider<StyleSheetProvider> styleSheetProvider,
      Provider<ElementBindingProvider> elementBindingProvider,
      Provider<ExternalActionProvider> externalActionProvider,
      Provider<SkyFireProvider> skyFireProvider,
      Provider<SkyFireConfigurationProvider> skyFireConfigurationProvider,
      Provider<ContextMenuProvider> contextMenuProvider,
      Provider<PlaybackProvider> playbackProvider,
      Provider<UpsellProvider> upsellProvider,
      Provider<NavigationProvider> navigationProvider,
      Provider<ChromeProvider> chromeProvider,
      Provider<UserSubscriptionProvider> userSubscriptionProvider) {
    return new DetailFragment_MembersInjector(styleSheetProvider, elementBindingProvider, externalActionProvider, skyFireProvider, skyFireConfigurationProvider, contextMenuProvider, playbackProvider, upsellProvider, navigationProvider, chromeProvider, userSubscriptionProvider);
  }

  /**
   * Assigns the field directly with no null check, so a null value from the Provider is stored as
   * it is; the field must be visible within this package for this to compile.
   */
  public static void injectUserSubscriptionProvider(DetailFragment instance,
      UserSubscriptionProvider userSubscriptionProvider) {
    instance.userSubscriptionProvider = userSubscriptionProvider;
  }

  /**
   * Calls get() on each Provider in this fixed order and assigns the result; if a get() throws,
   * the fields before it stay set and the ones after it stay unset.
   */
  @Override
  public void injectMembers(DetailFragment instance) {
    TemplateFragment_MembersInjector.injectStyleSheetProvider(instance, styleSheetProvider.get());
    TemplateFragment_MembersInjector.injectElementBindingProvider(instance, elementBindingProvider.get());
    TemplateFragment_MembersInjector.injectExternalActionProvider(instance, externalActionProvider.get());
    TemplateFragment_MembersInjector.injectSkyFireProvider(instance, skyFireProvider.get());
    TemplateFragment_MembersInjector.injectSkyFireConfigurationProvider(instance, skyFireConfigurationProvider.get());
    TemplateFragment_MembersInjector.injectContextMenuProvider(instance, contextMenuProvider.get());
    TemplateFragment_MembersInjector.injectPlaybackProvider(instance, playbackProvider.get());
    TemplateFragment_MembersInjector.injectUpsellProvider(instance, upsellProvider.get());
    TemplateFragment_MembersInjector.injectNavigationProvider(instance, navigationProvider.get());
    // The helper's parameter is a MusicHomeFragment, so passing a DetailFragment here compiles
    // only because DetailFragment is a subtype of MusicHomeFragment.
    MusicHomeFragment_MembersInjector.injectChromeProvider(instance, chromeProvider.get());
    // Set last, through the one helper that this class declares itself.
    injectUserSubscriptionProvider(instance, userSubscriptionProvider.get());
  }
}
