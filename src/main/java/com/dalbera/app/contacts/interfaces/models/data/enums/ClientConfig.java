/*
 * Associates each client name with the configuration string that getValue returns.
 */
package com.dalbera.app.contacts.interfaces.models.data.enums;

public enum ClientConfig {
    Photos("amzn_mshop_android_v2_us"),
    Music("amzn_mshop_android_v2_us");

    final String value;

    ClientConfig(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
