// Part of the stand-in for the Alexa comms networking library (com.amazon.commsnetworking), which
// no registry serves: an HTTP client for the comms services, built on OkHttp, with called members only.
package com.amazon.commsnetworking.auth;

import com.amazon.commsnetworking.api.INetworkRequest;

/**
 * Adds the caller's credentials to a request before it is sent.
 */
public interface AuthenticationProvider {
    void authenticateRequest(INetworkRequest networkRequest) throws Exception;
}
