/*
 * Holds a source device id and an owner id type for a can-sync contacts query. The three
 * constructors set neither field, only the device id, or both. The owner id type cannot change
 * after construction, but the setter can replace the device id, for example after the no-arg
 * constructor left it null.
 */
package com.dalbera.app.contacts.interfaces.models.apis.cansync;

import com.dalbera.app.contacts.interfaces.models.data.enums.OwnerIdType;

public class CanSyncContactsQueryConfig {
    private String sourceDeviceId;
    private OwnerIdType ownerIdType;

    public CanSyncContactsQueryConfig() {
    }

    public CanSyncContactsQueryConfig(String sourceDeviceId) {
        this.sourceDeviceId = sourceDeviceId;
    }

    public CanSyncContactsQueryConfig(String sourceDeviceId,
                                      OwnerIdType ownerIdType) {
        this.sourceDeviceId = sourceDeviceId;
        this.ownerIdType = ownerIdType;
    }

    public OwnerIdType getOwnerIdType() {
        return ownerIdType;
    }

    public String getSourceDeviceId() {
        return sourceDeviceId;
    }

    public void setSourceDeviceId(String sourceDeviceId) {
        this.sourceDeviceId = sourceDeviceId;
    }
}
