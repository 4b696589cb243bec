package com.amazon.avod.qos.metadata;

/**
 * How the content of a playback is delivered, as reported in QOS events.
 */
public enum DeliveryType {
    STREAMING("Streaming"),
    DOWNLOAD("Download"),
    PRECACHE("Precache");

    /**
     * This is sent in reports in place of name(). For example, STREAMING is reported as
     * "Streaming".
     */
    private final String mReportingName;

    DeliveryType(final String reportingName) {
        mReportingName = reportingName;
    }

    public String getReportingName() {
        return mReportingName;
    }
}
