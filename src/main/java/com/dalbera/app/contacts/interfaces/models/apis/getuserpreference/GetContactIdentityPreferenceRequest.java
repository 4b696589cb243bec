/*
 * Holds an identity preference key and a user id for a read request; with no constructor arguments
 * or setters, both fields start null and plain Java code can only read them.
 */
package com.dalbera.app.contacts.interfaces.models.apis.getuserpreference;

import com.dalbera.app.contacts.interfaces.models.data.preference.identitypreference.IdentityPreferenceKey;

public class GetContactIdentityPreferenceRequest {

    private IdentityPreferenceKey key;
    private String userId;

    public IdentityPreferenceKey getKey() {
        return key;
    }

    public String getUserId() {
        return userId;
    }
}
