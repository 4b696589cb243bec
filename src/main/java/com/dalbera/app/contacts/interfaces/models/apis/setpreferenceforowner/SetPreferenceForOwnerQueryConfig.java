/*
 * Mutable option holder for an owner-preference write, carrying the owner id type, which stays
 * null until setOwnerIdType is called.
 */
package com.dalbera.app.contacts.interfaces.models.apis.setpreferenceforowner;

import com.dalbera.app.contacts.interfaces.models.data.enums.OwnerIdType;

public class SetPreferenceForOwnerQueryConfig {

    private OwnerIdType ownerIdType;

    public OwnerIdType getOwnerIdType() {
        return ownerIdType;
    }

    public void setOwnerIdType(OwnerIdType ownerIdType) {
        this.ownerIdType = ownerIdType;
    }
}
