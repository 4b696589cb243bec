/*
 * Routes contact sync requests to the matching action objects. Each public method passes its
 * request to one stored action through performAction, which hands it to that action's handleAction
 * and returns the resulting Observable unchanged. The handler keeps no state beyond the five
 * actions given to its constructor. Threading, logging and error behaviour come entirely from each
 * action.
 */
package com.dalbera.app.sync.api;

import com.dalbera.app.contacts.interfaces.models.apis.cansync.CanSyncContactsRequest;
import com.dalbera.app.contacts.interfaces.models.apis.cansync.CanSyncContactsResponse;
import com.dalbera.app.contacts.interfaces.models.apis.getcontactbycontactid.GetContactByContactIdRequest;
import com.dalbera.app.contacts.interfaces.models.apis.getcontactbycontactid.GetContactByContactIdResponse;
import com.dalbera.app.contacts.interfaces.models.apis.getcontacts.getcontactsv2.GetContactsV2Request;
import com.dalbera.app.contacts.interfaces.models.apis.getcontacts.getcontactsv2.GetContactsV2Response;
import com.dalbera.app.contacts.interfaces.models.apis.getmasterdeviceid.GetMasterDeviceIdRequest;
import com.dalbera.app.contacts.interfaces.models.apis.getmasterdeviceid.GetMasterDeviceIdResponse;
import com.dalbera.app.contacts.interfaces.models.apis.synccontacts.ContactsUpSyncRequest;
import com.dalbera.app.contacts.interfaces.models.apis.synccontacts.ContactsUpSyncResponse;
import com.dalbera.app.sync.api.sync.CanSyncContactsApi;
import com.dalbera.app.sync.api.sync.ContactsDownSyncApi;
import com.dalbera.app.sync.api.sync.ContactsUpSyncApi;
import com.dalbera.app.sync.api.sync.GetContactByContactIdApi;
import com.dalbera.app.sync.api.sync.GetMasterDeviceIdApi;

import rx.Observable;

/**
 * Responsible for handling contact sync api actions.
 */
public class ContactsSyncApiHandler {

    /**
     * Held as the generic base type, so callers of this class reach each action only through
     * performAction. The request and response type parameters fix which request each action
     * accepts.
     */
    private final AbstractContactApiAction<GetContactsV2Request, GetContactsV2Response> mContactsDownSyncApi;
    private final AbstractContactApiAction<CanSyncContactsRequest, CanSyncContactsResponse> mCanSyncContactsApi;
    private final AbstractContactApiAction<GetMasterDeviceIdRequest, GetMasterDeviceIdResponse> mGetMasterDeviceIdApi;
    private final AbstractContactApiAction<GetContactByContactIdRequest, GetContactByContactIdResponse> mGetContactByContactIdApi;
    private final AbstractContactApiAction<ContactsUpSyncRequest, ContactsUpSyncResponse> mContactsUpSyncApi;

    /**
     * Each concrete action extends the base class with the matching type pair, so the assignments
     * below need no casts. The arguments are stored as given, with no null checks.
     */
    public ContactsSyncApiHandler(final ContactsDownSyncApi contactsDownSyncApi,
                                  final CanSyncContactsApi canSyncContactsApi,
                                  final GetMasterDeviceIdApi getMasterDeviceIdApi,
                                  final GetContactByContactIdApi getContactByContactIdApi,
                                  final ContactsUpSyncApi contactsUpSyncApi) {
        mContactsDownSyncApi = contactsDownSyncApi;
        mCanSyncContactsApi = canSyncContactsApi;
        mGetMasterDeviceIdApi = getMasterDeviceIdApi;
        mGetContactByContactIdApi = getContactByContactIdApi;
        mContactsUpSyncApi = contactsUpSyncApi;
    }

    /**
     * API to get the contacts using the new getContacts API.
     * @param getContactsV2Request the request
     * @return an Observable for the response as an instance of the class {@link GetContactsV2Response}.
     */
    public Observable<GetContactsV2Response> getContactsV2(final GetContactsV2Request getContactsV2Request) {
        // The down-sync action fetches and converts the contacts; its service call is subscribed
        // to on the computation scheduler once the returned Observable is subscribed.
        return mContactsDownSyncApi.performAction(getContactsV2Request);
    }

    /**
     * API to upload the contacts
     * @param contactsUpSyncRequest the request
     * @return an Observable for the response as an instance of the class {@link ContactsUpSyncResponse}.
     */
    public Observable<ContactsUpSyncResponse> uploadContacts(final ContactsUpSyncRequest contactsUpSyncRequest) {
        // The returned Observable carries the whole up-sync flow, including the permission and
        // can-sync checks, and emits one response or an error.
        return mContactsUpSyncApi.performAction(contactsUpSyncRequest);
    }
}
