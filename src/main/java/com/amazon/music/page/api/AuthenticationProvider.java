/*
 * Interface supplying a device id, device type, token and customer id.
 */
package com.amazon.music.page.api;

public interface AuthenticationProvider {
    String getDeviceId();
    String getToken();

    String getDeviceType();

    String getCustomerId();
}
