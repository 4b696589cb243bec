/*
 * Holds the wire strings for contact preference values: upper-case TRUE and FALSE for the
 * emergency and favorite keys, and lower-case enabled and disabled for DropIn.
 */
package com.dalbera.app.contacts.interfaces.models.data.preference.contactpreference;

import com.dalbera.app.contacts.interfaces.models.data.preference.IPreferenceValue;

import java.util.Objects;

public enum ContactPreferenceValue implements IPreferenceValue<String> {

    TRUE("TRUE"),
    FALSE("FALSE"),
    /** Value used for enabling the contact preference. */
    ENABLED("enabled"),
    /** Value used for disabling the contact preference. */
    DISABLED("disabled");

    private String value;

    ContactPreferenceValue(String value) {
        this.value = value;
    }

    @Override
    public String getPreferenceValue() {
        return this.value;
    }

    @Override
    public String getPreferenceValueAsString() {
        return String.valueOf(this.value);
    }

    @Override
    public boolean isPreferenceValueForString(String s) {
        // Objects.equals makes the match exact and case-sensitive, and a null input never matches.
        return Objects.equals(value, s);
    }
}
