/*
 * Mutable holder with no constructor arguments, so every field stays null until its setter runs;
 * only the preference itself can be read back.
 */
package com.dalbera.app.contacts.interfaces.models.data.preference.contactownerpreference;

import com.dalbera.app.contacts.interfaces.models.data.enums.PreferenceNameSpace;

/**
 * A contact owner preference together with its namespace and target.
 */
public class Preference {
    private ContactOwnerPreference preference;
    private PreferenceNameSpace preferenceNameSpace;
    /**
     * Plain string rather than ContactsOwnerPreferenceTarget, so any value is accepted without
     * checking.
     */
    private String target;

    public ContactOwnerPreference getPreference() {
        return preference;
    }

    public void setPreference(ContactOwnerPreference preference) {
        this.preference = preference;
    }

    public void setPreferenceNameSpace(PreferenceNameSpace preferenceNameSpace) {
        this.preferenceNameSpace = preferenceNameSpace;
    }

    public void setTarget(String target) {
        this.target = target;
    }

}
