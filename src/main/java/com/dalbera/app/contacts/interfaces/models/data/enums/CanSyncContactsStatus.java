/*
 * Maps status strings to sync-permission constants, with UNKNOWN as the fallback for any string
 * not listed.
 */
package com.dalbera.app.contacts.interfaces.models.data.enums;

/**
 * Status values telling whether contacts can be synced.
 */
public enum CanSyncContactsStatus {
    ALLOWED("allowed"),
    AMAZON_PREFERENCE_NOT_ALLOWED("not_allowed_amzn_preference"),
    DEVICE_IMPORT_NOT_ALLOWED("not_allowed_device_import"),
    UNKNOWN("UNKNOWN");

    private final String status;

    CanSyncContactsStatus(final String status) {
        this.status = status;
    }

    /**
     * Compares with case-sensitive equals in declaration order, so "allowed" gives ALLOWED, while
     * "Allowed", null or any other text gives UNKNOWN.
     */
    public static CanSyncContactsStatus getStatusFromString(final String statusString) {
        for (CanSyncContactsStatus status : CanSyncContactsStatus.values()) {
            if (status.getStatus().equals(statusString)) {
                return status;
            }
        }
        return UNKNOWN;
    }

    public String getStatus() {
        return status;
    }
}
