// Stand-in for the Alexa comms networking library (com.amazon.commsnetworking), which no registry
// serves: a request that could not be carried out (no connection, I/O failure).
package com.amazon.commsnetworking;

public class NetworkException extends Exception {

    public NetworkException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
