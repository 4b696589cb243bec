/*
 * Creates WidevineAvodLicensingService instances for dependency injection from two providers.
 * create wraps the providers in a new factory. Each get call fetches the evaluator and the QOS
 * service from those providers and builds a new service through its public constructor, so the
 * factory holds no service between calls.
 */
package com.amazon.avod.media.service;

import com.amazon.avod.media.playback.QOSCommunicationService;
import com.amazon.avod.media.playback.support.PlaybackSupportEvaluator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WidevineAvodLicensingService_Factory implements Factory<WidevineAvodLicensingService> {
    private final Provider<PlaybackSupportEvaluator> supportEvaluatorProvider;
    private final Provider<QOSCommunicationService> qosCommunicationServiceProvider;

    public WidevineAvodLicensingService_Factory(Provider<PlaybackSupportEvaluator> supportEvaluatorProvider, Provider<QOSCommunicationService> qosCommunicationServiceProvider) {
        this.supportEvaluatorProvider = supportEvaluatorProvider;
        this.qosCommunicationServiceProvider = qosCommunicationServiceProvider;
    }

    @Override
    public WidevineAvodLicensingService get() {
        // The providers are asked on every call, not when the factory is built, so each service
        // gets whatever they supply at that moment.
        return new WidevineAvodLicensingService(supportEvaluatorProvider.get(), qosCommunicationServiceProvider.get());
    }

    public static Factory<WidevineAvodLicensingService> create(Provider<PlaybackSupportEvaluator> supportEvaluatorProvider, Provider<QOSCommunicationService> qosCommunicationServiceProvider) {
        return new WidevineAvodLicensingService_Factory(supportEvaluatorProvider, qosCommunicationServiceProvider);
    }
}
