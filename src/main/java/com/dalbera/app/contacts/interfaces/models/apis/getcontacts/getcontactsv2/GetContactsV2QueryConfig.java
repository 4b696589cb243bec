/*
 * Holds filter settings for a contacts query, where every field but one starts from an
 * initializer. A new instance therefore already has a preference level, a dedupe mode and five
 * Boolean flags set. Only the owner id type has a setter, and getters return the boxed fields
 * directly.
 */
package com.dalbera.app.contacts.interfaces.models.apis.getcontacts.getcontactsv2;

import com.dalbera.app.contacts.interfaces.models.data.enums.DedupeMode;
import com.dalbera.app.contacts.interfaces.models.data.enums.OwnerIdType;
import com.dalbera.app.contacts.interfaces.models.data.enums.PreferenceLevel;

/**
 * Query configuration for getting contacts.
 * <p>
 * This class is used to represent the configuration for querying contacts, including filters and settings.
 */
public class GetContactsV2QueryConfig {
    /**
     * Left null until setOwnerIdType is called; it is the only field here without an initial
     * value.
     */
    private OwnerIdType ownerIdType;
    private PreferenceLevel preferenceLevel = PreferenceLevel.NONE;
    private Boolean includeHomeGroupMembers = true;
    private Boolean includeNonAlexaEnabledContacts = true;
    /**
     * Of the five Boolean flags, this is the only one that starts false; the other four start
     * true.
     */
    private Boolean bulkImportOnly = false;
    private Boolean includeBlockStatus = true;
    private DedupeMode dedupeMode = DedupeMode.REMOVE_CLOUD_ONLY;
    private Boolean includeMergedContacts = true;

    public Boolean getBulkImportOnly() {
        return bulkImportOnly;
    }

    public DedupeMode getDedupeMode() {
        return dedupeMode;
    }

    public Boolean getIncludeBlockStatus() {
        return includeBlockStatus;
    }

    public Boolean getIncludeHomeGroupMembers() {
        return includeHomeGroupMembers;
    }

    public Boolean getIncludeMergedContacts() {
        return includeMergedContacts;
    }

    public Boolean getIncludeNonAlexaEnabledContacts() {
        return includeNonAlexaEnabledContacts;
    }

    public OwnerIdType getOwnerIdType() {
        return ownerIdType;
    }

    public void setOwnerIdType(OwnerIdType ownerIdType) {
        this.ownerIdType = ownerIdType;
    }
}
