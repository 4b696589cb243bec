package com.dalbera.app.contacts.interfaces.models.apis.getcontactbycontactid;

/**
 * Request model for getting a contact by contactId.
 * <p>
 * This class is used to represent the request for retrieving a contact based on its contactId.
 */
public class GetContactByContactIdRequest {
    /**
     * Both fields have no setter or constructor, so they stay null unless filled by reflection or
     * deserialization.
     */
    private String userId;
    private String targetContactId;

    public String getTargetContactId() {
        return targetContactId;
    }

    public String getUserId() {
        return userId;
    }
}
