/*
 * Wraps the identity preference returned by a read; the setter is its only accessor, so the value
 * can be set but not read back through this class.
 */
package com.dalbera.app.contacts.interfaces.models.apis.getuserpreference;

import com.dalbera.app.contacts.interfaces.models.data.preference.identitypreference.ContactIdentityPreference;

public class GetContactIdentityPreferenceResponse {

    private ContactIdentityPreference preference;

    public void setPreference(ContactIdentityPreference preference) {
        this.preference = preference;
    }
}
