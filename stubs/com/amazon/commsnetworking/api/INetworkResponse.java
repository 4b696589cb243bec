// Stand-in for the Alexa comms networking library (com.amazon.commsnetworking), which no registry
// serves: the answer to a request. Only the members the contacts library calls.
package com.amazon.commsnetworking.api;

public interface INetworkResponse {

    boolean isSuccessful();

    String getBody();
}
