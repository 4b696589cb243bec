/*
 * Holds the wire strings for identity preference values: the access types ALL_CONTACTS and
 * FAVORITES_ONLY, and lower-case "true" and "false" behind ENABLED and DISABLED, unlike the
 * "enabled" and "disabled" strings of the contact-level values. Objects.equals makes matching
 * exact and case-sensitive, and a null input never matches.
 */
package com.dalbera.app.contacts.interfaces.models.data.preference.identitypreference;

import com.dalbera.app.contacts.interfaces.models.data.preference.IPreferenceValue;

import java.util.Objects;

public enum IdentityPreferenceValue implements IPreferenceValue<String> {

    ALL_CONTACTS("ALL_CONTACTS"),
    FAVORITES_ONLY("FAVORITES_ONLY"),
    /** Value used for enabling the preference type. */
    ENABLED("true"),
    /** Value used for disabling the preference type. */
    DISABLED("false");

    private String value;

    IdentityPreferenceValue(String value) {
        this.value = value;
    }

    @Override
    public String getPreferenceValue() {
        return this.value;
    }

    @Override
    public String getPreferenceValueAsString() {
        return this.value;
    }

    @Override
    public boolean isPreferenceValueForString(String s) {
        return Objects.equals(value, s);
    }

}
