package com.dalbera.app.contacts.interfaces.models.data.preference.identitypreference;

import com.dalbera.app.contacts.interfaces.models.data.preference.IPreferenceKey;

import java.util.Arrays;
import java.util.List;

/**
 * Unlike ContactPreferenceKey there is no fallback constant and no static lookup by string;
 * matching goes through isPreferenceKeyForString.
 */
public enum IdentityPreferenceKey implements IPreferenceKey<String> {

    /**
     * This preference determines the state of ContactSync.
     */
    CONTACT_SYNC_ENABLED("contact_sync_enabled", "ContactSyncEnabled"),


    /**
     * This preference determines the Contact Access type.
     */
    CONTACT_ACCESS_CONTROL_TYPE("contact_access_control_type", "CONTACT_ACCESS"),


    /**
     * This preference determines the state of AMC Group sync.
     */
    GROUP_AMC_PREFERENCE("mpu_enabled", "MpuEnabled"),

    /**
     * This preference determines the state of Unknown Numbers.
     */
    BLOCK_UNKNOWN_NUMBER_PREFERENCE("block_unknown_number", "BlockUnknownNumber");

    private final String primaryKey;
    private final List<String> secondaryKeys;

    IdentityPreferenceKey(String primaryKey, String... secondaryKey) {
        this.primaryKey = primaryKey;
        this.secondaryKeys = Arrays.asList(secondaryKey);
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
        // Exact, case-sensitive match on the primary key or any listed secondary spelling.
        return this.primaryKey.equals(key) || this.secondaryKeys.contains(key);
    }

}
