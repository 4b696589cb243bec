/*
 * Groups contacts to sync into two lists, one for delete-only items and one for every other item,
 * tagged with a contact source type.
 */
package com.dalbera.app.contacts.interfaces.models.apis.synccontacts;

import com.dalbera.app.contacts.interfaces.models.data.ContactForSync;
import com.dalbera.app.contacts.interfaces.models.data.enums.ContactSourceType;

import java.util.List;

public class ContactUpdateItemsResponse {

    private List<ContactForSync> deleteOnlyItems;

    private List<ContactForSync> nonDeleteItems;

    private ContactSourceType contactSourceType;

    /**
     * Stores the given lists as they are without copying, so later changes the caller makes to
     * them show through the getters, and null lists stay null.
     */
    public ContactUpdateItemsResponse(List<ContactForSync> deleteOnlyItems,
                                      List<ContactForSync> nonDeleteItems,
                                      ContactSourceType contactSourceType) {
        this.deleteOnlyItems = deleteOnlyItems;
        this.nonDeleteItems = nonDeleteItems;
        this.contactSourceType = contactSourceType;
    }

    public ContactSourceType getContactSourceType() {
        return contactSourceType;
    }

    public List<ContactForSync> getDeleteOnlyItems() {
        return deleteOnlyItems;
    }

    public List<ContactForSync> getNonDeleteItems() {
        return nonDeleteItems;
    }
}
