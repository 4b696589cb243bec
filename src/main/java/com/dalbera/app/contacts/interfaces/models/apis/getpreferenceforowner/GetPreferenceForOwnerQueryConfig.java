/*
 * Holds the three optional query values for a get-preference-for-owner call as plain mutable
 * fields, each null until its setter runs; nothing here checks or combines them.
 */
package com.dalbera.app.contacts.interfaces.models.apis.getpreferenceforowner;

import com.dalbera.app.contacts.interfaces.models.data.enums.OwnerIdType;
import com.dalbera.app.contacts.interfaces.models.data.enums.PreferenceNameSpace;

/**
 * Query parameters of a get-preference-for-owner call; each one is sent only when set.
 */
public class GetPreferenceForOwnerQueryConfig {

    private OwnerIdType ownerIdType;
    private PreferenceNameSpace preferenceNameSpace;
    private String target;

    public OwnerIdType getOwnerIdType() {
        return ownerIdType;
    }

    public PreferenceNameSpace getPreferenceNameSpace() {
        return preferenceNameSpace;
    }

    public String getTarget() {
        return target;
    }

    public void setOwnerIdType(OwnerIdType ownerIdType) {
        this.ownerIdType = ownerIdType;
    }

    public void setPreferenceNameSpace(PreferenceNameSpace preferenceNameSpace) {
        this.preferenceNameSpace = preferenceNameSpace;
    }

    /**
     * The target is stored as given, with no trimming and no check for null or an empty string.
     */
    public void setTarget(String target) {
        this.target = target;
    }
}
