package com.amazon.video.sdk.player;

/**
 * HdcpLevelProvider that always reports NO_HDCP_SUPPORT. This is intended for use on platforms where HDCP
 * is not supported.
 */
public class UnsupportedPlatformHdcpLevelProvider implements HdcpLevelProvider {
    @Override
    public HdcpLevel getCurrentHdcpLevel() {
        // A constant answer with no platform query, so callers can use it where no HDCP check
        // exists.
        return HdcpLevelProvider.HdcpLevel.NO_HDCP_SUPPORT;
    }
}
