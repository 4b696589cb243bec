package com.dalbera.app.contacts.interfaces.models.apis.getcontactpreference;

import com.dalbera.app.contacts.interfaces.models.data.preference.contactpreference.ContactPreference;

/**
 * Response model for getting contact preference.
 * <p>
 * This class is used to represent the response containing a contact's preference data.
 */
public class GetContactPreferenceResponse {
    /**
     * Both fields stay null until their setters are called; there are no getters.
     */
    private String targetId;
    private ContactPreference preference;

    public void setPreference(ContactPreference preference) {
        this.preference = preference;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
