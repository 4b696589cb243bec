// Part of the stand-in for the Alexa comms networking library (com.amazon.commsnetworking), which
// no registry serves: an HTTP client for the comms services, built on OkHttp, with called members only.
package com.amazon.commsnetworking.api;

/**
 * What a comms service answered.
 */
public interface INetworkResponse {
    int getCode();

    /** True for a 2xx status. */
    boolean isSuccessful();

    String getBody();
}
