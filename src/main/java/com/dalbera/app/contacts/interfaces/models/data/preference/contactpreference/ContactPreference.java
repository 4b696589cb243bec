/*
 * Pairs each contact-level preference key with one of its allowed values, so a key and value
 * arriving as strings can be turned into one enum constant. Key matching goes to
 * ContactPreferenceKey.isPreferenceKeyForString, which accepts the primary key or any secondary
 * alias, and value matching goes to ContactPreferenceValue.isPreferenceValueForString, which needs
 * an exact, case-sensitive string.
 */
package com.dalbera.app.contacts.interfaces.models.data.preference.contactpreference;

/**
 * Contact Preferences:
 * These preferences are applied individually at contact level.
 */
public enum ContactPreference {
    /**
     * Enable DropIn.
     */
    DROP_IN_ENABLED   (ContactPreferenceKey.DROP_IN,  ContactPreferenceValue.ENABLED),
    /**
     * Disable DropIn.
     */
    DROP_IN_DISABLED  (ContactPreferenceKey.DROP_IN,  ContactPreferenceValue.DISABLED),
    /**
     * Mark contact as emergency.
     */
    EMERGENCY_CONTACT_ENABLED(ContactPreferenceKey.EMERGENCY_CONTACT,  ContactPreferenceValue.TRUE),
    /**
     * Mark contact as non-emergency.
     */
    EMERGENCY_CONTACT_DISABLED(ContactPreferenceKey.EMERGENCY_CONTACT, ContactPreferenceValue.FALSE),
    /**
     * Mark contact as favorite.
     */
    FAVORITE_ENABLED   (ContactPreferenceKey.FAVORITE_CONTACT, ContactPreferenceValue.TRUE),
    /**
     * UnMark contact as favorite.
     */
    FAVORITE_DISABLED   (ContactPreferenceKey.FAVORITE_CONTACT, ContactPreferenceValue.FALSE);

    /**
     * Each key appears in exactly two constants, one for each of its values, so the key alone does
     * not pick a constant.
     */
    private final ContactPreferenceKey key;
    private final ContactPreferenceValue value;

    ContactPreference(ContactPreferenceKey key, ContactPreferenceValue value) {
        this.key = key;
        this.value = value;
    }

    public ContactPreferenceKey getPreferenceKey() {
        return this.key;
    }

    public ContactPreferenceValue getPreferenceValue() {
        return this.value;
    }

    /**
     * Scans constants in declaration order and returns the first where key and value both match;
     * for example ("DropIn", "enabled") finds DROP_IN_ENABLED through the secondary key, while
     * ("FAVORITE_CONTACT", "true") returns null because the stored value is "TRUE". Callers must
     * handle the null result.
     */
    public static ContactPreference getContactPreferenceForKeyAndValue(String key, String value) {
        ContactPreference[] values = ContactPreference.values();
        for (ContactPreference preference : values) {
            if (preference.getPreferenceKey().isPreferenceKeyForString(key) && preference.getPreferenceValue().isPreferenceValueForString(value)) {
                return preference;
            }
        }
        return null;
    }
}
