/*
 * Holds the inputs for setting a contact preference: the target id, the acting user id and the
 * preference itself. The class offers getters only, so all three start null and cannot be assigned
 * through its own methods.
 */
package com.dalbera.app.contacts.interfaces.models.apis.setcontactpreference;

import com.dalbera.app.contacts.interfaces.models.data.preference.contactpreference.ContactPreference;

public class SetContactPreferenceRequest {

    private String targetId;
    private String userId;
    private ContactPreference preference;

    public ContactPreference getPreference() {
        return preference;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getUserId() {
        return userId;
    }
}
