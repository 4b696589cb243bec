/*
 * Fills three fields of EditCustomerProfileDialogFragment for Dagger: a feature gate provider, an
 * authentication provider and a metrics provider. injectMembers takes one value from each
 * javax.inject Provider and assigns the fields in that order. The static inject methods set a
 * single field directly. They assign the fields without reflection, so those fields must be
 * visible within this package.
 */
package com.amazon.mp3.customerprofile;

import com.amazon.music.platform.providers.AuthenticationProvider;
import com.amazon.music.platform.providers.FeatureGateProvider;
import com.amazon.music.platform.providers.MetricsProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class EditCustomerProfileDialogFragment_MembersInjector implements MembersInjector<EditCustomerProfileDialogFragment> {
  private final Provider<FeatureGateProvider> featureGateProvider;

  private final Provider<AuthenticationProvider> authenticationProvider;

  private final Provider<MetricsProvider> metricsProvider;

  public EditCustomerProfileDialogFragment_MembersInjector(
      Provider<FeatureGateProvider> featureGateProvider,
      Provider<AuthenticationProvider> authenticationProvider,
      Provider<MetricsProvider> metricsProvider) {
    this.featureGateProvider = featureGateProvider;
    this.authenticationProvider = authenticationProvider;
    this.metricsProvider = metricsProvider;
  }

  /**
   * Calls get() on each provider once per injection. Whether that yields a shared or a new
   * instance depends on how each provider is bound.
   */
  @Override
  public void injectMembers(EditCustomerProfileDialogFragment instance) {
    injectFeatureGateProvider(instance, featureGateProvider.get());
    injectAuthenticationProvider(instance, authenticationProvider.get());
    injectMetricsProvider(instance, metricsProvider.get());
  }

  public static void injectFeatureGateProvider(EditCustomerProfileDialogFragment instance,
      FeatureGateProvider featureGateProvider) {
    instance.featureGateProvider = featureGateProvider;
  }

  public static void injectAuthenticationProvider(EditCustomerProfileDialogFragment instance,
      AuthenticationProvider authenticationProvider) {
    instance.authenticationProvider = authenticationProvider;
  }

  public static void injectMetricsProvider(EditCustomerProfileDialogFragment instance,
      MetricsProvider metricsProvider) {
    instance.metricsProvider = metricsProvider;
  }
}
