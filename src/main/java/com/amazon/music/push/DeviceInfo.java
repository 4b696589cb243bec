/*
 * Immutable value holder for one device's identity, region and app details, all fixed once by the
 * constructor; nothing is validated, so any field may hold null.
 */
package com.amazon.music.push;

import com.amazon.music.marketplace.Marketplace;

public class DeviceInfo {
  private final String customerId;

  private final String deviceId;
  private final String deviceType;
  private final String deviceTimeZone;
  private final Marketplace marketplace;
  private final String territory;
  private final String appVersion;
  /**
   * Boxed, so it can be null; isFireOS() hands it back as is, and a caller that unboxes it to
   * boolean must deal with null.
   */
  private final Boolean isFireOS;

  /**
   * Stores each argument directly, with no null or format checks.
   */
  public DeviceInfo(String customerId, String deviceId, String deviceType, String deviceTimeZone, Marketplace marketplace, String territory,
          String appVersion, Boolean isFireOS) {
    this.customerId = customerId;

    this.deviceId = deviceId;
    this.deviceType = deviceType;
    this.deviceTimeZone = deviceTimeZone;
    this.marketplace = marketplace;
    this.territory = territory;
    this.appVersion = appVersion;
    this.isFireOS = isFireOS;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getDeviceType() {
    return deviceType;
  }

  public Marketplace getMarketplace() {
    return marketplace;
  }

  public String getTerritory() {
    return territory;
  }

  public Boolean isFireOS() {
    return isFireOS;
  }

  @Override
  public String toString() {
    // customerId and deviceTimeZone have no getters, so this string is the only place their values
    // surface.
    return "DeviceInfo{" + "customerId='" + customerId + '\'' + ", deviceId='" + deviceId + '\'' + ", deviceType='" + deviceType + '\'' +
            ", deviceTimeZone='" + deviceTimeZone + '\'' + ", marketplace=" + marketplace + ", territory='" + territory + '\'' +
            ", appVersion='" + appVersion + '\'' +
            '}';
  }
}
