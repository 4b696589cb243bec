package com.amazon.weblab.mobile.service;

import com.amazon.weblab.mobile.service.ratelimiter.ServiceProxyGetAssignmentRateLimiter;
import com.amazon.weblab.mobile.settings.IMobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.IMobileWeblabRuntimeConfiguration;

/** Builds the service proxy of a client: the service calls behind the assignment rate limiter. */
public final class ServiceProxyFactory {
    private ServiceProxyFactory() {
    }

    public static IServiceProxy createServiceProxy(ITriggerRequestListener listener,
            IMobileWeblabClientAttributes attributes, IMobileWeblabRuntimeConfiguration configuration) {
        // The rate limiter wraps the proxy, so it can deny an assignment request before it reaches
        // the service.
        return new ServiceProxyGetAssignmentRateLimiter(new ServiceProxy(attributes, configuration, listener),
                attributes.getIdentifier());
    }
}
