package com.dalbera.app.contacts.interfaces.models.data.enums;

/**
 * Where a contact came from, as the contacts service names it.
 */
public enum ContactSourceType {
    AmazonMusic("AmazonMusic"),
    AmazonPhotos("AmazonPhotos"),
    BulkImportedContact("BulkImportedContact"),
    SyncedContact("SyncedContact"),
    UnsetContact("UnsetContact");

    /**
     * Each name equals its constant's name here; getName, not name(), is the value to compare with
     * a server's source type.
     */
    private final String name;

    ContactSourceType(final String name) {
        this.name = name;
    }

    /**
     * @return the service's name for this source, as found in a server contact's source type
     */
    public String getName() {
        return name;
    }
}
