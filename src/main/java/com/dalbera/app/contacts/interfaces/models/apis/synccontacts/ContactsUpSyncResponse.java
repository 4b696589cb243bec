/*
 * Result of an upload sync: a nullable Boolean success flag and a message, both set only by the
 * constructor.
 */
package com.dalbera.app.contacts.interfaces.models.apis.synccontacts;

public class ContactsUpSyncResponse {

    private Boolean isSuccess;
    private String message;

    public ContactsUpSyncResponse(Boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
    }
}
