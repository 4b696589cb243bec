// Stand-in for the Alexa comms networking library (com.amazon.commsnetworking), which no registry
// serves: signs a request for the comms services.
package com.amazon.commsnetworking.auth;

import com.amazon.commsnetworking.api.INetworkRequest;

public interface AuthenticationProvider {

    void authenticateRequest(INetworkRequest request) throws Exception;
}
