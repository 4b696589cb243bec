/*
 * Source of the identity strings that IdentityModule resolves to JavaScript promises.
 */
package com.amazon.mp3.reactnativemodule.provider;

public interface IdentityProvider {
  String getCustomerId();

  String getDeviceId();

  String getDeviceType();

  String getMusicTerritory();

  String getToken();
}
