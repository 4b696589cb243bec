// Part of the stand-in for the Alexa comms networking library (com.amazon.commsnetworking), which
// no registry serves: an HTTP client for the comms services, built on OkHttp, with called members only.
package com.amazon.commsnetworking.api;

import com.amazon.commsnetworking.NetworkException;
import com.amazon.commsnetworking.auth.AuthenticationProvider;

/**
 * Makes requests to one comms service host and sends them.
 */
public interface INetworkingClient {
    INetworkRequest get(String path, String apiName);

    INetworkRequest post(String path, String apiName);

    INetworkRequest patch(String path, String apiName);

    INetworkResponse execute(INetworkRequest request) throws NetworkException;

    AuthenticationProvider getAuthProvider();
}
