/*
 * Builds a MerchContainer from a Context and four providers: SkyFire, SkyFire configuration,
 * external action and user subscription. Each is resolved from an injected Provider and passed to
 * ExploreModule.provideMerchContainer. The constructor and create only store the Providers. get
 * does the resolving and then calls the static provideMerchContainer, which can also be called
 * directly with ready values.
 */
package com.amazon.mp3.explore.dagger;

import android.content.Context;

import com.amazon.music.explore.containers.MerchContainer;
import com.amazon.music.skyfire.ui.providers.ExternalActionProvider;
import com.amazon.music.skyfire.ui.providers.SkyFireConfigurationProvider;
import com.amazon.music.skyfire.ui.providers.SkyFireProvider;
import com.amazon.music.skyfire.ui.providers.UserSubscriptionProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExploreModule_ProvideMerchContainerFactory implements Factory<MerchContainer> {
  private Provider<Context> contextProvider;

  private Provider<ExternalActionProvider> externalActionProvider;

  private ExploreModule module;

  private Provider<SkyFireConfigurationProvider> skyFireConfigurationProvider;

  private Provider<SkyFireProvider> skyFireProvider;

  private Provider<UserSubscriptionProvider> userSubscriptionProvider;

  /**
   * The constructor's parameter order is fixed and differs from the alphabetical field list. The
   * five Provider types differ, so a call with them in the wrong order does not compile.
   */
  public ExploreModule_ProvideMerchContainerFactory(ExploreModule module,
      Provider<Context> contextProvider, Provider<SkyFireProvider> skyFireProvider,
      Provider<SkyFireConfigurationProvider> skyFireConfigurationProvider,
      Provider<ExternalActionProvider> externalActionProvider,
      Provider<UserSubscriptionProvider> userSubscriptionProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.skyFireProvider = skyFireProvider;
    this.skyFireConfigurationProvider = skyFireConfigurationProvider;
    this.externalActionProvider = externalActionProvider;
    this.userSubscriptionProvider = userSubscriptionProvider;
  }

  public static ExploreModule_ProvideMerchContainerFactory create(ExploreModule module,
      Provider<Context> contextProvider, Provider<SkyFireProvider> skyFireProvider,
      Provider<SkyFireConfigurationProvider> skyFireConfigurationProvider,
      Provider<ExternalActionProvider> externalActionProvider,
      Provider<UserSubscriptionProvider> userSubscriptionProvider) {
    return new ExploreModule_ProvideMerchContainerFactory(module, contextProvider, skyFireProvider, skyFireConfigurationProvider, externalActionProvider, userSubscriptionProvider);
  }

  public static MerchContainer provideMerchContainer(ExploreModule instance, Context context,
      SkyFireProvider skyFireProvider, SkyFireConfigurationProvider skyFireConfigurationProvider,
      ExternalActionProvider externalActionProvider,
      UserSubscriptionProvider userSubscriptionProvider) {
    // A null MerchContainer from the module triggers a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideMerchContainer(context, skyFireProvider, skyFireConfigurationProvider, externalActionProvider, userSubscriptionProvider));
  }

  @Override
  public MerchContainer get() {
    // Each call fetches all five dependencies left to right and builds a new container, so nothing
    // is reused between calls.
    return provideMerchContainer(module, contextProvider.get(), skyFireProvider.get(), skyFireConfigurationProvider.get(), externalActionProvider.get(), userSubscriptionProvider.get());
  }
}
