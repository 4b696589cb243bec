/*
 * Declares an empty interface, so implementing it requires no methods.
 */
package com.amazon.identity.auth.device;

public interface DeviceMarker {
}
