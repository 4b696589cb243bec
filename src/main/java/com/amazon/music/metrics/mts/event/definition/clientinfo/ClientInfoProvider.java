package com.amazon.music.metrics.mts.event.definition.clientinfo;

import com.amazon.music.metrics.mts.event.types.BrowseSubscriptionModeType;

/**
 * Interface to provide the needed information to construct clientInfo composable metrics event.
 * It can have different underline implementation to return correctly for different platform.
 */
public interface ClientInfoProvider {

    /**
     * @return current app version
     */
    String getAppVersion();

    /**
     * @return software build number of app
     */
    String getBuild();

    /**
     * @return model of current device.
     */
    String getModel();

    /**
     * @return firmware version of current device
     */
    String getFirmwareVersion();

    /**
     * @return build version of current device
     */
    String getDeviceBuild();

    /**
     * @return source of the remote playback session
     */
    String getRemoteSource();

    /**
     * @return app endpoint type
     */
    String getEndpoint();

    /**
     * @return app stage
     */
    String getAppStage();

    /**
     * @return associate tag
     */
    String getAssociateTag();

    /**
     * @return device kernel version
     */
    String getKernelVersion();

    /**
     * @return device hardware version
     */
    String getHardwareVersion();

    /**
     * @return whether app is cold start
     */
    boolean getIsAppColdStart();

    /**
     * @return the browse subscription mode
     */
    BrowseSubscriptionModeType getBrowseSubscriptionMode();

    /**
     * @return screen height in pixels
     */
    int getScreenHeight();

    /**
     * @return screen width in pixels
     */
    int getScreenWidth();

    /**
     * @return whether app is enabled with OTA
     */
    boolean isOtaEnabled();
}
