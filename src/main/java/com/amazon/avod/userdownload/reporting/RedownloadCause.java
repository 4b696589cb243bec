package com.amazon.avod.userdownload.reporting;

/**
 * Why a download was queued to download again, for reporting.
 */
public enum RedownloadCause implements Cause {
    UNAVAILABLE_DOWNLOAD_QUEUED_TO_NEW_STORAGE_MEDIUM;

    /**
     * The constant's name serves as message and reported string alike.
     */
    @Override
    public String getCauseMessage() {
        return name();
    }

    @Override
    public String toReportableString() {
        return name();
    }
}
