/*
 * Fetches contacts through the gateway service's getContactsV2 call and converts the server
 * contact list into local Contact objects wrapped in a GetContactsV2Response. Failures are logged
 * and passed on to the subscriber, and subscription and delivery both happen on the computation
 * scheduler.
 */
package com.dalbera.app.sync.api.sync;

import android.content.SharedPreferences;

import com.dalbera.app.contacts.common.models.server.GetContactsV2ServerResponse;
import com.dalbera.app.contacts.common.network.gateway.ContactsSyncGatewayService;
import com.dalbera.app.contacts.common.utils.ContactsConverterUtil;
import com.dalbera.app.contacts.common.utils.ContactsLogger;
import com.dalbera.app.contacts.interfaces.models.apis.getcontacts.getcontactsv2.GetContactsV2Request;
import com.dalbera.app.contacts.interfaces.models.apis.getcontacts.getcontactsv2.GetContactsV2Response;
import com.dalbera.app.contacts.interfaces.models.data.Contact;
import com.dalbera.app.sync.api.AbstractContactApiAction;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Responsible for handling contact sync down api action.
 */
public class ContactsDownSyncApi extends AbstractContactApiAction<GetContactsV2Request, GetContactsV2Response> {

    private static final ContactsLogger LOG = ContactsLogger.getLogger("TAG", ContactsDownSyncApi.class);
    private final ContactsSyncGatewayService mContactsSyncGatewayService;

    public ContactsDownSyncApi(final SharedPreferences sharedPreferences,
                               final ContactsSyncGatewayService contactsSyncGatewayService) {
        super(sharedPreferences);
        this.mContactsSyncGatewayService = contactsSyncGatewayService;
    }

    /**
     * Calls into the service to get the contacts from the service.
     * @param getContactsV2Request the request
     * @return an observable of type, {@link GetContactsV2Response} return
     */
    private Observable<GetContactsV2Response> handleDownSyncAction(final GetContactsV2Request getContactsV2Request) {
        // There are two map steps. The first keeps only the contact list from the server response,
        // and the second converts that list and wraps it, so no other field of the server response
        // reaches the caller.
        return mContactsSyncGatewayService
                .getContactsV2(getContactsV2Request)
                .map(GetContactsV2ServerResponse::getContactList)
                .map(cloudContacts -> {
                    final List<Contact> contacts = ContactsConverterUtil.convertServerContactsToLocalContacts(cloudContacts);
                    return new GetContactsV2Response(contacts);
                })
                .doOnError(e -> LOG.e("Failed to perform down sync. " + e));
    }

    @Override
    protected Observable<GetContactsV2Response> handleAction(GetContactsV2Request input) {
        // The gateway Observable is created on the calling thread. Subscribing to it happens on a
        // computation thread, and results and errors are observed on the computation scheduler.
        return handleDownSyncAction(input)
                .subscribeOn(Schedulers.computation()) // offload handling the api to compute
                .observeOn(Schedulers.computation());
    }
}
