package com.amazon.music.skyfire.core.network;

/**
 * DeviceInfo abstracts the device info reported in the client information.
 *
 */
public interface DeviceInfo {
  /**
   * Every value except deviceTypeId is added as a request header on each call.
   */
  String id();
  String family();
  String manufacturer();
  String model();
  String screenWidth();
  String screenHeight();
  String screenScale();
  String timeZone();
  String locale();
  String getUserAgent();
  String deviceTypeId();
}
