/*
 * Computes the sync operations that bring the server's contact list in line with the device
 * address book. getContactDifference fetches server contacts through the gateway and device
 * contacts through the fetcher in parallel, zips the two lists and passes them to
 * getContactUpdateItems. That method keeps only server contacts created from this device and pairs
 * them with local contacts by device contact id. It emits UPDATE for changed pairs, DELETE for
 * server contacts with no local partner and ADD for local contacts left unpaired. Before
 * isContactMatch compares a pair field by field, the server side is normalized by
 * standardizeContact, which truncates and sorts fields in place.
 */
package com.dalbera.app.sync.utils;

import static com.dalbera.app.contacts.common.utils.ContactsConverterUtil.convertContactToContactForSync;
import static com.dalbera.app.contacts.common.utils.ContactsConverterUtil.convertServerContactToContactUploadInfo;
import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.dalbera.app.contacts.common.constants.ContactConfig;
import com.dalbera.app.contacts.common.models.server.GetContactsV2ServerResponse;
import com.dalbera.app.contacts.common.network.gateway.ContactsSyncGatewayService;
import com.dalbera.app.contacts.common.utils.ContactsLogger;
import com.dalbera.app.contacts.interfaces.models.apis.getcontacts.getcontactsv2.GetContactsV2QueryConfig;
import com.dalbera.app.contacts.interfaces.models.apis.getcontacts.getcontactsv2.GetContactsV2Request;
import com.dalbera.app.contacts.interfaces.models.data.ContactForSync;
import com.dalbera.app.contacts.interfaces.models.data.ContactUploadInfo;
import com.dalbera.app.contacts.interfaces.models.data.ContactUploadInfo.EmailAddress;
import com.dalbera.app.contacts.interfaces.models.data.ContactUploadInfo.Name;
import com.dalbera.app.contacts.interfaces.models.data.ContactUploadInfo.PhoneNumber;
import com.dalbera.app.contacts.interfaces.models.data.enums.ContactSourceType;
import com.dalbera.app.contacts.interfaces.models.data.enums.OwnerIdType;
import com.dalbera.app.contacts.interfaces.models.data.enums.SyncOperationType;
import com.dalbera.app.contacts.interfaces.models.data.server.ServerContact;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

import rx.Observable;
import rx.schedulers.Schedulers;

public class GenerateContactUpdateItems {

    private static final ContactsLogger LOG = ContactsLogger.getLogger("TAG", GenerateContactUpdateItems.class);

    private final ContactsSyncGatewayService mContactsSyncGatewayService;
    private final DeviceContactsFetcher mDeviceContactsFetcher;
    /**
     * Supplies the maximum lengths used when truncating names, company, phone numbers and email
     * addresses during standardization.
     */
    private final ContactConfig mContactConfig;

    public GenerateContactUpdateItems(ContactConfig contactConfig,
                                      ContactsSyncGatewayService contactsSyncGatewayServiceMigrationHelper,
                                      DeviceContactsFetcher migrationHelper) {
        mContactConfig = contactConfig;
        mContactsSyncGatewayService = contactsSyncGatewayServiceMigrationHelper;
        mDeviceContactsFetcher = migrationHelper;
    }

