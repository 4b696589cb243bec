/*
 * Response of the GetContactsV2 call, carrying the server's contacts as a list of ServerContact
 * objects.
 */
package com.dalbera.app.contacts.common.models.server;

import com.dalbera.app.contacts.interfaces.models.data.server.ServerContact;

import java.util.List;

public class GetContactsV2ServerResponse {

    private List<ServerContact> contactList;

    public List<ServerContact> getContactList() {
        return contactList;
    }
}
