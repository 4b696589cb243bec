package com.amazon.avod.userdownload.reporting;

/**
 * Why a failed download was retried, for reporting.
 */
public enum RetryCause implements Cause {
    PLAYBACK_SDK_RETRY_INTERNAL;

    /**
     * The constant's name is both message and reported string.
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
