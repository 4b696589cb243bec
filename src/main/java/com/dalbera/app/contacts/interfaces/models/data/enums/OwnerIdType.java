/*
 * Distinguishes the two kinds of owner identifier, each paired with the string getValue returns.
 */
package com.dalbera.app.contacts.interfaces.models.data.enums;

public enum OwnerIdType {
    COMMS_ID ("CommsId"),
    CUSTOMER_ID ("CustomerId");

    final String value;

    OwnerIdType (String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
