// Stand-in for the Alexa comms networking library (com.amazon.commsnetworking), which no registry
// serves: makes requests against the service host and carries them out. Only the members the
// contacts library calls.
package com.amazon.commsnetworking.api;

import com.amazon.commsnetworking.NetworkException;
import com.amazon.commsnetworking.auth.AuthenticationProvider;

public interface INetworkingClient {

    INetworkRequest get(String path, String apiName);

    INetworkRequest patch(String path, String apiName);

    INetworkRequest post(String path, String apiName);

    INetworkResponse execute(INetworkRequest request) throws NetworkException;

    AuthenticationProvider getAuthProvider();
}
