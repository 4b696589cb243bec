package com.amazon.avod.ads.parser.parsers;

/**
 * Enum for the kinds of invalid VAST that the parsers reject.
 */
public enum VastError {

    /** A Companion must have exactly one Static, IFrame or HTML resource. */
    COMPANION_MULTIPLE_CHILD_TAGS("Companion: There should be exactly 1 resource tag for <Companion>"),
    /** IconClicks may have at most one IconClickThrough. */
    ICON_CLICKS_EXCESS_ICON_CLICK_THROUGH("IconClicks: There should be at most 1 <IconClickThrough>"),
    /** A Creative may have at most one Linear, CompanionAds or NonLinearAds child. */
    CREATIVE_EXCESS_CHILD_TAGS("Creative: There should be at most 1 child tag for <Creative>"),
    /** NonLinearAds may have at most one TrackingEvents. */
    NONLINEAR_ADS_EXCESS_TRACKING_EVENTS("NonLinearAds: There should be at most 1 <TrackingEvents>");

    /**
     * Holds only the text after the prefix. toString adds the constant name.
     */
    private final String mErrorMessage;

    /**
     * @param errorMessage a general description of the error.
     */
    private VastError(final String errorMessage) {
        mErrorMessage = errorMessage;
    }

    /**
     * @return the error message string representing this error.
     */
    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public String toString() {
        // For example, CREATIVE_EXCESS_CHILD_TAGS gives "CREATIVE_EXCESS_CHILD_TAGS: Creative:
        // There should be at most 1 child tag for <Creative>".
        return name() + ": " + mErrorMessage;
    }
}
