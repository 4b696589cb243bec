package com.dalbera.app.contacts.interfaces.models.apis.getcontactpreference;

import com.dalbera.app.contacts.interfaces.models.data.preference.contactpreference.ContactPreferenceKey;

/**
 * Request model for getting contact preference.
 * <p>
 * This class is used to represent the request for retrieving a contact's preference based on userId,
 * targetId, and preference key.
 */
public class GetContactPreferenceRequest {
    /**
     * No constructor or setter fills these fields; outside deserialization all three getters
     * return null.
     */
    private String userId;
    private String targetId;
    private ContactPreferenceKey preferenceKey;

    public ContactPreferenceKey getPreferenceKey() {
        return preferenceKey;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getUserId() {
        return userId;
    }
}
