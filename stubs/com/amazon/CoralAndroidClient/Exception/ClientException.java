// Stand-in for the Coral Android client library (com.amazon.CoralAndroidClient), the outside HTTP client that the
// push-server clients are generated against; no registry serves it. The failure of a service call.
package com.amazon.CoralAndroidClient.Exception;

public class ClientException extends Exception {

    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
