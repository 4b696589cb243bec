/*
 * Reports whether setting a contact preference succeeded; the flag stays false until set.
 */
package com.dalbera.app.contacts.interfaces.models.apis.setcontactpreference;

public class SetContactPreferenceResponse {

    private boolean success;

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
