package com.dalbera.app.contacts.interfaces.models.apis.getpreferenceforowner;

import com.dalbera.app.contacts.interfaces.models.data.preference.contactownerpreference.Preference;

import java.util.List;

/**
 * The preferences an owner has set, as returned to the app.
 */
public class GetPreferenceForOwnerResponse {

    /**
     * Null until set, which is not the same as an empty list; check for null before iterating.
     */
    private List<Preference> preferenceList;

    public List<Preference> getPreferenceList() {
        return preferenceList;
    }

    public void setPreferenceList(List<Preference> preferenceList) {
        this.preferenceList = preferenceList;
    }
}
