/*
 * Runs one query over the address book's data rows, limited to four MIME types and sorted by
 * contact id, and folds each row into the info for its contact, creating that info the first time
 * an id appears. A LinkedHashMap keyed by contact id holds the infos, so the returned list keeps
 * first-seen order, which follows the query's sort. Name rows replace the name, phone and e-mail
 * rows append, and organization rows set the company.
 */
package com.dalbera.app.sync.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import com.dalbera.app.contacts.interfaces.models.data.ContactUploadInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's address book into upload infos: one per device contact, with its structured
 * name, phone numbers, e-mail addresses and company, tagged with this device's id. Needs the
 * READ_CONTACTS permission (the caller checks it first).
 */
public class DeviceContactsFetcher {

    /**
     * getColumnIndexOrThrow below throws for any column left out of this projection, so every DATA
     * column that the StructuredName, Phone, Email and Organization constants read must stay
     * listed.
     */
    private static final String[] PROJECTION = {
            ContactsContract.Data.CONTACT_ID,
            ContactsContract.Data.MIMETYPE,
            ContactsContract.Data.DATA1,
            ContactsContract.Data.DATA2,
            ContactsContract.Data.DATA3,
            ContactsContract.Data.DATA5,
            ContactsContract.Data.DATA7,
            ContactsContract.Data.DATA8,
            ContactsContract.Data.DATA9,
    };

    private final Context context;
    private final String deviceId;

    public DeviceContactsFetcher(final Context context, final String deviceId) {
        this.context = context;
        this.deviceId = deviceId;
    }

    /**
     * Get-or-create keyed by contact id; a new info gets both ids before it is stored, so every
     * returned info carries its device contact id and this fetcher's device id.
     */
    private ContactUploadInfo contactFor(final Map<String, ContactUploadInfo> contacts, final String contactId) {
        ContactUploadInfo contact = contacts.get(contactId);
        if (contact == null) {
            contact = new ContactUploadInfo();
            contact.setDeviceContactId(contactId);
            contact.setSourceDeviceId(deviceId);
            contacts.put(contactId, contact);
        }
        return contact;
    }

    /**
     * The raw type of a phone number or e-mail is the number of its address book type.
     */
    private static String rawType(final Cursor cursor) {
        // Read as text and handed to the add methods, where parseRawType turns it into an Integer,
        // or into null when it is missing or not a number.
        return cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.DATA2));
    }

    /**
     * @return the device contacts in the order of their ids; empty if the address book cannot be
     *     read
     */
    public List<ContactUploadInfo> getDeviceContacts() {
        final Map<String, ContactUploadInfo> contacts = new LinkedHashMap<>();
        final ContentResolver resolver = context.getContentResolver();
        // The four placeholders pair with the four selectionArgs, so adding a MIME type needs both
        // another placeholder and another argument.
        final String selection = ContactsContract.Data.MIMETYPE + " IN (?, ?, ?, ?)";
        final String[] selectionArgs = {
                CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
        };
        // try-with-resources closes the cursor on every exit, including the early return and any
        // exception; a null cursor is allowed there and close is just skipped.
        try (Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, PROJECTION, selection, selectionArgs,
                ContactsContract.Data.CONTACT_ID)) {
            if (cursor == null) {
                return new ArrayList<>();
            }
            while (cursor.moveToNext()) {
                final String contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.CONTACT_ID));
                final String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.MIMETYPE));
                final String data1 = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.DATA1));
                // Runs before the type check, so a contact whose only row is, for example, an
                // organization still appears, with just a company.
                final ContactUploadInfo contact = contactFor(contacts, contactId);
                if (CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    // Passes the info's current nickname back in because setContactName replaces
                    // the whole Name; no nickname is read from the cursor, so it stays null for a
                    // new info, and a second name row for the same contact overwrites the first.
                    contact.setContactName(
                            cursor.getString(cursor.getColumnIndexOrThrow(CommonDataKinds.StructuredName.GIVEN_NAME)),
                            cursor.getString(cursor.getColumnIndexOrThrow(CommonDataKinds.StructuredName.FAMILY_NAME)),
                            cursor.getString(cursor.getColumnIndexOrThrow(CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME)),
                            cursor.getString(cursor.getColumnIndexOrThrow(CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME)),
                            contact.getName().getNickName());
                } else if (CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    // Appends, so the same number on two rows is kept twice.
                    contact.addPhoneNumber(data1, rawType(cursor));
                } else if (CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    contact.addEmailAddress(data1, rawType(cursor));
                } else if (CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    // When a contact has several organization rows, the last one read sets the
                    // company.
                    contact.setCompany(data1);
                }
            }
        }
        // Copies the map's values into a new list, in the map's insertion order.
        return new ArrayList<>(contacts.values());
    }
}