    /**
     * Compares the two email lists as multisets of (address, raw type) pairs, ignoring order. Each
     * local pair is counted in a map from address to its list of types, and each server pair must
     * then use up one matching entry. For example, local [(a,1),(a,2)] and server [(a,2),(a,1)]
     * match, while server [(a,1),(a,1)] fails on the second lookup because only type 2 is left for
     * a. Despite the annotations, either list may be null.
     */
    private Boolean compareEmails(@NonNull List<EmailAddress> addressBookContactEmails, @NonNull List<EmailAddress> serverContactEmails) {
        if (isNullOrEmpty(addressBookContactEmails) && isNullOrEmpty(serverContactEmails)) {
            return TRUE;
        }
        // standardized contacts carry null instead of an empty email list
        if (addressBookContactEmails == null || serverContactEmails == null) {
            // Reached when exactly one side is null and the other is non-empty, so a null list
            // never equals a populated one.
            return FALSE;
        }
        if (addressBookContactEmails.size() != serverContactEmails.size()) {
            return FALSE;
        }

        Map<String, List<Integer>> addressBookContactEmailsMap = new HashMap<>();
        for (EmailAddress addressBookEmailAddress : addressBookContactEmails) {
            String emailKey = addressBookEmailAddress.getEmailAddress();
            List<Integer> emailTypes = addressBookContactEmailsMap.get(emailKey);
            if (emailTypes == null) {
                emailTypes = new ArrayList();
            }
            emailTypes.add(addressBookEmailAddress.getRawType());
            addressBookContactEmailsMap.put(emailKey, emailTypes);
        }

        for (EmailAddress serverEmailAddress : serverContactEmails) {
            String emailKey = serverEmailAddress.getEmailAddress();
            List<Integer> emailTypes = addressBookContactEmailsMap.get(emailKey);
            int matchIndex = -1;
            if (emailTypes != null) {
                matchIndex = emailTypes.indexOf(serverEmailAddress.getRawType());
            }
            if (matchIndex < 0) {
                return FALSE;
            } else {
                // Removes the single element at matchIndex through a one-element sub-list view, so
                // only one occurrence of the type is used up even when the same type repeats for
                // an address.
                emailTypes.subList(matchIndex, matchIndex + 1).clear();
                if (emailTypes.isEmpty()) {
                    // Dropping the exhausted key lets the final check read an empty map as every
                    // local entry matched.
                    addressBookContactEmailsMap.remove(emailKey);
                }
            }
        }

        return addressBookContactEmailsMap.size() == 0 ? TRUE : FALSE;
    }

    /**
     * All seven name parts must agree under isEqual, so a null part and an empty part count as
     * equal; evaluation stops at the first mismatch.
     */
    private Boolean compareName(@NonNull Name firstName, @NonNull Name secondName) {
        return isEqual(firstName.getFirstName(), secondName.getFirstName())
                && isEqual(firstName.getLastName(), secondName.getLastName())
                && isEqual(firstName.getPhoneticFirstName(), secondName.getPhoneticFirstName())
                && isEqual(firstName.getPhoneticLastName(), secondName.getPhoneticLastName())
                && isEqual(firstName.getPronunciationFirstName(), secondName.getPronunciationFirstName())
                && isEqual(firstName.getPronunciationLastName(), secondName.getPronunciationLastName())
                && isEqual(firstName.getNickName(), secondName.getNickName());
    }

    /**
     * Same order-insensitive multiset comparison as compareEmails, keyed by number string and raw
     * type, so a repeated number must appear with the same types the same number of times on both
     * sides.
     */
    private Boolean comparePhoneNumbers(@NonNull List<PhoneNumber> addressBookContactPhoneNumbers, @NonNull List<PhoneNumber> serverContactPhoneNumbers) {
        if (isNullOrEmpty(addressBookContactPhoneNumbers) && isNullOrEmpty(serverContactPhoneNumbers)) {
            return TRUE;
        }
        if (addressBookContactPhoneNumbers.size() != serverContactPhoneNumbers.size()) {
            return FALSE;
        }

        Map<String, List<Integer>> addressBookContactPhoneNumbersMap = new HashMap<>();
        for (PhoneNumber addressBookPhoneNumber : addressBookContactPhoneNumbers) {
            String phoneNumber = addressBookPhoneNumber.getNumber();
            List<Integer> phoneNumberTypes = addressBookContactPhoneNumbersMap.get(phoneNumber);
            if (phoneNumberTypes == null) {
                phoneNumberTypes = new ArrayList();
            }
            phoneNumberTypes.add(addressBookPhoneNumber.getRawType());
            addressBookContactPhoneNumbersMap.put(phoneNumber, phoneNumberTypes);
        }

        for (PhoneNumber serverPhoneNumber : serverContactPhoneNumbers) {
            String phoneNumberKey = serverPhoneNumber.getNumber();
            List<Integer> phoneNumberTypes = addressBookContactPhoneNumbersMap.get(phoneNumberKey);
            int matchIndex = -1;
            if (phoneNumberTypes != null) {
                matchIndex = phoneNumberTypes.indexOf(serverPhoneNumber.getRawType());
            }
            if (matchIndex < 0) {
                return FALSE;
            } else {
                // Uses up exactly one occurrence of the matched type, as in compareEmails.
                phoneNumberTypes.subList(matchIndex, matchIndex + 1).clear();
                if (phoneNumberTypes.isEmpty()) {
                    addressBookContactPhoneNumbersMap.remove(phoneNumberKey);
                }
            }
        }

        return addressBookContactPhoneNumbersMap.size() == 0 ? TRUE : FALSE;
    }

