package com.amazon.weblab.mobile.service;

import com.amazon.weblab.mobile.settings.MobileWeblabServiceEndpoint;

/**
 * Gives the host (and port) of the weblab service for a marketplace and endpoint. The host is a
 * setting: the system property "weblab.host.<marketplaceId>", else "weblab.host".
 */
class BasePathProvider {
    String getBasePath(String marketplaceId, MobileWeblabServiceEndpoint endpoint) {
        if (endpoint == null) {
            throw new IllegalArgumentException("endpoint can't be null.");
        }
        // The marketplace's own host wins; a null marketplace or an unset or empty value falls
        // back to weblab.host.
        String host = marketplaceId == null ? null : System.getProperty("weblab.host." + marketplaceId);
        if (host == null || host.isEmpty()) {
            host = System.getProperty("weblab.host");
        }
        if (host == null || host.isEmpty()) {
            // No host at all fails here instead of building a request without one.
            throw new IllegalStateException("no weblab service host is set for " + endpoint + " (system property weblab.host)");
        }
        return host;
    }
}
