// Part of the stand-in for the Alexa comms networking library (com.amazon.commsnetworking), which
// no registry serves: an HTTP client for the comms services, built on OkHttp, with called members only.
package com.amazon.commsnetworking.auth;

import com.amazon.commscore.api.identity.AlexaCommsCoreIdentityService;
import com.amazon.commscore.api.identity.CommsCoreIdentity;
import com.amazon.commscore.api.metrics.AlexaCommsCoreMetricsService;
import com.amazon.commscore.api.remoteconfiguration.AlexaCommsCoreRemoteConfigurationService;
import com.amazon.commsnetworking.api.INetworkRequest;

/**
 * Authenticates requests as the signed-in customer that the comms identity service knows: the
 * request names the calling source and the customer's directed id. A request made while no
 * customer is signed in is refused.
 */
public class MAPAuthenticationProvider implements AuthenticationProvider {
    private final String source;
    private final AlexaCommsCoreIdentityService identityService;

    public MAPAuthenticationProvider(String source,
                                     AlexaCommsCoreIdentityService identityService,
                                     AlexaCommsCoreRemoteConfigurationService remoteConfigurationService,
                                     AlexaCommsCoreMetricsService metricsService) {
        this.source = source;
        this.identityService = identityService;
    }

    @Override
    public void authenticateRequest(INetworkRequest networkRequest) throws Exception {
        CommsCoreIdentity identity = identityService == null ? null : identityService.getIdentity();
        if (identity == null || identity.getDirectedId() == null || identity.getDirectedId().isEmpty()) {
            throw new IllegalStateException("No signed-in customer to authenticate " + networkRequest.getApiName());
        }
        networkRequest.withHeader("X-Amzn-Source", source);
        networkRequest.withHeader("X-Amzn-Directed-Id", identity.getDirectedId());
    }
}