    @NonNull
    @WorkerThread
    private Observable<List<ContactUploadInfo>> getAddressBookContactsObservable() {
        // Wraps the blocking device read in a cold Observable that emits the whole address book as
        // one list when subscribed; a failure is logged and passed to onError, which makes the zip
        // in getContactDifference fail too.
        return Observable.<List<ContactUploadInfo>>create(subscriber -> {
                    try {
                        subscriber.onNext(mDeviceContactsFetcher.getDeviceContacts());
                    } catch (Exception e) {
                        LOG.e("Unknown exception while fetching address book contacts");
                        subscriber.onError(e);
                    }
                }
        )
                .subscribeOn(Schedulers.computation());
    }

    @NonNull
    @WorkerThread
    private Observable<List<ServerContact>> getServerContactsObservable(@NonNull String userId, @Nullable OwnerIdType ownerIdType) {
        // When ownerIdType is null, the query config is sent as freshly constructed, with no owner
        // id type set by this code.
        GetContactsV2QueryConfig queryConfig = new GetContactsV2QueryConfig();
        if (ownerIdType != null) {
            queryConfig.setOwnerIdType(ownerIdType);
        }

        GetContactsV2Request request = new GetContactsV2Request(userId, queryConfig);
        // Emits only the contact list from the response; doOnError logs but still passes the error
        // on, so the sync stream errors instead of producing an empty difference.
        return mContactsSyncGatewayService.getContactsV2(request)
                .map(GetContactsV2ServerResponse::getContactList)
                .doOnError(ex -> LOG.i("GetContactV2 API failed, contacts up sync aborted" + ex));
    }

    /**
     * Keeps at most endIndexLength + 1 characters: for "abcdef" with 3, the end index is min(6, 4)
     * = 4, giving "abcd"; shorter strings are returned whole.
     */
    private String getSubstring(@NonNull String str, @NonNull Integer endIndexLength) {
        return str.substring(0, Math.min(str.length(), endIndexLength+1));
    }

    /**
     * Names, phone numbers, emails and company must all agree. The local contact is compared as
     * given, while in getContactUpdateItems the server side has already passed through
     * standardizeServerContact.
     */
    private Boolean isContactMatch(@NonNull ContactUploadInfo localContact, @NonNull ContactUploadInfo serverContact) {
        return compareName(localContact.getName(), serverContact.getName())
                && comparePhoneNumbers(localContact.getNumbers(), serverContact.getNumbers())
                && compareEmails(localContact.getEmails(), serverContact.getEmails())
                && isEqual(localContact.getCompany(), serverContact.getCompany());
    }

    /**
     * Treats null and empty as the same value; any other pair goes to the null-safe
     * StringUtils.equals, so "" against " " is still unequal.
     */
    private Boolean isEqual(String value1, String value2) {
        if (isNullOrEmpty(value1) && isNullOrEmpty(value2)) {
            return TRUE;
        } else {
            return StringUtils.equals(value1, value2);
        }
    }

