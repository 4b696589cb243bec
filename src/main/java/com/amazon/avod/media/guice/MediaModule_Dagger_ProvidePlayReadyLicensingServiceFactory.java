/*
 * Provides the PlayReadyLicensingService by returning the PlayReadyAvodLicensingService from the
 * provider, unchanged, through the module. get() throws a NullPointerException if the result is
 * null.
 */
package com.amazon.avod.media.guice;

import com.amazon.avod.drm.playready.PlayReadyLicensingService;
import com.amazon.avod.media.service.PlayReadyAvodLicensingService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "PMD",
    "all"
})
public final class MediaModule_Dagger_ProvidePlayReadyLicensingServiceFactory implements Factory<PlayReadyLicensingService> {
  private final MediaModule_Dagger module;

  // Consulted on every get(); whether the same service comes back each time is the provider's
  // choice.
  private final Provider<PlayReadyAvodLicensingService> serviceProvider;

  public MediaModule_Dagger_ProvidePlayReadyLicensingServiceFactory(MediaModule_Dagger module, Provider<PlayReadyAvodLicensingService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public PlayReadyLicensingService get() {
    // The service object is the provider's, typed as the interface. A null fails here with this
    // message.
    return Preconditions.checkNotNull(module.providePlayReadyLicensingService(serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  // Static shorthand for the constructor.
  public static Factory<PlayReadyLicensingService> create(MediaModule_Dagger module, Provider<PlayReadyAvodLicensingService> serviceProvider) {
    return new MediaModule_Dagger_ProvidePlayReadyLicensingServiceFactory(module, serviceProvider);
  }
}
