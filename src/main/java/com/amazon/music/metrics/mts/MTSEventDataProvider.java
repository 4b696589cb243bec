/*
 * Supplies the device and app values that MTSEvent.addData copies into events; NO_SUB_DEVICE,
 * which is null, marks an absent sub-device.
 */
package com.amazon.music.metrics.mts;

public interface MTSEventDataProvider {
    public static final String NO_SUB_DEVICE = null;

    String getAppVersion();

    String getDeviceTimeZone();

    String getLocale();

    String getMusicTerritory();

    String getPlatformName();

    String getSubDeviceId();

    String getSubDeviceStreamMedium();
}
