/*
 * Reports whether an identity preference write succeeded; the flag stays false until set.
 */
package com.dalbera.app.contacts.interfaces.models.apis.setuserpreference;

public class SetContactIdentityPreferenceResponse {

    private boolean success;

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
