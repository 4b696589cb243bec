/*
 * Pairs a contact's upload info with the sync operation to apply to it; only the operation is
 * readable, as the contact has no getter.
 */
package com.dalbera.app.contacts.interfaces.models.data;

import com.dalbera.app.contacts.interfaces.models.data.enums.SyncOperationType;

public class ContactForSync {

    private ContactUploadInfo contact;
    private SyncOperationType syncOperationType;

    public ContactForSync(ContactUploadInfo contact, SyncOperationType syncOperationType) {
        this.contact = contact;
        this.syncOperationType = syncOperationType;
    }

    public SyncOperationType getSyncOperationType() {
        return syncOperationType;
    }
}
