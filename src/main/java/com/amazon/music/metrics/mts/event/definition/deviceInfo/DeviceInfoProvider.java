package com.amazon.music.metrics.mts.event.definition.deviceInfo;

/**
 * Source of the device state read by DeviceInfoEvent. Battery values above 100 and disk values
 * above 999.99 are capped by that event.
 */
public interface DeviceInfoProvider {

  /**
   * Whether the device is charging.
   */
  boolean isCharging();

  /**
   * Battery percentage.
   */
  int getBatteryPercentage();

  /**
   * Whether the device is connected to Wifi.
   */
  boolean isWifiConnected();

  /**
   * Whether the device has Background App Refresh enabled.
   */
  boolean isBackgroundAppRefreshEnabled();

  /**
   * Total disk space on device in GB.
   */
  float getTotalDiskGb();

  /**
   * Remaining disk space on device in GB.
   */
  float getRemainingDiskGb();

  /**
   * Total disk space used for streaming cache on device in GB.
   */
  float getTotalStreamingCacheGb();

  /**
   * Remaining (unused) disk space used for streaming cache on device in GB.
   */
  float getRemainingStreamingCacheGb();

}
