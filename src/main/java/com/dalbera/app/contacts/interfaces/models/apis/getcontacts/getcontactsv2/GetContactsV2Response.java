package com.dalbera.app.contacts.interfaces.models.apis.getcontacts.getcontactsv2;

import com.dalbera.app.contacts.interfaces.models.data.Contact;

import java.util.List;

/**
 * Response model for getting contacts.
 * <p>
 * This class is used to represent the response containing a list of contacts.
 */
public class GetContactsV2Response {
    /**
     * Package-private field with no getter; the list is stored as passed.
     */
    List<Contact> contacts;

    public GetContactsV2Response(List<Contact> contacts) {
        this.contacts = contacts;
    }
}
