// Stand-in for the Alexa comms networking library (com.amazon.commsnetworking), which no registry
// serves: an HTTP request being built. Only the members the contacts library calls.
package com.amazon.commsnetworking.api;

public interface INetworkRequest {

    INetworkRequest withHeader(String name, String value);

    INetworkRequest withParameter(String name, String value);

    INetworkRequest withPayload(String contentType, String payload);
}
