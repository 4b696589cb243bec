/*
 * Fills the nine provider fields of a TemplateFragment for dependency injection through Dagger's
 * MembersInjector interface. Nine javax.inject Provider objects are stored when the injector is
 * built, either by the constructor or by the static create factory. Each injectMembers call then
 * asks every Provider for a value with get() and hands it to the matching static inject method,
 * which writes it straight into the fragment's field. The static inject methods can also be called
 * on their own to set a single field.
 */
package com.amazon.music.skyfire.ui.fragment;

import CoreInterface.v1_0.Template;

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
 * The type parameter T only ties the injector to one TemplateFragment<T> type; no member reads a
 * Template value.
 */
public final class TemplateFragment_MembersInjector<T extends Template> implements MembersInjector<TemplateFragment<T>> {
  /**
   * Each Provider field is final and is read only in injectMembers, so values are fetched again on
   * every injection rather than once when the injector is built.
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

  /**
   * Stores the providers as given, in the same nine-argument order as create; no argument is
   * checked for null, so a null Provider fails only later, when injectMembers calls get() on it.
   */
  public TemplateFragment_MembersInjector(Provider<StyleSheetProvider> styleSheetProvider,
      Provider<ElementBindingProvider> elementBindingProvider,
      Provider<ExternalActionProvider> externalActionProvider,
      Provider<SkyFireProvider> skyFireProvider,
      Provider<SkyFireConfigurationProvider> skyFireConfigurationProvider,
      Provider<ContextMenuProvider> contextMenuProvider,
      Provider<PlaybackProvider> playbackProvider, Provider<UpsellProvider> upsellProvider,
      Provider<NavigationProvider> navigationProvider) {
    this.styleSheetProvider = styleSheetProvider;
    this.elementBindingProvider = elementBindingProvider;
    this.externalActionProvider = externalActionProvider;
    this.skyFireProvider = skyFireProvider;
    this.skyFireConfigurationProvider = skyFireConfigurationProvider;
    this.contextMenuProvider = contextMenuProvider;
    this.playbackProvider = playbackProvider;
    this.upsellProvider = upsellProvider;
    this.navigationProvider = navigationProvider;
  }

  /**
   * Static factory that lets callers get T by inference; it only calls the constructor with the
   * same arguments in the same order.
   */
  public static <T extends Template> MembersInjector<TemplateFragment<T>> create(
      Provider<StyleSheetProvider> styleSheetProvider,
      Provider<ElementBindingProvider> elementBindingProvider,
      Provider<ExternalActionProvider> externalActionProvider,
      Provider<SkyFireProvider> skyFireProvider,
      Provider<SkyFireConfigurationProvider> skyFireConfigurationProvider,
      Provider<ContextMenuProvider> contextMenuProvider,
      Provider<PlaybackProvider> playbackProvider, Provider<UpsellProvider> upsellProvider,
      Provider<NavigationProvider> navigationProvider) {
    return new TemplateFragment_MembersInjector<T>(styleSheetProvider, elementBindingProvider, externalActionProvider, skyFireProvider, skyFireConfigurationProvider, contextMenuProvider, playbackProvider, upsellProvider, navigationProvider);
  }

  public static <T extends Template> void injectContextMenuProvider(TemplateFragment<T> instance,
      ContextMenuProvider contextMenuProvider) {
    // Assigns the field directly, so TemplateFragment must keep contextMenuProvider reachable from
    // this package; the same holds for the other eight inject methods, which differ only in the
    // field they set.
    instance.contextMenuProvider = contextMenuProvider;
  }

  public static <T extends Template> void injectElementBindingProvider(TemplateFragment<T> instance,
      ElementBindingProvider elementBindingProvider) {
    instance.elementBindingProvider = elementBindingProvider;
  }

  public static <T extends Template> void injectExternalActionProvider(TemplateFragment<T> instance,
      ExternalActionProvider externalActionProvider) {
    instance.externalActionProvider = externalActionProvider;
  }

  public static <T extends Template> void injectNavigationProvider(TemplateFragment<T> instance,
      NavigationProvider navigationProvider) {
    instance.navigationProvider = navigationProvider;
  }

  public static <T extends Template> void injectPlaybackProvider(TemplateFragment<T> instance,
      PlaybackProvider playbackProvider) {
    instance.playbackProvider = playbackProvider;
  }

  public static <T extends Template> void injectSkyFireConfigurationProvider(
      TemplateFragment<T> instance, SkyFireConfigurationProvider skyFireConfigurationProvider) {
    instance.skyFireConfigurationProvider = skyFireConfigurationProvider;
  }

  public static <T extends Template> void injectSkyFireProvider(TemplateFragment<T> instance,
      SkyFireProvider skyFireProvider) {
    instance.skyFireProvider = skyFireProvider;
  }

  public static <T extends Template> void injectStyleSheetProvider(TemplateFragment<T> instance,
      StyleSheetProvider styleSheetProvider) {
    instance.styleSheetProvider = styleSheetProvider;
  }

  public static <T extends Template> void injectUpsellProvider(TemplateFragment<T> instance,
      UpsellProvider upsellProvider) {
    instance.upsellProvider = upsellProvider;
  }

  /**
   * Fetches and assigns one field at a time, in a fixed order from the style sheet provider to the
   * navigation provider; if a get() call throws, fields set before it keep their new values and
   * the later ones are left untouched.
   */
  @Override
  public void injectMembers(TemplateFragment<T> instance) {
    injectStyleSheetProvider(instance, styleSheetProvider.get());
    injectElementBindingProvider(instance, elementBindingProvider.get());
    injectExternalActionProvider(instance, externalActionProvider.get());
    injectSkyFireProvider(instance, skyFireProvider.get());
    injectSkyFireConfigurationProvider(instance, skyFireConfigurationProvider.get());
    injectContextMenuProvider(instance, contextMenuProvider.get());
    injectPlaybackProvider(instance, playbackProvider.get());
    injectUpsellProvider(instance, upsellProvider.get());
    injectNavigationProvider(instance, navigationProvider.get());
  }
}
