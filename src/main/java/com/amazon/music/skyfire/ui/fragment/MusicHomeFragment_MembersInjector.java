/*
 * Fills the injectable fields of a MusicHomeFragment of any Template type from ten Providers. The
 * constructor and the generic create only keep the Providers, and injectMembers resolves each one
 * with get() and assigns it through a static helper. Nine of the fields are set with
 * TemplateFragment_MembersInjector helpers, and only the chrome field uses this class's own
 * injectChromeProvider, which DetailFragment_MembersInjector also calls for its chrome field.
 */
package com.amazon.music.skyfire.ui.fragment;

import CoreInterface.v1_0.Template;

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

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The type parameter T only carries the fragment's Template type through to MembersInjector; none
 * of the injected values depend on it.
 */
public final class MusicHomeFragment_MembersInjector<T extends Template> implements MembersInjector<MusicHomeFragment<T>> {
  private final Provider<StyleSheetProvider> styleSheetProvider;

  private final Provider<ElementBindingProvider> elementBindingProvider;

  private final Provider<ExternalActionProvider> externalActionProvider;

  private final Provider<SkyFireProvider> skyFireProvider;

  private final Provider<SkyFireConfigurationProvider> skyFireConfigurationProvider;

  private final Provider<ContextMenuProvider> contextMenuProvider;

  private final Provider<PlaybackProvider> playbackProvider;

  private final Provider<UpsellProvider> upsellProvider;

  private final Provider<NavigationProvider> navigationProvider;

  /**
   * Kept apart from the nine shared Providers because this class sets this field itself instead of
   * going through TemplateFragment_MembersInjector.
   */
  private final Provider<ChromeProvider> chromeProvider;

  /**
   * Stores the ten Providers without calling any of them, so creating them is put off until
   * injectMembers runs.
   */
  public MusicHomeFragment_MembersInjector(
      Provider<StyleSheetProvider> styleSheetProvider,
      Provider<ElementBindingProvider> elementBindingProvider,
      Provider<ExternalActionProvider> externalActionProvider,
      Provider<SkyFireProvider> skyFireProvider,
      Provider<SkyFireConfigurationProvider> skyFireConfigurationProvider,
      Provider<ContextMenuProvider> contextMenuProvider,
      Provider<PlaybackProvider> playbackProvider,
      Provider<UpsellProvider> upsellProvider,
      Provider<NavigationProvider> navigationProvider,
      Provider<ChromeProvider> chromeProvider) {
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
  }

  /**
   * Generic static factory: T is inferred from the call site, and the method forwards the ten
   * Providers to the constructor in the same order.
   */
  public static <T extends Template> MembersInjector<MusicHomeFragment<T>> create(
      Provider<StyleSheetProvider> styleSheetProvider,
      Provider<ElementBindingProvider> elementBindingProvider,
      Provider<ExternalActionProvider> externalActionProvider,
      Provider<SkyFireProvider> skyFireProvider,
      Provider<SkyFireConfigurationProvider> skyFireConfigurationProvider,
      Provider<ContextMenuProvider> contextMenuProvider,
      Provider<PlaybackProvider> playbackProvider,
      Provider<UpsellProvider> upsellProvider,
      Provider<NavigationProvider> navigationProvider,
      Provider<ChromeProvider> chromeProvider) {
    return new MusicHomeFragment_MembersInjector<T>(styleSheetProvider, elementBindingProvider, externalActionProvider, skyFireProvider, skyFireConfigurationProvider, contextMenuProvider, playbackProvider, upsellProvider, navigationProvider, chromeProvider);
  }

  /**
   * Static and generic so that other injectors can set the chrome field on any MusicHomeFragment
   * subtype; it assigns without a null check.
   */
  public static <T extends Template> void injectChromeProvider(MusicHomeFragment<T> instance,
      ChromeProvider chromeProvider) {
    instance.chromeProvider = chromeProvider;
  }

  /**
   * Resolves each Provider in a fixed order; if a get() throws partway, the earlier fields stay
   * assigned and the later ones stay unset, with the chrome field assigned last.
   */
  @Override
  public void injectMembers(MusicHomeFragment<T> instance) {
    // Passing a MusicHomeFragment to the TemplateFragment helpers compiles only if their parameter
    // type accepts it.
    TemplateFragment_MembersInjector.injectStyleSheetProvider(instance, styleSheetProvider.get());
    TemplateFragment_MembersInjector.injectElementBindingProvider(instance, elementBindingProvider.get());
    TemplateFragment_MembersInjector.injectExternalActionProvider(instance, externalActionProvider.get());
    TemplateFragment_MembersInjector.injectSkyFireProvider(instance, skyFireProvider.get());
    TemplateFragment_MembersInjector.injectSkyFireConfigurationProvider(instance, skyFireConfigurationProvider.get());
    TemplateFragment_MembersInjector.injectContextMenuProvider(instance, contextMenuProvider.get());
    TemplateFragment_MembersInjector.injectPlaybackProvider(instance, playbackProvider.get());
    TemplateFragment_MembersInjector.injectUpsellProvider(instance, upsellProvider.get());
    TemplateFragment_MembersInjector.injectNavigationProvider(instance, navigationProvider.get());
    // The only field this class assigns through its own helper.
    injectChromeProvider(instance, chromeProvider.get());
  }
}
