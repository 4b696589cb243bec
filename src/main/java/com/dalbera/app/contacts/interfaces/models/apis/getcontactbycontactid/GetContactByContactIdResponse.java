package com.dalbera.app.contacts.interfaces.models.apis.getcontactbycontactid;

import com.dalbera.app.contacts.interfaces.models.data.Contact;

/**
 * Response model for getting a contact by contactId.
 * <p>
 * This class is used to represent the response containing a contact's information.
 */
public class GetContactByContactIdResponse {
    /**
     * Null until setContact is called; there is no getter, so it is read only through
     * serialization.
     */
    private Contact contact;

    public void setContact(Contact contact) {
        this.contact = contact;
    }
}