    private <T> Boolean isNullOrEmpty(String stringVal) {
        return stringVal == null || stringVal.isEmpty() ? TRUE : FALSE;
    }

    private <T> Boolean isNullOrEmpty(List<T> listVal) {
        return listVal == null || listVal.isEmpty();
    }

    /**
     * Sort email addresses by email and truncate
     *
     * @param emails
     * @return List of sorted email addresses
     */
    @NonNull
    private List<EmailAddress> sortAndTruncateEmails(@NonNull List<EmailAddress> emails, @NonNull Integer maxEmailAddressLength) {
        // Entries with a null address are dropped and the rest are sorted by natural String order
        // of the full address, then truncated. The truncation rewrites each EmailAddress object in
        // place, so the caller's entries change as well as being returned in a new list.
        return emails.stream()
                .filter(e -> e.getEmailAddress() != null)
                .sorted((e1, e2) -> e1.getEmailAddress().compareTo(e2.getEmailAddress()))
                .map(e -> {
                            e.setEmailAddress(getSubstring(e.getEmailAddress(), maxEmailAddressLength));
                            return e;
                        }
                ).collect(Collectors.toList());
    }

    /**
     * Sort phone numbers by number and truncate
     *
     * @param phoneNumbers
     * @return List of sorted phone numbers
     */
    @NonNull
    private List<PhoneNumber> sortAndTruncatePhoneNumbers(@NonNull List<PhoneNumber> phoneNumbers, @NonNull Integer phoneNumberMaxLength) {
        // As with emails: null numbers are dropped, sorting uses the untruncated number, and each
        // PhoneNumber object is then truncated in place.
        return phoneNumbers.stream()
                .filter(e -> e.getNumber() != null)

                .sorted((e1, e2) -> e1.getNumber().compareTo(e2.getNumber()))
                .map(e -> {
                            e.setNumber(getSubstring(e.getNumber(), phoneNumberMaxLength));
                            return e;
                        }
                ).collect(Collectors.toList());
    }

    /**
     * Blank names, including null because StringUtils.isBlank accepts it, become an empty string;
     * others are cut by getSubstring to nameMaxLength + 1 characters.
     */
    private String standardizeName(@NonNull String name) {
        return !StringUtils.isBlank(name) ? getSubstring(name, mContactConfig.nameMaxLength) : "";
    }

    /**
     * Contacts whose checked name parts, numbers, emails and company are all blank are left out,
     * so they are never paired or added. Contacts that share a device contact id overwrite each
     * other, and the last one iterated wins.
     */
    public Map<String, ContactUploadInfo> buildContactMap(List<ContactUploadInfo> contactList) {
        Map<String, ContactUploadInfo> contactMap = new HashMap<>();
        contactList.forEach(contact -> {
            if (!isAddressBookContactEmpty(contact)) {
                contactMap.put(contact.getDeviceContactId(), contact);
            }
        });
        return contactMap;
    }

    /**
     * Runs the server fetch and the device read on the computation scheduler and pairs their
     * results with zip, so the difference is computed only once both lists have arrived; an error
     * from either side ends the stream with that error.
     */
    @NonNull
    @WorkerThread
    public Observable<List<ContactForSync>> getContactDifference(@NonNull String deviceId, @NonNull String userId, @Nullable OwnerIdType ownerType) {

        Observable<List<ServerContact>> serverContactsObservable =
                getServerContactsObservable(userId, ownerType)
                        .subscribeOn(Schedulers.computation());

        // get address book contacts
        Observable<List<ContactUploadInfo>> addressBookContactsObservable =
                getAddressBookContactsObservable()
                        .subscribeOn(Schedulers.computation());

        return Observable.zip(
                serverContactsObservable,
                addressBookContactsObservable,
                (serverContacts, addressBookContacts) -> {
                    LOG.i("serverContacts = " + serverContacts.size());
                    LOG.i("addressBookContacts = " + addressBookContacts.size());
                    return getContactUpdateItems(serverContacts,
                            addressBookContacts, deviceId);
                }
        );
    }

