/*
 * Carries the inputs for reading one owner preference: a preference key fixed at construction,
 * plus an optional query config and user id that callers attach afterwards through setters.
 */
package com.dalbera.app.contacts.interfaces.models.apis.getpreferenceforowner;

import com.dalbera.app.contacts.interfaces.models.data.preference.contactownerpreference.ContactOwnerPreferenceKey;

public class GetPreferenceForOwnerRequest {

    private GetPreferenceForOwnerQueryConfig queryConfig;
    private ContactOwnerPreferenceKey preferenceKey;
    private String userId;

    /**
     * Only the key is set here; queryConfig and userId stay null until their setters run, so
     * readers must allow for null in both.
     */
    public GetPreferenceForOwnerRequest(ContactOwnerPreferenceKey preferenceKey) {
        this.preferenceKey = preferenceKey;
    }

    public ContactOwnerPreferenceKey getPreferenceKey() {
        return preferenceKey;
    }

    public GetPreferenceForOwnerQueryConfig getQueryConfig() {
        return queryConfig;
    }

    public String getUserId() {
        return userId;
    }

    public void setQueryConfig(GetPreferenceForOwnerQueryConfig queryConfig) {
        this.queryConfig = queryConfig;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
