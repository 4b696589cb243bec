// Part of the stand-in for the Alexa comms networking library (com.amazon.commsnetworking), which
// no registry serves: an HTTP client for the comms services, built on OkHttp, with called members only.
package com.amazon.commsnetworking.api;

import java.util.Map;

/**
 * One request to a comms service, built up before the client executes it.
 */
public interface INetworkRequest {
    INetworkRequest withHeader(String name, String value);

    INetworkRequest withParameter(String name, String value);

    INetworkRequest withPayload(String contentType, String body);

    String getMethod();

    String getUrl();

    /** The API the request calls, for logs and metrics. */
    String getApiName();

    Map<String, String> getHeaders();

    Map<String, String> getParameters();

    String getContentType();

    String getPayload();
}
