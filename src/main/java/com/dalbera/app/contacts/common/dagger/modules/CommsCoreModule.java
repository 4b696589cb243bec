/*
 * Holds comms-core services supplied by the host and passes them on. For authentication and
 * networking it builds its own objects when none was supplied. The identity, remote-configuration
 * and metrics services feed provideAuthenticationProvider, and its result, together with a host
 * string, feeds provideCommsNetworkingClient, so the provider must be resolved before the client.
 * With the no-argument constructor every field stays null, so the plain getters return null and
 * both builders construct new objects on every call.
 */
package com.dalbera.app.contacts.common.dagger.modules;

import com.amazon.commscore.api.featureflag.AlexaCommsCoreFeatureService;
import com.amazon.commscore.api.identity.AlexaCommsCoreIdentityService;
import com.amazon.commscore.api.metrics.AlexaCommsCoreMetricsService;
import com.amazon.commscore.api.remoteconfiguration.AlexaCommsCoreRemoteConfigurationService;
import com.amazon.commsnetworking.CommsNetworkingClient;
import com.amazon.commsnetworking.api.INetworkingClient;
import com.amazon.commsnetworking.auth.AuthenticationProvider;
import com.amazon.commsnetworking.auth.MAPAuthenticationProvider;
import com.dalbera.app.contacts.common.constants.coremodules.Constants;
import com.dalbera.app.contacts.common.utils.ContactsLogger;
import com.dalbera.app.contacts.interfaces.IContactsLogger;

/**
 * Modules to pass Comms core dependencies and metric collection to the client
 *
 */
public class CommsCoreModule {
    /**
     * This is null unless it is given to the six-argument constructor. When it is set,
     * provideCommsNetworkingClient returns it and ignores its own arguments.
     */
    private INetworkingClient clientNetworkingClient;
    /**
     * This is null unless it is supplied. When it is set, provideAuthenticationProvider returns it
     * and ignores the three services passed in.
     */
    private AuthenticationProvider clientAuthenticationProvider;
    private AlexaCommsCoreFeatureService clientFeatureFlagService;
    private AlexaCommsCoreIdentityService clientIdentityService;
    private AlexaCommsCoreMetricsService clientMetricsService;
    private AlexaCommsCoreRemoteConfigurationService clientRemoteConfigService;

    public CommsCoreModule(INetworkingClient clientNetworkingClient,
                           AuthenticationProvider clientAuthenticationProvider,
                           AlexaCommsCoreFeatureService clientFeatureFlagService,
                           AlexaCommsCoreIdentityService clientIdentityService,
                           AlexaCommsCoreRemoteConfigurationService clientRemoteConfigService,
                           AlexaCommsCoreMetricsService clientMetricsService) {
        this.clientNetworkingClient = clientNetworkingClient;
        this.clientFeatureFlagService = clientFeatureFlagService;
        this.clientIdentityService = clientIdentityService;
        this.clientMetricsService = clientMetricsService;
        this.clientRemoteConfigService = clientRemoteConfigService;
        this.clientAuthenticationProvider = clientAuthenticationProvider;
    }
    /**
     * Leaves all six fields null. The metrics factory then throws on its null check, while the
     * identity, remote-configuration and feature-flag factories pass the null through.
     */
    public CommsCoreModule() {

    }

    public AlexaCommsCoreIdentityService provideAlexaCommsCoreIdentityService() {
        return clientIdentityService;
    }

    public AlexaCommsCoreRemoteConfigurationService provideAlexaCommsCoreRemoteConfigurationService() {
        return clientRemoteConfigService;
    }

    public AuthenticationProvider provideAuthenticationProvider(final AlexaCommsCoreIdentityService identityService,
                                                         final AlexaCommsCoreRemoteConfigurationService remoteConfigService,
                                                         final AlexaCommsCoreMetricsService metricsService) {
        // A supplied provider takes precedence, so in that case the three service arguments go
        // unused.
        if(clientAuthenticationProvider != null) {
            return clientAuthenticationProvider;
        }
        // Otherwise a MAPAuthenticationProvider is built from the injected services with the fixed
        // client source string. Each call builds a new one.
        return new MAPAuthenticationProvider("amazon-contacts", identityService,
                remoteConfigService,
                metricsService);
    }

    public INetworkingClient provideCommsNetworkingClient(final AuthenticationProvider authenticationProvider,
                                                   final String acmsHostUrl) {
        if (clientNetworkingClient != null) {
            return clientNetworkingClient;
        }
        // Read and write timeouts come from Constants, and the host is the acmsHostUrl argument
        // exactly as given. A new client is built on every call when none was supplied.
        return new CommsNetworkingClient.Builder()
                .withSource("amazon-contacts")
                .withReadTimeout(Constants.READ_TIMEOUT)
                .withWriteTimeout(Constants.WRITE_TIMEOUT)
                .withAuthProvider(authenticationProvider)
                .withHost(acmsHostUrl)
                .build();
    }
    public AlexaCommsCoreFeatureService provideFeatureFlagModule() {
        return clientFeatureFlagService;
    }

    /**
     * Returns a new ContactsLogger on each call rather than a shared one.
     */
    public IContactsLogger provideLoggerModule() {return new ContactsLogger();}

    public AlexaCommsCoreMetricsService provideMetricsModule() {
        return clientMetricsService;
    }
}
