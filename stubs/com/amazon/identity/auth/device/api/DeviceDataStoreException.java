// Stand-in for the MAP sign-in library (com.amazon.identity), which no registry serves:
// a device value could not be read.
package com.amazon.identity.auth.device.api;

public class DeviceDataStoreException extends Exception {
    public DeviceDataStoreException(final String message) {
        super(message);
    }
}
