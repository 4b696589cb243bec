// Part of the stand-in for the Alexa comms networking library (com.amazon.commsnetworking), which
// no registry serves: an HTTP client for the comms services, built on OkHttp, with called members only.
package com.amazon.commsnetworking;

/**
 * A request could not be sent or its response could not be read.
 */
public class NetworkException extends Exception {
    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
