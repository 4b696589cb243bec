/*
 * Fetches one contact from the sync gateway and returns it in a GetContactByContactIdResponse,
 * after converting the server contact to the local contact form. The base action class calls
 * handleAction, which hands off to the private pipeline. That pipeline runs its work and delivers
 * its results on the computation scheduler. Failures are logged and still reach the subscriber.
 */
package com.dalbera.app.sync.api.sync;

import android.content.SharedPreferences;

import com.dalbera.app.contacts.common.network.gateway.ContactsSyncGatewayService;
import com.dalbera.app.contacts.common.utils.ContactsConverterUtil;
import com.dalbera.app.contacts.common.utils.ContactsLogger;
import com.dalbera.app.contacts.interfaces.models.apis.getcontactbycontactid.GetContactByContactIdRequest;
import com.dalbera.app.contacts.interfaces.models.apis.getcontactbycontactid.GetContactByContactIdResponse;
import com.dalbera.app.sync.api.AbstractContactApiAction;

import rx.Observable;
import rx.schedulers.Schedulers;

public class GetContactByContactIdApi extends AbstractContactApiAction<GetContactByContactIdRequest, GetContactByContactIdResponse> {

    private static final ContactsLogger LOG = ContactsLogger.getLogger("TAG",GetMasterDeviceIdApi.class);
    private final ContactsSyncGatewayService mContactsSyncGatewayService;

    public GetContactByContactIdApi(SharedPreferences preferences, ContactsSyncGatewayService contactsSyncGatewayService) {
        super(preferences);
        this.mContactsSyncGatewayService = contactsSyncGatewayService;
    }

    /**
     * doOnError only logs, so the subscriber still receives onError. An exception thrown by the
     * conversion inside map takes the same path and is logged too.
     */
    private Observable<GetContactByContactIdResponse> handleGetContactByContactIdAction(GetContactByContactIdRequest request){
        return mContactsSyncGatewayService.getContactByContactId(request)
                .map((response) -> {
                    GetContactByContactIdResponse actionResponse = new GetContactByContactIdResponse();
                    actionResponse.setContact(ContactsConverterUtil.convertServerContactToLocalContact(response));
                    return actionResponse;
                })
                .doOnError((err) -> LOG.e("GetContactByContactId API failed " + err));
    }

    @Override
    protected Observable<GetContactByContactIdResponse> handleAction(GetContactByContactIdRequest actionRequest) {
        // subscribeOn starts the gateway call on the computation pool and observeOn delivers the
        // converted response there as well, so a caller needing another thread has to switch
        // itself.
        return handleGetContactByContactIdAction(actionRequest)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation());
    }
}
