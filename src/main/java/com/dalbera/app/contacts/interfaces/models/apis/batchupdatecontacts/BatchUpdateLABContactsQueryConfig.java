/*
 * Carries one owner id type for a batch contacts update query. It is set once by the constructor
 * and can only be read afterward.
 */
package com.dalbera.app.contacts.interfaces.models.apis.batchupdatecontacts;

import com.dalbera.app.contacts.interfaces.models.data.enums.OwnerIdType;

public class BatchUpdateLABContactsQueryConfig {
    private OwnerIdType ownerIdType;

    public BatchUpdateLABContactsQueryConfig(OwnerIdType ownerIdType) {
        this.ownerIdType = ownerIdType;
    }

    public OwnerIdType getOwnerIdType() {
        return ownerIdType;
    }
}
