/*
 * Dagger members injector that fills five fields of a ContactImportWebViewFragment. The
 * constructor stores one Provider per dependency. injectMembers then calls get() on each provider
 * and passes the result to a matching static inject method, which assigns it straight to the
 * fragment's field. Because the fields are written directly from this class, they cannot be
 * private. Each static method can also be called on its own to set a single field.
 */
package com.amazon.music.connect.contacts;

import com.amazon.music.platform.providers.AuthenticationProvider;
import com.amazon.music.platform.providers.BuildInfoProvider;
import com.amazon.music.platform.providers.DeviceInfoProvider;
import com.amazon.music.platform.providers.MetricsProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactImportWebViewFragment_MembersInjector implements MembersInjector<ContactImportWebViewFragment> {
  private final Provider<MetricsProvider> metricsProvider;
  private final Provider<DeviceInfoProvider> deviceInfoProvider;
  private final Provider<BuildInfoProvider> buildInfoProvider;
  private final Provider<AuthenticationProvider> authenticationProvider;
  private final Provider<ContactImportProvider> contactImportAppInterface;

  /**
   * Stores the providers without calling them, so each value is fetched only when injectMembers
   * runs and reflects whatever the provider returns at that moment.
   */
  public ContactImportWebViewFragment_MembersInjector(Provider<MetricsProvider> metricsProvider,
      Provider<DeviceInfoProvider> deviceInfoProvider,
      Provider<BuildInfoProvider> buildInfoProvider,
      Provider<AuthenticationProvider> authenticationProvider,
      Provider<ContactImportProvider> contactImportAppInterface) {
    this.metricsProvider = metricsProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.buildInfoProvider = buildInfoProvider;
    this.authenticationProvider = authenticationProvider;
    this.contactImportAppInterface = contactImportAppInterface;
  }

  @Override
  public void injectMembers(ContactImportWebViewFragment instance) {
    // Fetches and assigns all five values in this fixed order, and no value is checked for null.
    injectMetricsProvider(instance, metricsProvider.get());
    injectDeviceInfoProvider(instance, deviceInfoProvider.get());
    injectBuildInfoProvider(instance, buildInfoProvider.get());
    injectAuthenticationProvider(instance, authenticationProvider.get());
    injectContactImportAppInterface(instance, contactImportAppInterface.get());
  }

  public static void injectMetricsProvider(ContactImportWebViewFragment instance,
      MetricsProvider metricsProvider) {
    // Assigns the field directly, overwriting any value already set.
    instance.metricsProvider = metricsProvider;
  }

  public static void injectDeviceInfoProvider(ContactImportWebViewFragment instance,
      DeviceInfoProvider deviceInfoProvider) {
    instance.deviceInfoProvider = deviceInfoProvider;
  }

  public static void injectBuildInfoProvider(ContactImportWebViewFragment instance,
      BuildInfoProvider buildInfoProvider) {
    instance.buildInfoProvider = buildInfoProvider;
  }

  public static void injectAuthenticationProvider(ContactImportWebViewFragment instance,
      AuthenticationProvider authenticationProvider) {
    instance.authenticationProvider = authenticationProvider;
  }

  public static void injectContactImportAppInterface(ContactImportWebViewFragment instance,
      ContactImportProvider contactImportAppInterface) {
    instance.contactImportAppInterface = contactImportAppInterface;
  }
}
