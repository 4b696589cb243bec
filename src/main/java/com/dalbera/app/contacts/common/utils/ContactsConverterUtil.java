/*
 * Converts contact data between the server model, the local Contact model and the upload model. A
 * server contact becomes a local Contact by a field-by-field copy in which only the preferences
 * are rebuilt, from a key/value list. A local Contact becomes upload info by copying its name
 * parts, identity fields, phone numbers and emails, and the server-to-upload path chains these two
 * steps. ContactForSync only wraps upload info with an operation type. All methods are static and
 * keep no state.
 */
package com.dalbera.app.contacts.common.utils;

import com.dalbera.app.contacts.interfaces.models.data.Contact;
import com.dalbera.app.contacts.interfaces.models.data.ContactEmailAddress;
import com.dalbera.app.contacts.interfaces.models.data.ContactForSync;
import com.dalbera.app.contacts.interfaces.models.data.ContactPhoneNumber;
import com.dalbera.app.contacts.interfaces.models.data.ContactUploadInfo;
import com.dalbera.app.contacts.interfaces.models.data.PreferenceInfo;
import com.dalbera.app.contacts.interfaces.models.data.enums.SyncOperationType;
import com.dalbera.app.contacts.interfaces.models.data.preference.contactpreference.ContactPreferenceKey;
import com.dalbera.app.contacts.interfaces.models.data.preference.contactpreference.ContactPreferences;
import com.dalbera.app.contacts.interfaces.models.data.server.ServerContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ContactsConverterUtil {

    private ContactsConverterUtil() {
        //do nothing
    }

    /**
     * A null or empty list yields a default ContactPreferences with no setter called.
     */
    private static ContactPreferences buildContactPreferences( List<PreferenceInfo> preferences ) {
        ContactPreferences contactPreferences = new ContactPreferences();

        if ( preferences == null || preferences.isEmpty() ) {
            return contactPreferences;
        }

        // Keying by preference key keeps only the last entry for each key. For example,
        // FAVORITE_CONTACT "false" followed by FAVORITE_CONTACT "true" leaves "true". Because
        // every key appears once, the unspecified HashMap iteration order cannot change the
        // result.
        Map<String, PreferenceInfo> existingPreferences = new HashMap<>();
        for ( PreferenceInfo preferenceInfo : preferences ) {
            existingPreferences.put( preferenceInfo.getKey(), preferenceInfo );
        }

        for ( Map.Entry<String, PreferenceInfo> preference : existingPreferences.entrySet() ) {
            setContactPreferences( contactPreferences, preference.getKey(), preference.getValue().getValue() );
        }
        return contactPreferences;
    }

    /**
     * No conversion happens here; the upload info and operation type go straight into the
     * constructor.
     */
    public static ContactForSync convertContactToContactForSync( ContactUploadInfo contactUploadInfo, SyncOperationType syncOperationType ) {
        ContactForSync contactForSync = new ContactForSync( contactUploadInfo, syncOperationType );
        return contactForSync;
    }

    /**
     * curContact must be non-null. The name parts are copied only when a name object exists, and
     * null phone or email lists are skipped. The contact's id goes in as the server contact id,
     * while the device contact id is copied separately.
     */
    public static ContactUploadInfo convertContactToContactUploadInfo( final Contact curContact ) {
        ContactUploadInfo contactUploadInfo = new ContactUploadInfo();

        if ( curContact.getContactName() != null ) {
            contactUploadInfo.setContactName( curContact.getContactName().getFirstName(),
                    curContact.getContactName().getLastName(),
                    curContact.getContactName().getPhoneticFirstName(),
                    curContact.getContactName().getPhoneticLastName(),
                    curContact.getContactName().getNickName() );
        }
        contactUploadInfo.setCompany( curContact.getCompany() );
        contactUploadInfo.setRelationship( curContact.getRelationship() );
        contactUploadInfo.setServerContactId( curContact.getId() );
        contactUploadInfo.setDeviceContactId( curContact.getDeviceContactId() );
        contactUploadInfo.setContactSourceType( curContact.getContactSourceType() );
        contactUploadInfo.setSourceDeviceId( curContact.getSourceDeviceId() );

        if ( curContact.getPhoneNumbers() != null ) {

            for ( ContactPhoneNumber curCommsContactPhoneNumber : curContact.getPhoneNumbers() ) {
                // Each number is added with its raw type rather than a mapped label type.
                contactUploadInfo.addPhoneNumber( curCommsContactPhoneNumber.getPhoneNumber(), curCommsContactPhoneNumber.getRawType() );
            }
        }

        if ( curContact.getEmails() != null ) {

            for ( ContactEmailAddress curEmail : curContact.getEmails() ) {
                contactUploadInfo.addEmailAddress( curEmail.getEmailAddress(), curEmail.getRawType() );
            }
        }

        return contactUploadInfo;
    }

    /**
     * Because this goes through a local Contact, only the fields the upload conversion reads reach
     * the result. Addresses, preferences and flags such as blocked or merged are dropped.
     */
    public static ContactUploadInfo convertServerContactToContactUploadInfo( ServerContact curServerContact ) {
        return convertContactToContactUploadInfo( convertServerContactToLocalContact( curServerContact ) );
    }

    /**
     * The preferences are the only field that is built rather than copied. Every other field maps
     * one-to-one from a server getter to a local setter, so a new field on both models needs its
     * own line here.
     */
    public static Contact convertServerContactToLocalContact( ServerContact serverContact ) {
        Contact localContact = new Contact();
        localContact.setId( serverContact.getId() );
        localContact.setCommsIds( serverContact.getCommsIds() );
        localContact.setOwnerCommsId( serverContact.getOwnerCommsId() );
        localContact.setDeviceContactId( serverContact.getDeviceContactId() );
        localContact.setSourceDeviceId( serverContact.getSourceDeviceId() );
        localContact.setReferenceCommsId( serverContact.getReferenceCommsId() );
        localContact.setReferenceContactId( serverContact.getReferenceContactId() );
        localContact.setHomeGroup( serverContact.isHomeGroup() );
        localContact.setAlexaEnabled( serverContact.isAlexaEnabled() );
        localContact.setContactSourceType( serverContact.getContactSourceType() );
        localContact.setPhoneNumbers( serverContact.getPhoneNumbers() );
        localContact.setEmails( serverContact.getEmails() );
        localContact.setAddresses( serverContact.getAddresses() );
        localContact.setBlocked( serverContact.isBlocked() );
        localContact.setIsChild( serverContact.isChild() );
        localContact.setBulkImport( serverContact.isBulkImport() );
        localContact.setIsMerged( serverContact.isMerged() );
        localContact.setShouldMerge( serverContact.isShouldMerge() );
        localContact.setMergedContactIdentifiers( serverContact.getMergedContactIdentifiers() );
        localContact.setShouldDisplay( serverContact.isShouldDisplay() );
        localContact.setIsLinked( serverContact.isLinked() );
        localContact.setContactName( serverContact.getName() );
        localContact.setCompany( serverContact.getCompany() );
        localContact.setRelationship( serverContact.getRelationship() );
        localContact.setSourceDeviceId( serverContact.getSourceDeviceId() );
        // The key/value list from the server is turned into typed favorite and emergency flags.
        localContact.setContactPreferences( buildContactPreferences( serverContact.getContactPreferenceInfoList() ) );

        return localContact;
    }

    /**
     * The input list must be non-null. The output keeps the input order and has one Contact per
     * server contact.
     */
    public static List<Contact> convertServerContactsToLocalContacts( List<ServerContact> serverContacts ) {
        List<Contact> contacts = new ArrayList<>();
        for ( ServerContact serverContact : serverContacts ) {
            contacts.add( convertServerContactToLocalContact( serverContact ) );
        }
        return contacts;
    }

    /**
     * The switch needs a non-null key, because a null from getPreferenceKey would throw
     * NullPointerException. Keys other than the two handled cases leave the preferences unchanged.
     */
    private static void setContactPreferences( ContactPreferences contactPreferences, String key, String value ) {
        ContactPreferenceKey preferenceKey = ContactPreferenceKey.getPreferenceKey( key );
        switch ( preferenceKey ) {
            case FAVORITE_CONTACT:
                // Boolean.valueOf ignores case, so "TRUE" gives true, while any other text, or
                // null, gives false.
                contactPreferences.setFavoritePreference( Boolean.valueOf( value ) );
                break;
            case EMERGENCY_CONTACT:
                contactPreferences.setEmergencyPreference( Boolean.valueOf( value ) );
                break;
        }
    }
}
