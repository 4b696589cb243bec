/*
 * Lists the targets a contact owner preference can address, including ALL, each carrying the
 * string that getValue returns.
 */
package com.dalbera.app.contacts.interfaces.models.data.enums;

public enum ContactsOwnerPreferenceTarget {
    ALEXA_COMMS ("AlexaComms"),
    AMAZON_PHOTOS ("AmazonPhotos"),
    AMAZON_MUSIC ("AmazonMusic"),
    ALL ("ALL");

    final String value;

    ContactsOwnerPreferenceTarget(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
