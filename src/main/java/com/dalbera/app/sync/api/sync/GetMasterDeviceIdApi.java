/*
 * Asks the sync gateway for the master device id and passes the gateway's response through
 * unchanged. Any error is logged before it reaches the subscriber. handleAction is the entry point
 * used by the base action class, and it runs both subscription and delivery on the computation
 * pool.
 */
package com.dalbera.app.sync.api.sync;

import android.content.SharedPreferences;

import com.dalbera.app.contacts.common.network.gateway.ContactsSyncGatewayService;
import com.dalbera.app.contacts.common.utils.ContactsLogger;
import com.dalbera.app.contacts.interfaces.models.apis.getmasterdeviceid.GetMasterDeviceIdRequest;
import com.dalbera.app.contacts.interfaces.models.apis.getmasterdeviceid.GetMasterDeviceIdResponse;
import com.dalbera.app.sync.api.AbstractContactApiAction;

import rx.Observable;
import rx.schedulers.Schedulers;

public class GetMasterDeviceIdApi extends AbstractContactApiAction<GetMasterDeviceIdRequest, GetMasterDeviceIdResponse> {

    private static final ContactsLogger LOG = ContactsLogger.getLogger("TAG",GetMasterDeviceIdApi.class);
    private final ContactsSyncGatewayService mContactsSyncGatewayService;

    public GetMasterDeviceIdApi(SharedPreferences preferences, ContactsSyncGatewayService contactsSyncGatewayService) {
        super(preferences);
        this.mContactsSyncGatewayService = contactsSyncGatewayService;
    }

    /**
     * No mapping step is needed because the gateway already emits GetMasterDeviceIdResponse.
     * doOnError logs the error without stopping it.
     */
    private Observable<GetMasterDeviceIdResponse> handleGetMasterDeviceIdAction(GetMasterDeviceIdRequest request){
        return mContactsSyncGatewayService.getMasterDeviceId(request)
                .doOnError((err) -> LOG.e("GetMasterDeviceId API failed " + err));
    }

    @Override
    protected Observable<GetMasterDeviceIdResponse> handleAction(GetMasterDeviceIdRequest actionRequest) {
        // Both scheduler calls target the computation pool, so results never arrive on the
        // caller's own thread.
        return handleGetMasterDeviceIdAction(actionRequest)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation());
    }
}
