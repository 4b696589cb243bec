package com.amazon.avod.userdownload.reporting;

import com.amazon.avod.drm.db.DrmRecord;
import com.google.common.base.Objects;

import javax.annotation.Nullable;

/**
 * A change of a download's DRM record that is worth reporting: the record appeared or went, its error changed, or
 * its license was renewed or replaced.
 */
public enum DrmRecordChangeType {
    /**
     * These subtypes are the reported strings; renaming one changes what reports carry.
     */
    RECORD_ADDED("DrmRecordAdded"),
    RECORD_REMOVED("DrmRecordRemoved"),
    ERROR_ADDED("DrmRecordErrorAdded"),
    ERROR_CLEARED("DrmRecordErrorCleared"),
    LICENSE_UPDATED("DrmRecordLicenseUpdated");

    private final String mEventSubtype;

    DrmRecordChangeType(final String eventSubtype) {
        mEventSubtype = eventSubtype;
    }

    /** @return the QoS event subtype the change is reported under. */
    public String getEventSubtype() {
        return mEventSubtype;
    }

    /**
     * @return the change from {@code oldRecord} to {@code newRecord} (either may be null for no record), or null when
     *         nothing worth reporting changed.
     */
    @Nullable
    public static DrmRecordChangeType determineChangeType(@Nullable final DrmRecord oldRecord,
            @Nullable final DrmRecord newRecord) {
        if (oldRecord == null) {
            // No record before or after counts as no change.
            return newRecord == null ? null : RECORD_ADDED;
        }
        if (newRecord == null) {
            return RECORD_REMOVED;
        }
        // Error changes are checked first, so they win over a license change in the same update.
        if (oldRecord.getErrorCode() == null && newRecord.getErrorCode() != null) {
            return ERROR_ADDED;
        }
        // An error code that only changes from one value to another is not reported.
        if (oldRecord.getErrorCode() != null && newRecord.getErrorCode() == null) {
            return ERROR_CLEARED;
        }
        // Only stored rights and last refresh time count here; a change to any other field yields
        // null.
        if (!Objects.equal(oldRecord.getDrmStoredRights(), newRecord.getDrmStoredRights())
                || oldRecord.getLastLicenseRefreshSecs() != newRecord.getLastLicenseRefreshSecs()) {
            return LICENSE_UPDATED;
        }
        return null;
    }
}
