package com.dalbera.app.contacts.interfaces.models.apis.getmasterdeviceid;

import com.dalbera.app.contacts.interfaces.models.data.enums.OwnerIdType;
import com.dalbera.app.contacts.interfaces.models.data.enums.SyncType;

/**
 * Query configuration for getting the master device ID.
 * <p>
 * This class is used to represent the configuration for querying the master device ID based on an owner ID type or sync type.
 */
public class GetMasterDeviceIdQueryConfig {
    /**
     * Each one-argument constructor sets one field and leaves the other null; the no-argument
     * constructor leaves both null.
     */
    private OwnerIdType ownerIdType;
    private SyncType syncType;

    public GetMasterDeviceIdQueryConfig() {
    }

    public GetMasterDeviceIdQueryConfig(OwnerIdType ownerIdType) {
        this.ownerIdType = ownerIdType;
    }

    public GetMasterDeviceIdQueryConfig(SyncType syncType) {
        this.syncType = syncType;
    }

    public OwnerIdType getOwnerIdType() {
        return ownerIdType;
    }

    public SyncType getSyncType() {
        return syncType;
    }
}
