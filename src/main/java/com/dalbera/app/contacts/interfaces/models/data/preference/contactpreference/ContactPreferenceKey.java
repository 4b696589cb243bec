package com.dalbera.app.contacts.interfaces.models.data.preference.contactpreference;

import com.dalbera.app.contacts.interfaces.models.data.preference.IPreferenceKey;

import java.util.Arrays;
import java.util.List;

public enum ContactPreferenceKey implements IPreferenceKey<String> {
    /**
     * This preference states whether DropIn is enabled for the contact or not.
     */
    DROP_IN("drop_in","DropIn"),
    /**
     * This preference keeps track of emergency contact status for a contact.
     */
    EMERGENCY_CONTACT("EMERGENCY_CONTACT"),
    /**
     * This preference keeps track of favorite contact status for a contact.
     */
    FAVORITE_CONTACT("FAVORITE_CONTACT"),

    /**
     * Returned for keys that match no other preference.
     */
    UNKNOWN_KEY("UNKNOWN_KEY");

    private final String primaryKey;
    private final List<String> secondaryKeys;

    /**
     * Secondary keys are alternate spellings accepted on lookup; only the primary key is ever
     * returned by the getters or toString.
     */
    ContactPreferenceKey(String primaryKey, String... secondaryKey) {
        this.primaryKey = primaryKey;
        this.secondaryKeys = Arrays.asList(secondaryKey);
    }

    /**
     * Lookup never returns null: a string matching no primary or secondary key, including null,
     * yields UNKNOWN_KEY.
     */
    public static ContactPreferenceKey getPreferenceKey(String preferenceKeyString) {
        ContactPreferenceKey[] values = ContactPreferenceKey.values();
        for(ContactPreferenceKey preferenceKey : values) {
            // UNKNOWN_KEY is itself in the loop, so the literal "UNKNOWN_KEY" resolves to it by a
            // direct match.
            if(preferenceKey.getPreferenceKeyAsString().equals(preferenceKeyString) ||
                    preferenceKey.secondaryKeys.contains(preferenceKeyString)) {
                return preferenceKey;
            }
        }
        return UNKNOWN_KEY;
    }

    @Override
    public String getPreferenceKey() {
        return this.primaryKey;
    }

    @Override
    public String getPreferenceKeyAsString() {
        return this.primaryKey;
    }

    @Override
    public boolean isPreferenceKeyForString(String key) {
        // Checks the primary key first, then every secondary spelling; matching is exact and
        // case-sensitive.
        return this.primaryKey.equals(key) || this.secondaryKeys.contains(key);
    }

    @Override
    public String toString() {
        return this.primaryKey;
    }

}
