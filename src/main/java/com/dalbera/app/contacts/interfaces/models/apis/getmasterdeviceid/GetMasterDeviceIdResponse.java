package com.dalbera.app.contacts.interfaces.models.apis.getmasterdeviceid;

/**
 * Response model for getting the master device ID.
 * <p>
 * This class is used to represent the response containing the master device ID.
 */
public class GetMasterDeviceIdResponse {
    /**
     * No constructor or setter fills this; it stays null unless deserialization sets it.
     */
    private String masterDeviceId;

    public String getMasterDeviceId() {
        return masterDeviceId;
    }
}
