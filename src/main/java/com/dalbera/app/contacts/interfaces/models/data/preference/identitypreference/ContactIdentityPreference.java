package com.dalbera.app.contacts.interfaces.models.data.preference.identitypreference;

/**
 * Contact Identity preferences:
 * These preferences are used to identify whether contact should be synced across all
 * preferred devices or not.
 */
public enum ContactIdentityPreference {
    /** Enable contact sync of all contact across all devices. */
    CONTACT_SYNC_PREFERENCE_ENABLED(IdentityPreferenceKey.CONTACT_SYNC_ENABLED, IdentityPreferenceValue.ENABLED),
    /** Disable contact sync of all contact across all devices. */
    CONTACT_SYNC_PREFERENCE_DISABLED(IdentityPreferenceKey.CONTACT_SYNC_ENABLED, IdentityPreferenceValue.DISABLED),
    /** Enable access for all contacts. */
    CONTACT_ACCESS_ALL_CONTACTS(IdentityPreferenceKey.CONTACT_ACCESS_CONTROL_TYPE, IdentityPreferenceValue.ALL_CONTACTS),
    /** Enable access for favorite contacts only. */
    CONTACT_ACCESS_FAVORITES_ONLY(IdentityPreferenceKey.CONTACT_ACCESS_CONTROL_TYPE, IdentityPreferenceValue.FAVORITES_ONLY),

    /** Enable sync of AMC Groups across all preferred devices. */
    GROUP_AMC_PREFERENCE_ENABLED(IdentityPreferenceKey.GROUP_AMC_PREFERENCE, IdentityPreferenceValue.ENABLED),
    /** Disable sync of AMC Groups across all preferred devices. */
    GROUP_AMC_PREFERENCE_TYPE_DISABLED(IdentityPreferenceKey.GROUP_AMC_PREFERENCE, IdentityPreferenceValue.DISABLED),
    /** Enable Preference to block unknown number */
    BLOCK_UNKNOWN_NUMBER_PREFERENCE_ENABLED(IdentityPreferenceKey.BLOCK_UNKNOWN_NUMBER_PREFERENCE, IdentityPreferenceValue.ENABLED),
    /** Disable Preference to block unknown number */
    BLOCK_UNKNOWN_NUMBER_PREFERENCE_DISABLED(IdentityPreferenceKey.BLOCK_UNKNOWN_NUMBER_PREFERENCE, IdentityPreferenceValue.DISABLED);


    private final IdentityPreferenceKey key;
    private final IdentityPreferenceValue value;

    ContactIdentityPreference(IdentityPreferenceKey key, IdentityPreferenceValue value) {
        this.key = key;
        this.value = value;
    }

    public IdentityPreferenceKey getPreferenceKey() {
        return this.key;
    }

    public IdentityPreferenceValue getPreferenceValue() {
        return this.value;
    }

    /**
     * Returns the first constant whose key and value both match, or null when none does. Unlike
     * ContactPreferenceKey there is no unknown fallback here, so callers must handle null. For
     * example key "MpuEnabled" with value "true" gives GROUP_AMC_PREFERENCE_ENABLED.
     */
    public static ContactIdentityPreference getIdentityPreferenceForKeyAndValue(String key, String value) {
        ContactIdentityPreference[] values = ContactIdentityPreference.values();
        for (ContactIdentityPreference preference : values) {
            if (preference.getPreferenceKey().isPreferenceKeyForString(key) && preference.getPreferenceValue().isPreferenceValueForString(value)) {
                return preference;
            }
        }
        return null;
    }

}
