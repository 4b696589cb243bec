/*
 * Carries the inputs for writing one owner preference: the preference value, the target and a
 * namespace come in through the constructor, while the user id and query config are attached
 * afterwards. Target and namespace can be replaced later through their setters; the preference
 * cannot, since it has no setter.
 */
package com.dalbera.app.contacts.interfaces.models.apis.setpreferenceforowner;

import com.dalbera.app.contacts.interfaces.models.data.enums.PreferenceNameSpace;
import com.dalbera.app.contacts.interfaces.models.data.preference.contactownerpreference.ContactOwnerPreference;

public class SetPreferenceForOwnerRequest {

    private SetPreferenceForOwnerQueryConfig queryConfig;
    private ContactOwnerPreference preference;
    private String target;
    private String userId;
    private PreferenceNameSpace preferenceNameSpace;

    /**
     * The preference is fixed from here on; userId and queryConfig remain null until their setters
     * run, so callers must set them before any code that reads them.
     */
    public SetPreferenceForOwnerRequest(ContactOwnerPreference preference,
                                        String target,
                                        PreferenceNameSpace preferenceNameSpace) {
        this.preference = preference;
        this.target = target;
        this.preferenceNameSpace = preferenceNameSpace;
    }

    public ContactOwnerPreference getPreference() {
        return preference;
    }

    public PreferenceNameSpace getPreferenceNameSpace() {
        return preferenceNameSpace;
    }

    public SetPreferenceForOwnerQueryConfig getQueryConfig() {
        return queryConfig;
    }

    public String getTarget() {
        return target;
    }

    public String getUserId() {
        return userId;
    }

    public void setPreferenceNameSpace(PreferenceNameSpace preferenceNameSpace) {
        this.preferenceNameSpace = preferenceNameSpace;
    }

    public void setQueryConfig(SetPreferenceForOwnerQueryConfig queryConfig) {
        this.queryConfig = queryConfig;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