    /**
     * Returns UPDATE and DELETE items in server-list order, followed by ADD items in the map's
     * iteration order, which HashMap leaves unspecified.
     */
    public List<ContactForSync> getContactUpdateItems(List<ServerContact> serverContacts, List<ContactUploadInfo> addressBookContacts, String deviceId) {
        try {
            // Only bulk-imported and synced server contacts are candidates; server contacts with
            // any other source type are never updated or deleted by this pass.
            List<String> listOfGFCContactSource = Arrays.asList(ContactSourceType.BulkImportedContact.getName(),
                    ContactSourceType.SyncedContact.getName());
            List<ServerContact> filteredServerContacts = serverContacts.stream()
                    .filter(serverContact -> {

                        // Server contacts in a home group, or created from another device, are
                        // filtered out here and produce no item.
                        return ((serverContact.isHomeGroup() != TRUE)
                                && serverContact.getSourceDeviceId() != null
                                && serverContact.getSourceDeviceId().equals(deviceId))
                                && listOfGFCContactSource.contains(serverContact.getContactSourceType());
                    })
                    .collect(Collectors.toList());

            LOG.i("filteredServerContacts size = " + filteredServerContacts.size());

            // Collapses address book entries that are equal under ContactUploadInfo's equals and
            // hashCode; the HashSet also discards the input order.
            List<ContactUploadInfo> addressBookContactsListAfterRemovingDuplicate = new ArrayList<>(Sets.newHashSet(addressBookContacts));
            //Maps Address book contacts by device contact Id.
            Map<String, ContactUploadInfo> addressBookContactMap = buildContactMap(addressBookContactsListAfterRemovingDuplicate);
            List<ContactForSync> contactForSyncList = new ArrayList<>();

            // scenario when contact was name or number change in device, we check serverContact exist in array and mark it with UPDATE
            // and then delete that contact process is completed
            filteredServerContacts.forEach(serverContact -> {
                // A blank device contact id becomes the key "invalid", which matches only a local
                // contact carrying that literal id, so such server contacts normally fall to the
                // DELETE branch.
                String addressBookContactKey = !StringUtils.isBlank(serverContact.getDeviceContactId()) ? serverContact.getDeviceContactId() : "invalid";
                ContactUploadInfo tempAddressBookContact = addressBookContactMap.get(addressBookContactKey);
                if (tempAddressBookContact != null) {
                    if (serverContact.getSourceDeviceId().equals(deviceId)) {
                        ContactUploadInfo tempServerContact = standardizeServerContact(serverContact);
                        // UPDATE carries the local contact, so the server copy is replaced with
                        // device data rather than with the standardized server version.
                        if (!isContactMatch(tempAddressBookContact, tempServerContact)) {
                            contactForSyncList.add(convertContactToContactForSync(tempAddressBookContact, SyncOperationType.UPDATE));
                        }
                        // Removing the paired entry keeps it out of the ADD pass, and a second
                        // server contact with the same device contact id then finds nothing.
                        // Example: server contacts A and B both have id "7" and a local contact
                        // has id "7"; A is compared and removed, and B becomes a DELETE.
                        addressBookContactMap.remove(serverContact.getDeviceContactId());
                    } else {
                        contactForSyncList.add(convertContactToContactForSync(tempAddressBookContact, SyncOperationType.DELETE));
                    }
                } else {
                    ContactUploadInfo tempServerContact = standardizeServerContact(serverContact);
                    // DELETE carries the standardized server contact because no local contact
                    // exists to describe it.
                    contactForSyncList.add(convertContactToContactForSync(tempServerContact, SyncOperationType.DELETE));
                }
            });
            // process of ADD of all the remaining contact left in addressBookContactMap;
            // scenario when contact in addressBookContacts doesnt exist in server, so we add contact process
            addressBookContactMap.forEach((deviceContactId, contactForAdd) ->
                    contactForSyncList.add(convertContactToContactForSync(contactForAdd, SyncOperationType.ADD))
            );
            return contactForSyncList;
        } catch (Exception e) {
            LOG.i("Exception in getContactUpdateItems " + e);
            // The exception is logged and rethrown unchanged, so inside the zip it becomes the
            // stream's error.
            throw e;
        }
    }

