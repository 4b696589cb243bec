/*
 * Supplies a WidevineLicensingService to the Dagger object graph. Each get() takes a
 * WidevineAvodLicensingService from the held provider, passes it to the module's
 * provideWidevineLicensingService method and returns what that method builds. A null result fails
 * fast with a NullPointerException carrying the fixed message.
 */
package com.amazon.avod.media.guice;

import com.amazon.avod.drm.widevine.WidevineLicensingService;
import com.amazon.avod.media.service.WidevineAvodLicensingService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaModule_Dagger_ProvideWidevineLicensingServiceFactory implements Factory<WidevineLicensingService> {
  private final MediaModule_Dagger module;
  private final Provider<WidevineAvodLicensingService> serviceProvider;
  
  public MediaModule_Dagger_ProvideWidevineLicensingServiceFactory(MediaModule_Dagger module, Provider<WidevineAvodLicensingService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }
  
  @Override
  public WidevineLicensingService get() {    
    // The service provider is queried on every call, so whether callers share one instance depends
    // on the provider's and the module's scoping, not on this class.
    return Preconditions.checkNotNull(
        module.provideWidevineLicensingService(serviceProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WidevineLicensingService> create(MediaModule_Dagger module, Provider<WidevineAvodLicensingService> serviceProvider) {    
    return new MediaModule_Dagger_ProvideWidevineLicensingServiceFactory(module, serviceProvider);
  }
}
