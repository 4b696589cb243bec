/*
 * Defines the contact owner preference keys, each with a primary string and optional secondary
 * aliases, and resolves strings to keys either through the static lookup or through per-key
 * matching.
 */
package com.dalbera.app.contacts.interfaces.models.data.preference.contactownerpreference;

import com.dalbera.app.contacts.interfaces.models.data.preference.IPreferenceKey;

import java.util.Arrays;
import java.util.List;

/**
 * These are the supported keys of the contact preference details for the contact owner. Clients will
 * be interested in the key because key and value mapping defines the contact preference type.
 */
public enum ContactOwnerPreferenceKey implements IPreferenceKey<String> {
    AMAZON_CONTACTS("AMAZON_CONTACTS"),
    CONTACT_IMPORT("CONTACT_IMPORT"),
    AUTO_DISCOVERY("AUTO_DISCOVERY"),
    PHONE_NUMBER_VERIFIED("PHONE_NUMBER_VERIFIED"),
    UNKNOWN_KEY("UNKNOWN_KEY");

    private final String primaryKey;
    private final List<String> secondaryKeys;

    /**
     * Every constant passes no aliases, so each secondaryKeys list is empty and matching depends
     * only on the primary string.
     */
    ContactOwnerPreferenceKey(final String exactKey, String... secondaryKeys) {
        this.primaryKey = exactKey;
        this.secondaryKeys = Arrays.asList(secondaryKeys);
    }

    /**
     * Returns the first key whose primary string or an alias equals the input, falling back to
     * UNKNOWN_KEY rather than null; "CONTACT_IMPORT" gives CONTACT_IMPORT, while "contact_import"
     * gives UNKNOWN_KEY.
     */
    public static ContactOwnerPreferenceKey getPreferenceKey(final String key) {
        for (ContactOwnerPreferenceKey contactOwnerPreferenceKey : ContactOwnerPreferenceKey.values()) {
            if (contactOwnerPreferenceKey.getPreferenceKeyAsString().equals(key) ||
                    contactOwnerPreferenceKey.secondaryKeys.contains(key)) {
                return contactOwnerPreferenceKey;
            }
        }
        return UNKNOWN_KEY;
    }

    public String getPreferenceKey() {
        return primaryKey;
    }

    public String getPreferenceKeyAsString() {
        return primaryKey;
    }

    /**
     * Case-sensitive and returns false for null; ContactOwnerPreference relies on this when
     * resolving a key string.
     */
    public boolean isPreferenceKeyForString(final String key) {
        return primaryKey.equals(key) || secondaryKeys.contains(key);
    }

    @Override
    public String toString() {
        return primaryKey;
    }

}
