package com.amazon.avod.playback.capability;

/**
 * Identity of the device and the installed app; callers reading the ID fields may need
 * waitOnInitialized() first.
 */
public interface DeviceIdentity {

    String getDeviceId();

    String getDeviceTypeId();

    String getAppPackageName();

    int getAppMajorVersion();

    String getAppVersionName();

    /**
     * @return true if this is an Amazon branded device.
     */
    boolean isAmazonDevice();

    /**
     * @return true if this is a third party device.
     */
    boolean isThirdParty();

    /**
     * Waits for device ID and other member variables to be initialized
     */
    void waitOnInitialized();

}
