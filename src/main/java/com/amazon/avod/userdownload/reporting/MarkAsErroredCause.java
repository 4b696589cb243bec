package com.amazon.avod.userdownload.reporting;

/**
 * Why a download was marked as errored, for reporting.
 */
public enum MarkAsErroredCause implements Cause {
    MEDIA_EJECTED,
    APP_MARK_ERRORED_SYNC_WITH_DRM_STORE,
    APP_MARK_ERRORED_LICENSE_LOST,
    PRS_RENDER_UNPLAYABLE;

    /**
     * The name is both message and reported string.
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
