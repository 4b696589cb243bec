/*
 * Dagger factory for the licensing service. Each get() reads both providers at that moment and
 * calls the public constructor, so every call returns a new service instance with its own
 * challenge cache and parser. The static create method stores the providers without resolving
 * them.
 */
package com.amazon.avod.media.service;

import com.amazon.avod.media.playback.QOSCommunicationService;
import com.amazon.avod.media.playback.support.PlaybackSupportEvaluator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayReadyAvodLicensingService_Factory implements Factory<PlayReadyAvodLicensingService> {
  private final Provider<PlaybackSupportEvaluator> supportEvaluatorProvider;

  private final Provider<QOSCommunicationService> qosCommunicationServiceProvider;

  public PlayReadyAvodLicensingService_Factory(Provider<PlaybackSupportEvaluator> supportEvaluatorProvider, Provider<QOSCommunicationService> qosCommunicationServiceProvider) {  
    this.supportEvaluatorProvider = supportEvaluatorProvider;
    this.qosCommunicationServiceProvider = qosCommunicationServiceProvider;
  }

  @Override
  public PlayReadyAvodLicensingService get() {  
    // Providers are resolved here, on every call, not when the factory is built.
    return new PlayReadyAvodLicensingService(supportEvaluatorProvider.get(), qosCommunicationServiceProvider.get());
  }

  public static Factory<PlayReadyAvodLicensingService> create(Provider<PlaybackSupportEvaluator> supportEvaluatorProvider, Provider<QOSCommunicationService> qosCommunicationServiceProvider) {  
    return new PlayReadyAvodLicensingService_Factory(supportEvaluatorProvider, qosCommunicationServiceProvider);
  }
}
