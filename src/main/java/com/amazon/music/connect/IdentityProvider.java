/*
 * Supplies the customer, device, territory and token strings that identify the current user.
 */
package com.amazon.music.connect;

public interface IdentityProvider {
  String getCustomerId();
  String getDeviceId();
  String getDeviceType();
  String getMusicTerritory();
  String getToken();
}
