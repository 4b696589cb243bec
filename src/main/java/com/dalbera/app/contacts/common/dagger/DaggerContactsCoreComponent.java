/*
 * Implements ContactsCoreComponent by wiring module factories into providers, so each getter
 * resolves an object from CommsCoreModule, AppModule, CommonModule or NetworkModule. The Builder
 * collects modules, build() fills defaults, and the constructor's initialize creates every
 * provider in dependency order. Most providers are wrapped by DoubleCheck, which creates the
 * object on the first get() and returns that same instance afterward; the ACMS host provider is
 * not wrapped. The application name and device ID bypass providers and are recomputed from
 * AppModule on every call.
 */
package com.dalbera.app.contacts.common.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.commscore.api.featureflag.AlexaCommsCoreFeatureService;
import com.amazon.commscore.api.identity.AlexaCommsCoreIdentityService;
import com.amazon.commscore.api.metrics.AlexaCommsCoreMetricsService;
import com.amazon.commscore.api.remoteconfiguration.AlexaCommsCoreRemoteConfigurationService;
import com.amazon.commsnetworking.api.INetworkingClient;
import com.amazon.commsnetworking.auth.AuthenticationProvider;
import com.dalbera.app.contacts.common.dagger.modules.AppModule;
import com.dalbera.app.contacts.common.dagger.modules.AppModule_ProvideActivityLifecycleUtilFactory;
import com.dalbera.app.contacts.common.dagger.modules.AppModule_ProvideContextFactory;
import com.dalbera.app.contacts.common.dagger.modules.AppModule_ProvideSharedPreferencesFactory;
import com.dalbera.app.contacts.common.dagger.modules.CommonModule;
import com.dalbera.app.contacts.common.dagger.modules.CommonModule_ProvideObjectMapperFactory;
import com.dalbera.app.contacts.common.dagger.modules.CommsCoreModule;
import com.dalbera.app.contacts.common.dagger.modules.CommsCoreModule_ProvideAlexaCommsCoreIdentityServiceFactory;
import com.dalbera.app.contacts.common.dagger.modules.CommsCoreModule_ProvideAlexaCommsCoreRemoteConfigurationServiceFactory;
import com.dalbera.app.contacts.common.dagger.modules.CommsCoreModule_ProvideAuthenticationProviderFactory;
import com.dalbera.app.contacts.common.dagger.modules.CommsCoreModule_ProvideCommsNetworkingClientFactory;
import com.dalbera.app.contacts.common.dagger.modules.CommsCoreModule_ProvideFeatureFlagModuleFactory;
import com.dalbera.app.contacts.common.dagger.modules.CommsCoreModule_ProvideLoggerModuleFactory;
import com.dalbera.app.contacts.common.dagger.modules.CommsCoreModule_ProvideMetricsModuleFactory;
import com.dalbera.app.contacts.common.dagger.modules.NetworkModule;
import com.dalbera.app.contacts.common.dagger.modules.NetworkModule_ProvideACMSHostFactory;
import com.dalbera.app.contacts.common.utils.ActivityLifecycleUtil;
import com.dalbera.app.contacts.interfaces.IContactsLogger;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerContactsCoreComponent implements ContactsCoreComponent {
  /**
   * Each provider field is assigned once in initialize and read by the getters; those wrapped in
   * DoubleCheck hand out a single shared instance.
   */
  private Provider<Context> provideContextProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private Provider<ObjectMapper> provideObjectMapperProvider;

  private Provider<AlexaCommsCoreIdentityService> provideAlexaCommsCoreIdentityServiceProvider;

  private Provider<AlexaCommsCoreRemoteConfigurationService> provideAlexaCommsCoreRemoteConfigurationServiceProvider;

  private Provider<AlexaCommsCoreMetricsService> provideMetricsModuleProvider;

  private Provider<AuthenticationProvider> provideAuthenticationProvider;

  private Provider<String> provideACMSHostProvider;

  private Provider<INetworkingClient> provideCommsNetworkingClientProvider;

  private Provider<IContactsLogger> provideLoggerModuleProvider;

  private Provider<AlexaCommsCoreFeatureService> provideFeatureFlagModuleProvider;

  /**
   * Kept after initialization because getApplicationName and getDeviceId call its methods directly
   * instead of going through a provider.
   */
  private AppModule appModule;

  private Provider<ActivityLifecycleUtil> provideActivityLifecycleUtilProvider;

  /**
   * Private so instances come only from Builder.build(), which guarantees every module is non-null
   * before initialize reads them.
   */
  private DaggerContactsCoreComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider field is assigned before any factory that takes it as an
   * argument, because the field's current value is passed at that moment; moving the
   * authentication provider below the networking client, for example, would hand the client
   * factory null.
   */
  private void initialize(final Builder builder) {
    this.provideContextProvider =
        DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));
    // Shared preferences depend on the context provider, so one cached Context feeds them.
    this.provideSharedPreferencesProvider =
        DoubleCheck.provider(
            AppModule_ProvideSharedPreferencesFactory.create(
                builder.appModule, provideContextProvider));
    this.provideObjectMapperProvider =
        DoubleCheck.provider(CommonModule_ProvideObjectMapperFactory.create(builder.commonModule));
    this.provideAlexaCommsCoreIdentityServiceProvider =
        DoubleCheck.provider(
            CommsCoreModule_ProvideAlexaCommsCoreIdentityServiceFactory.create(
                builder.commsCoreModule));
    this.provideAlexaCommsCoreRemoteConfigurationServiceProvider =
        DoubleCheck.provider(
            CommsCoreModule_ProvideAlexaCommsCoreRemoteConfigurationServiceFactory.create(
                builder.commsCoreModule));
    this.provideMetricsModuleProvider =
        DoubleCheck.provider(
            CommsCoreModule_ProvideMetricsModuleFactory.create(builder.commsCoreModule));
    // The authentication provider combines the identity, remote configuration and metrics
    // providers; because those are cached, it shares their single instances with the getters
    // below.
    this.provideAuthenticationProvider =
        DoubleCheck.provider(
            CommsCoreModule_ProvideAuthenticationProviderFactory.create(
                builder.commsCoreModule,
                provideAlexaCommsCoreIdentityServiceProvider,
                provideAlexaCommsCoreRemoteConfigurationServiceProvider,
                provideMetricsModuleProvider));
    // Not cached: every get() on this provider calls the factory again, reading remote
    // configuration and identity each time, but the networking client below is cached, so it
    // receives the host value once, on its first creation.
    this.provideACMSHostProvider =
        NetworkModule_ProvideACMSHostFactory.create(
            builder.networkModule,
            provideAlexaCommsCoreRemoteConfigurationServiceProvider,
            provideAlexaCommsCoreIdentityServiceProvider);
    // Built lazily, so the first getNetworkClient call also triggers creation of the
    // authentication object and the host value.
    this.provideCommsNetworkingClientProvider =
        DoubleCheck.provider(
            CommsCoreModule_ProvideCommsNetworkingClientFactory.create(
                builder.commsCoreModule, provideAuthenticationProvider, provideACMSHostProvider));
    this.provideLoggerModuleProvider =
        DoubleCheck.provider(
            CommsCoreModule_ProvideLoggerModuleFactory.create(builder.commsCoreModule));
    this.provideFeatureFlagModuleProvider =
        DoubleCheck.provider(
            CommsCoreModule_ProvideFeatureFlagModuleFactory.create(builder.commsCoreModule));
    this.appModule = builder.appModule;
    this.provideActivityLifecycleUtilProvider =
        DoubleCheck.provider(AppModule_ProvideActivityLifecycleUtilFactory.create(builder.appModule));
  }

  @Override
  public ActivityLifecycleUtil getActivityLifecycleUtil() {
    // Like the other provider-backed getters, this returns the same instance on every call after
    // the first.
    return provideActivityLifecycleUtilProvider.get();
  }

  @Override
  public Context getContext() {
    return provideContextProvider.get();
  }

  @Override
  public ObjectMapper getObjectMapper() {
    return provideObjectMapperProvider.get();
  }

  @Override
  public SharedPreferences getSharedPreferences() {
    return provideSharedPreferencesProvider.get();
  }

  @Override
  public AlexaCommsCoreIdentityService getIdentityService() {
    return provideAlexaCommsCoreIdentityServiceProvider.get();
  }

  @Override
  public INetworkingClient getNetworkClient() {
    return provideCommsNetworkingClientProvider.get();
  }

  @Override
  public AlexaCommsCoreMetricsService getMetricsService() {
    return provideMetricsModuleProvider.get();
  }

  @Override
  public String getApplicationName() {
    // No caching here: provideApplicationName runs on each call, and a null result raises
    // NullPointerException with this message rather than returning null.
    return Preconditions.checkNotNull(
        appModule.provideApplicationName(provideContextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public String getDeviceId() {
    // Same contract as getApplicationName: recomputed from the cached Context on each call and
    // never null on return.
    return Preconditions.checkNotNull(
        appModule.provideDeviceId(provideContextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only commsCoreModule and appModule have setters, so commonModule and networkModule are always
   * the default instances created in build().
   */
  public static final class Builder {
    private CommsCoreModule commsCoreModule;

    private CommonModule commonModule;

    private NetworkModule networkModule;

    private AppModule appModule;

    private Builder() {}

    /**
     * Throws IllegalStateException when appModule was never set, as it is the only required
     * module; the other three fall back to no-argument instances, and each call creates a new
     * component.
     */
    public ContactsCoreComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (commonModule == null) {
        this.commonModule = new CommonModule();
      }
      if (commsCoreModule == null) {
        this.commsCoreModule = new CommsCoreModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      return new DaggerContactsCoreComponent(this);
    }

    public Builder commsCoreModule(CommsCoreModule commsCoreModule) {
      // Rejects null with NullPointerException at the call site, so build() sees a null
      // commsCoreModule only when this setter was never called.
      this.commsCoreModule = Preconditions.checkNotNull(commsCoreModule);
      return this;
    }

    public Builder appModule(AppModule appModule) {
      // A null argument throws here, while leaving appModule unset instead makes build() throw
      // IllegalStateException.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
