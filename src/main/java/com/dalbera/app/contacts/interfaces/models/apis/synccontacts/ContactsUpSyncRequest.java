/*
 * Describes an upload sync of contacts: the source device name is fixed at construction, while the
 * owner id and its type are supplied later through setters.
 */
package com.dalbera.app.contacts.interfaces.models.apis.synccontacts;

import com.dalbera.app.contacts.interfaces.models.data.enums.OwnerIdType;

public class ContactsUpSyncRequest {

    private String ownerId;
    private OwnerIdType ownerIdType;
    private String sourceDeviceName;

    /**
     * Owner id and owner id type stay null until their setters are called.
     */
    public ContactsUpSyncRequest(String sourceDeviceName) {
        this.sourceDeviceName = sourceDeviceName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public OwnerIdType getOwnerIdType() {
        return ownerIdType;
    }

    public String getSourceDeviceName() {
        return sourceDeviceName;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerIdType(OwnerIdType ownerIdType) {
        this.ownerIdType = ownerIdType;
    }
}
