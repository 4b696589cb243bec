package com.amazon.music.inappmessaging.external.model;

/**
 * This class represents metrics attributes of a Dynamic Message.
 */
public class DynamicMessageMetricsAttributes {
    public final String pageType;
    public final String reasonType;
    public final boolean isFTU;

    /**
     * A class for modeling Dynamic Message Metrics Attributes
     */
    public DynamicMessageMetricsAttributes() {
        // Defaults to no page or reason type and a non-first-time user.
        this.pageType = null;
        this.reasonType = null;
        this.isFTU = false;
    }

    /**
     * A class for modeling Dynamic Message Metrics Attributes
     *
     * @param pageType
     * @param reasonType
     */
    public DynamicMessageMetricsAttributes(String pageType, String reasonType) {
        // Delegates with isFTU set to false.
        this(pageType, reasonType, false);
    }

    /**
     * A class for modeling Dynamic Message Metrics Attributes
     *
     * @param pageType
     * @param reasonType
     * @param isFTU
     */
    public DynamicMessageMetricsAttributes(String pageType, String reasonType, boolean isFTU) {
        this.pageType = pageType;
        this.reasonType = reasonType;
        this.isFTU = isFTU;
    }

    public boolean getIsFTU() {
        return this.isFTU;
    }

    public String getPageType() {
        return this.pageType;
    }

    public String getReasonType() {
        return this.reasonType;
    }
}
