/*
 * Browse subscription modes with their metric strings; each constant's metric string equals its
 * own name except for UNKNOWN.
 */
package com.amazon.music.metrics.mts.event.types;

public enum BrowseSubscriptionModeType {

    NO_BROWSE("NO_BROWSE"),
    PRIME("PRIME"),
    UNLIMITED("UNLIMITED"),
    UNKNOWN("");

    private final String mMetricValue;

    private BrowseSubscriptionModeType(String aBrowseSubscriptionModeType) {
        mMetricValue = aBrowseSubscriptionModeType;
    }

    public String getMetricValue() {
        return mMetricValue;
    }

}
