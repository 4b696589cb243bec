// Stand-in for the Alexa comms networking library's MAP (sign-in) authentication, which no registry
// serves. There is no sign-in token service here, so it refuses to sign any request: the contacts
// library then reports an authentication error instead of calling the service unsigned.
package com.amazon.commsnetworking.auth;

import com.amazon.commscore.api.identity.AlexaCommsCoreIdentityService;
import com.amazon.commscore.api.metrics.AlexaCommsCoreMetricsService;
import com.amazon.commscore.api.remoteconfiguration.AlexaCommsCoreRemoteConfigurationService;
import com.amazon.commsnetworking.api.INetworkRequest;

public class MAPAuthenticationProvider implements AuthenticationProvider {

    private final String source;

    public MAPAuthenticationProvider(final String source,
                                     final AlexaCommsCoreIdentityService identityService,
                                     final AlexaCommsCoreRemoteConfigurationService remoteConfigurationService,
                                     final AlexaCommsCoreMetricsService metricsService) {
        this.source = source;
    }

    @Override
    public void authenticateRequest(final INetworkRequest request) throws Exception {
        throw new IllegalStateException("No MAP sign-in token is available for " + source);
    }
}
