/*
 * Supplies the UIConfigurationService from a Context, the search feature flags and a
 * FindFeatureConfigurationProvider. This service type is an input to the suggestion API,
 * suggestion service, suggestion converter and view-model factories. get() resolves the three
 * providers on each call, and the static helper delegates to the module and rejects null.
 */
package com.amazon.mp3.find.dagger;

import android.content.Context;

import com.amazon.music.find.featuregating.FindFeatureConfigurationProvider;
import com.amazon.music.find.providers.SearchFeaturesProvider;
import com.amazon.music.find.service.UIConfigurationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvideUIConfigurationServiceFactory implements Factory<UIConfigurationService> {
  private FindModule module;

  private Provider<Context> contextProvider;

  private Provider<SearchFeaturesProvider> searchFeaturesProvider;

  /**
   * This feature-gating configuration is the only input of this type among these factories, and it
   * is passed as the module's last argument.
   */
  private Provider<FindFeatureConfigurationProvider> findFeatureConfigProvider;

  public FindModule_ProvideUIConfigurationServiceFactory(FindModule module, Provider<Context> contextProvider, Provider<SearchFeaturesProvider> searchFeaturesProvider, Provider<FindFeatureConfigurationProvider> findFeatureConfigProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.searchFeaturesProvider = searchFeaturesProvider;
    this.findFeatureConfigProvider = findFeatureConfigProvider;
  }

  @Override
  public UIConfigurationService get() {
    // The providers are resolved in the order context, search features, feature configuration, and
    // nothing is cached between calls.
    return provideUIConfigurationService(module, contextProvider.get(), searchFeaturesProvider.get(), findFeatureConfigProvider.get());
  }

  public static UIConfigurationService provideUIConfigurationService(final FindModule module, final Context context, final SearchFeaturesProvider searchFeaturesProvider, final FindFeatureConfigurationProvider findFeatureConfigProvider) {
    // A null module result becomes a NullPointerException. The static form accepts ready-made
    // instances.
    return Preconditions.checkNotNullFromProvides(module.provideUIConfigurationService(context, searchFeaturesProvider, findFeatureConfigProvider));
  }
}
