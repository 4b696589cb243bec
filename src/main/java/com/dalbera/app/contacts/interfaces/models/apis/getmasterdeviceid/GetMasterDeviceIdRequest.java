package com.dalbera.app.contacts.interfaces.models.apis.getmasterdeviceid;

import com.dalbera.app.contacts.interfaces.models.data.enums.SyncType;

/**
 * Request model for getting the master device ID.
 * <p>
 * This class is used to represent the request for retrieving the master device ID based on certain configurations.
 */
public class GetMasterDeviceIdRequest {
    private String userId;
    private GetMasterDeviceIdQueryConfig queryConfig;

    /**
     * Call with this constructor if we don't have distinct ownerIdType and just want to call with default configuration.
     */
    public GetMasterDeviceIdRequest() {
        // The default request asks by SyncType.MASTER with no owner id type, and leaves userId
        // null.
        queryConfig = new GetMasterDeviceIdQueryConfig(SyncType.MASTER);
    }

    /**
     * Both arguments are stored as given; a null queryConfig is not replaced by the default.
     */
    public GetMasterDeviceIdRequest(String userId, GetMasterDeviceIdQueryConfig queryConfig) {
        this.userId = userId;
        this.queryConfig = queryConfig;
    }

    public GetMasterDeviceIdQueryConfig getQueryConfig() {
        return queryConfig;
    }

    public String getUserId() {
        return userId;
    }
}
