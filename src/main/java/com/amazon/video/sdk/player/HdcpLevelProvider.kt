package com.amazon.video.sdk.player

/**
 * Reports the HDCP level of the display the video is sent to; the player picks the streams it may
 * play from it.
 */
interface HdcpLevelProvider {

    /**
     * HDCP levels run from none up to 2.2; LOCAL_DISPLAY sits outside that order.
     */
    enum class HdcpLevel {
        NO_HDCP_SUPPORT,
        HDCP_1_0,
        HDCP_2_0,
        HDCP_2_1,
        HDCP_2_2,
        /** The video goes to the device's own screen, not an external display. */
        LOCAL_DISPLAY
    }

    fun getCurrentHdcpLevel(): HdcpLevel
}
