/*
 * Holds an identity preference and the user id it belongs to for a write request; both have
 * getters only, so neither can be assigned through this class.
 */
package com.dalbera.app.contacts.interfaces.models.apis.setuserpreference;

import com.dalbera.app.contacts.interfaces.models.data.preference.identitypreference.ContactIdentityPreference;

public class SetContactIdentityPreferenceRequest {

    private ContactIdentityPreference preference;
    private String userId;

    public ContactIdentityPreference getPreference() {
        return preference;
    }

    public String getUserId() {
        return userId;
    }
}
