package com.amazon.avod.userdownload.reporting;

/**
 * Why the download rights of a title were released, for reporting.
 */
public enum RightsOperationCause implements Cause {
    /** The download was deleted. */
    RIGHTS_RELEASED_DOWNLOAD_DELETED,
    /** The playback resources service told the client to release them. */
    RIGHTS_RELEASED_PRS_DIRECTIVE;

    /**
     * Message and reportable string are the constant's name, so renaming changes reports.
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
