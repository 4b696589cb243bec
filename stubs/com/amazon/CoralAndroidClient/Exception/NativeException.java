// Stand-in for the Coral Android client library (com.amazon.CoralAndroidClient), the outside HTTP client that the
// push-server clients are generated against; no registry serves it. A failure below the service call (connection, I/O).
package com.amazon.CoralAndroidClient.Exception;

public class NativeException extends ClientException {

    public NativeException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
