package com.amazon.mp3.customerprofile;

import com.amazon.music.platform.providers.AuthenticationProvider;
import com.amazon.music.platform.providers.FeatureGateProvider;
import com.amazon.music.platform.providers.MetricsProvider;

import dagger.MembersInjector;

/**
 * Sets the injected providers on the dialog's fields. Each method only assigns its field, so the
 * providers must be set before the fragment uses them.
 */
public final class EditCustomerProfileDialogFragment_MembersInjector implements MembersInjector<EditCustomerProfileDialogFragment> {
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
