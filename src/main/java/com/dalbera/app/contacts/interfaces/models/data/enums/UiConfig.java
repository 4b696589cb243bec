/*
 * Associates each client name with the UI configuration string that getValue returns.
 */
package com.dalbera.app.contacts.interfaces.models.data.enums;

public enum UiConfig {
    Photos("amazon-contacts-photos"),
    Music("amazon-contacts-music");

    final String value;

    UiConfig(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
