package com.amazon.avod.userdownload.reporting;

/**
 * Why the license of a download was changed or removed, for reporting.
 */
public enum LicenseOperationCause implements Cause {
    /** The player hit a license error while playing the download. */
    PLAYER_LICENSE_ERROR,
    /** The download was deleted, and its license with it. */
    LICENSE_REMOVED_DOWNLOAD_DELETED,
    /** The DRM record of the download is missing. */
    LICENSE_REMOVED_MISSING_DRM_RECORD,
    /** The playback resources service told the client to remove the license. */
    LICENSE_REMOVED_PRS_DIRECTIVE;

    /**
     * Message and reportable string are both the constant's name; renaming a constant changes
     * every report that uses it.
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
