/*
 * Builds the relative REST paths for contact, preference and device endpoints. Each owner-scoped
 * path uses the caller's owner id when it is not blank, and otherwise falls back to an id from the
 * identity service. The contact preference path uses the home group id as its fallback, and all
 * the others use the comms id. A method returns null when a required id or name is blank or no
 * owner id can be found, and two paths are fixed strings.
 */
package com.dalbera.app.contacts.common.utils;

import com.amazon.commscore.api.identity.AlexaCommsCoreIdentityService;

import java.text.MessageFormat;

import org.apache.commons.lang3.StringUtils;

public class NetworkUtils {

    private static final ContactsLogger LOG = ContactsLogger.getLogger( "TAG", NetworkUtils.class );

    private final AlexaCommsCoreIdentityService mCommsIdentityManager;

    public NetworkUtils(AlexaCommsCoreIdentityService commsIdentityManager ) {
        mCommsIdentityManager = commsIdentityManager;
    }

    /**
     * The home group id is fetched even when an owner id is given. For example, a blank owner with
     * home group "hg1" gives "hg1", "u2" with anything gives "u2", and blank with blank gives
     * null.
     */
    private String getOwnerHgId( String contactsOwnerId ) {

        String hgId = getHomeGroupId();
        if ( StringUtils.isBlank( contactsOwnerId ) && StringUtils.isBlank( hgId ) ) {
            return null;
        }
        return StringUtils.isBlank( contactsOwnerId ) ? hgId : contactsOwnerId;
    }

    /**
     * Same fallback rule as getOwnerHgId, but using the comms id: a blank owner with comms id "c1"
     * gives "c1".
     */
    private String getOwnerId( String contactsOwnerId ) {

        String commsId = getCommsId();
        if ( StringUtils.isBlank( contactsOwnerId ) && StringUtils.isBlank( commsId ) ) {
            return null;
        }
        return StringUtils.isBlank( contactsOwnerId ) ? commsId : contactsOwnerId;
    }

    public String batchUpdateContactsURL( String contactsOwnerId ) {

        String ownerId = getOwnerId( contactsOwnerId );
        // With an owner id of "c1" the result is "/users/c1/contacts"; with no usable id it is
        // null.
        return StringUtils.isBlank( ownerId ) ? null : MessageFormat.format( "/users/{0}/contacts", ownerId );
    }

    public String canSyncContactsURL( String contactsOwnerId ) {

        String ownerId = getOwnerId( contactsOwnerId );
        // This path is under a "/contacts" prefix, unlike the batch update path.
        return StringUtils.isBlank( ownerId ) ? null : MessageFormat.format( "/contacts/users/{0}/canSyncContacts", ownerId );
    }

    public String getAccountsURL() {
        return "/commsidentity/accounts";
    }

    public String getCommsId() {
        // Returns null when the service or its identity is missing; getIdentity is called a second
        // time to read the id.
        return mCommsIdentityManager != null && mCommsIdentityManager.getIdentity() != null ? mCommsIdentityManager.getIdentity().getCommsId() : null;
    }

    public String getContactByContactIdURL( String contactsOwnerId, String contactId ) {

        // contactId is checked first, so a blank id returns null without querying the identity
        // service.
        if ( StringUtils.isBlank( contactId ) ) {
            return null;
        }
        String ownerId = getOwnerId( contactsOwnerId );
        return StringUtils.isBlank( ownerId ) ? null : MessageFormat.format( "/users/{0}/contact/{1}", ownerId, contactId );
    }

    /**
     * The contact id and preference name are checked before the owner id, and this is the only
     * path that falls back to the home group id instead of the comms id.
     */
    public String getContactPreferenceURL( String contactsOwnerHgId, String contactId, String preferenceName ) {

        if ( StringUtils.isBlank( contactId ) ) {
            return null;
        }

        if ( StringUtils.isBlank( preferenceName ) ) {
            return null;
        }
        String ownerHgId = getOwnerHgId( contactsOwnerHgId );
        // For example, owner "hg1", contact "k9" and preference "fav" give
        // "/users/hg1/contacts/k9/preferences/fav".
        return StringUtils.isBlank( ownerHgId ) ? null : MessageFormat.format( "/users/{0}/contacts/{1}/preferences/{2}", ownerHgId, contactId, preferenceName );
    }

    public String getContactsV2URL( String contactsOwnerId ) {

        String ownerId = getOwnerId( contactsOwnerId );
        return StringUtils.isBlank( ownerId ) ? null : MessageFormat.format( "/users/{0}/paginatedContacts", ownerId );
    }

    public String getHomeGroupId() {
        return mCommsIdentityManager != null && mCommsIdentityManager.getIdentity() != null ? mCommsIdentityManager.getIdentity().getHomegroupId() : null;
    }

    public String getIdentityPreferenceURL( String contactsOwnerId, String preferenceName ) {

        if ( StringUtils.isBlank( preferenceName ) ) {
            return null;
        }
        String ownerId = getOwnerId( contactsOwnerId );
        // Produces the same pattern as getSetIdentityPreferenceURL; only the name of the second
        // argument differs.
        return StringUtils.isBlank( ownerId ) ? null : MessageFormat.format( "/users/{0}/preferences/{1}", ownerId, preferenceName );
    }

    public String getMasterDeviceIdURL( String contactsOwnerId ) {

        String ownerId = getOwnerId( contactsOwnerId );
        return StringUtils.isBlank( ownerId ) ? null : MessageFormat.format( "/users/{0}/devices", ownerId );
    }

    public String getPhoneNumberVerificationURL() {
        return "/commsidentity/cvf/aao";
    }

    public String getPreferenceForOwnerURL( String contactsOwnerId, String preferenceName ) {

        if ( StringUtils.isBlank( preferenceName ) ) {
            return null;
        }
        String ownerId = getOwnerId( contactsOwnerId );
        // Same shape as getIdentityPreferenceURL but under the "/contacts" prefix.
        return StringUtils.isBlank( ownerId ) ? null : MessageFormat.format( "/contacts/users/{0}/preferences/{1}", ownerId, preferenceName );
    }

    public String getSetContactPreferenceURL( String contactsOwnerId, String contactId ) {

        if ( StringUtils.isBlank( contactId ) ) {
            return null;
        }
        String ownerId = getOwnerId( contactsOwnerId );
        return StringUtils.isBlank( ownerId ) ? null : MessageFormat.format( "/users/{0}/contacts/{1}/preferences", ownerId, contactId );
    }

    public String getSetIdentityPreferenceURL( String contactsOwnerId, String preferenceNamespace ) {

        if ( StringUtils.isBlank( preferenceNamespace ) ) {
            return null;
        }
        String ownerId = getOwnerId( contactsOwnerId );
        return StringUtils.isBlank( ownerId ) ? null : MessageFormat.format( "/users/{0}/preferences/{1}", ownerId, preferenceNamespace );
    }

    public String setPreferenceForOwnerURL( String contactsOwnerId ) {

        String ownerId = getOwnerId( contactsOwnerId );
        return StringUtils.isBlank( ownerId ) ? null : MessageFormat.format( "/contacts/users/{0}/preferences", ownerId );
    }
}
