/*
 * Defines every valid pairing of a contact owner preference key with a value, and resolves a key
 * string and a value string back to that pairing. The lookup hands string matching to
 * ContactOwnerPreferenceKey and ContactOwnerPreferenceValue, so their matching rules decide which
 * pairs can be found.
 */
package com.dalbera.app.contacts.interfaces.models.data.preference.contactownerpreference;

/**
 * Object to connect the PreferenceKey and PreferenceValue.
 */

public enum ContactOwnerPreference {
    AMAZON_CONTACTS_ENABLED (ContactOwnerPreferenceKey.AMAZON_CONTACTS, ContactOwnerPreferenceValue.ENABLED),
    AMAZON_CONTACTS_DISABLED (ContactOwnerPreferenceKey.AMAZON_CONTACTS, ContactOwnerPreferenceValue.DISABLED),
    CONTACT_IMPORT_ENABLED (ContactOwnerPreferenceKey.CONTACT_IMPORT, ContactOwnerPreferenceValue.ENABLED),
    CONTACT_IMPORT_DISABLED (ContactOwnerPreferenceKey.CONTACT_IMPORT, ContactOwnerPreferenceValue.DISABLED),
    CONTACT_SELECTIVE_IMPORT (ContactOwnerPreferenceKey.CONTACT_IMPORT, ContactOwnerPreferenceValue.SELECTIVE_IMPORT),
    AUTO_DISCOVERY_ENABLED (ContactOwnerPreferenceKey.AUTO_DISCOVERY, ContactOwnerPreferenceValue.ENABLED),
    AUTO_DISCOVERY_DISABLED (ContactOwnerPreferenceKey.AUTO_DISCOVERY, ContactOwnerPreferenceValue.DISABLED),
    PHONE_NUMBER_VERIFIED_ENABLED (ContactOwnerPreferenceKey.PHONE_NUMBER_VERIFIED, ContactOwnerPreferenceValue.ENABLED),
    PHONE_NUMBER_VERIFIED_DISABLED (ContactOwnerPreferenceKey.PHONE_NUMBER_VERIFIED, ContactOwnerPreferenceValue.DISABLED);

    private final ContactOwnerPreferenceKey key;
    private final ContactOwnerPreferenceValue value;

    ContactOwnerPreference(final ContactOwnerPreferenceKey key, final ContactOwnerPreferenceValue value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Scans constants in declaration order and returns the first whose key and value both match,
     * e.g. ("CONTACT_IMPORT", "selective-import") gives CONTACT_SELECTIVE_IMPORT. A pair not
     * declared here, such as ("AUTO_DISCOVERY", "selective-import"), a key string matching no
     * declared key, or a null argument yields null, so callers must check the result.
     */
    public static ContactOwnerPreference getContactPreferenceForKeyAndValue(final String preferenceKey,
                                                                            final String preferenceValue) {
        for (ContactOwnerPreference owner : ContactOwnerPreference.values()) {
            if (owner.getPreferenceKey().isPreferenceKeyForString(preferenceKey) &&
                    owner.getPreferenceValue().isPreferenceValueForString(preferenceValue)) {
                return owner;
            }
        }
        return null;
    }

    public ContactOwnerPreferenceKey getPreferenceKey() {
        return key;
    }

    public ContactOwnerPreferenceValue getPreferenceValue() {
        return value;
    }
}
