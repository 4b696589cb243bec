/*
 * Starts contact down-sync and up-sync by forwarding each request to the api handler and returning
 * its Observable unchanged.
 */
package com.dalbera.app.sync.core;

import com.dalbera.app.contacts.interfaces.models.apis.getcontacts.getcontactsv2.GetContactsV2Request;
import com.dalbera.app.contacts.interfaces.models.apis.getcontacts.getcontactsv2.GetContactsV2Response;
import com.dalbera.app.contacts.interfaces.models.apis.synccontacts.ContactsUpSyncRequest;
import com.dalbera.app.contacts.interfaces.models.apis.synccontacts.ContactsUpSyncResponse;
import com.dalbera.app.sync.api.ContactsSyncApiHandler;

import rx.Observable;

public class ContactsSyncManager {

    /**
     * Package-private so the members injector can assign it after construction. Until it is
     * assigned it is null, and both methods would throw NullPointerException.
     */
    ContactsSyncApiHandler contactsSyncApiHandler;

    public Observable<GetContactsV2Response> startContactsDownSync(GetContactsV2Request request){
        return contactsSyncApiHandler.getContactsV2(request);
    }

    public Observable<ContactsUpSyncResponse> startContactsUpSync(ContactsUpSyncRequest request){
        return contactsSyncApiHandler.uploadContacts(request);
    }

}
