/*
 * Lists the values a contact owner preference key can take and matches them against strings.
 */
package com.dalbera.app.contacts.interfaces.models.data.preference.contactownerpreference;

import com.dalbera.app.contacts.interfaces.models.data.preference.IPreferenceValue;

import java.util.Objects;

public enum ContactOwnerPreferenceValue implements IPreferenceValue<String> {
    ENABLED ("enabled"),
    DISABLED ("disabled"),
    SELECTIVE_IMPORT ("selective-import");

    private String value;
    ContactOwnerPreferenceValue(String value) {
        this.value = value;
    }

    public String getPreferenceValue() {
        return this.value;
    }

    public String getPreferenceValueAsString() {
        return String.valueOf(value);
    }

    /**
     * Objects.equals makes this null-safe and case-sensitive, so "enabled" matches ENABLED, while
     * "Enabled" or null matches nothing.
     */
    public boolean isPreferenceValueForString(final String inputValue) {
        return Objects.equals(this.value, inputValue);
    }
}