    /**
     * A contact counts as empty when the checked name parts and the company are blank and both
     * lists are empty; pronunciation names are not consulted.
     */
    public Boolean isAddressBookContactEmpty(ContactUploadInfo contactUploadInfo) {
        Name name = contactUploadInfo.getName();
        boolean isEmpty = StringUtils.isBlank(name.getFirstName())
                && StringUtils.isBlank(name.getLastName())
                && StringUtils.isBlank(name.getNickName())
                && StringUtils.isBlank(name.getPhoneticFirstName())
                && StringUtils.isBlank(name.getPhoneticLastName())
                && ArrayUtils.isEmpty(contactUploadInfo.getNumbers().toArray())
                && ArrayUtils.isEmpty(contactUploadInfo.getEmails().toArray())
                && StringUtils.isBlank(contactUploadInfo.getCompany());

        return isEmpty ? TRUE : FALSE;
    }

    /**
     * Normalizes the given object in place and returns the same instance. Name parts and a
     * non-blank company are cut by getSubstring. Phone numbers are sorted and truncated or
     * replaced by an empty list; emails are sorted and truncated or set to null.
     */
    public ContactUploadInfo standardizeContact(ContactUploadInfo contactUploadInfo) {

        // Standardize name fields
        String firstName = standardizeName(contactUploadInfo.getName().getFirstName());
        String lastName = standardizeName(contactUploadInfo.getName().getLastName());
        String nickName = standardizeName(contactUploadInfo.getName().getNickName());
        String phoneticFirstName = standardizeName(contactUploadInfo.getName().getPhoneticFirstName());
        String phoneticLastName = standardizeName(contactUploadInfo.getName().getPhoneticLastName());
        contactUploadInfo.setContactName(firstName, lastName, phoneticFirstName, phoneticLastName, nickName);

        // Standardize company field
        String companyName = contactUploadInfo.getCompany();
        // A blank company is kept as is, unlike blank names, which become empty strings.
        if (!StringUtils.isBlank(companyName)) {
            contactUploadInfo.setCompany(getSubstring(companyName, mContactConfig.companyNameMaxLength));
        }

        // Sort and truncate phone numbers and email addresses
        List<PhoneNumber> standardizedPhoneNumbers =
                !isNullOrEmpty(contactUploadInfo.getNumbers())
                        ? sortAndTruncatePhoneNumbers(contactUploadInfo.getNumbers(),
                        mContactConfig.phoneNumberMaxLength) : Collections.emptyList();

        List<EmailAddress> standardizedEmailAddresses =
                !isNullOrEmpty(contactUploadInfo.getEmails())
                        ? sortAndTruncateEmails(contactUploadInfo.getEmails(),
                        mContactConfig.maxEmailAddressLength) : null;

        //Set standardised contact
        contactUploadInfo.setPhoneNumbers(standardizedPhoneNumbers);
        contactUploadInfo.setEmailAddresses(standardizedEmailAddresses);

        return contactUploadInfo;
    }

    /**
     * Converts the server record with ContactsConverterUtil and then applies the same
     * normalization, so the comparison sees truncated, sorted fields.
     */
    public ContactUploadInfo standardizeServerContact(ServerContact serverContact) {
        return standardizeContact(convertServerContactToContactUploadInfo(serverContact));
    }
}
