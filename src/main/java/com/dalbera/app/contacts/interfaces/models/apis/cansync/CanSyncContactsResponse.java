package com.dalbera.app.contacts.interfaces.models.apis.cansync;

import com.dalbera.app.contacts.interfaces.models.data.enums.CanSyncContactsStatus;

/**
 * Response model for canSyncContacts Api.
 * <p>
 * This class is used to represent the response data from the canSyncContacts Api,
 * containing the synchronization status.
 */
public class CanSyncContactsResponse {
    /**
     * Null until setCanSyncStatus is called; there is no getter, so the value is read only through
     * reflection or serialization.
     */
    private CanSyncContactsStatus canSyncStatus;

    public void setCanSyncStatus(CanSyncContactsStatus canSyncStatus) {
        this.canSyncStatus = canSyncStatus;
    }
}
