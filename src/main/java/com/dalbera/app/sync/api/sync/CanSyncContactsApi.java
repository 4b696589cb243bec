/*
 * Asks the gateway service whether a contacts sync may run, and turns the returned status string
 * into a CanSyncContactsStatus wrapped in a CanSyncContactsResponse. Before the call it makes sure
 * the request names a source device, filling in this device's id where none is given. Subscription
 * and delivery are moved to the computation scheduler.
 */
package com.dalbera.app.sync.api.sync;

import android.content.SharedPreferences;

import com.dalbera.app.contacts.common.models.server.CanSyncContactsServerResponse;
import com.dalbera.app.contacts.common.network.gateway.ContactsSyncGatewayService;
import com.dalbera.app.contacts.common.utils.ContactsLogger;
import com.dalbera.app.contacts.interfaces.models.apis.cansync.CanSyncContactsQueryConfig;
import com.dalbera.app.contacts.interfaces.models.apis.cansync.CanSyncContactsRequest;
import com.dalbera.app.contacts.interfaces.models.apis.cansync.CanSyncContactsResponse;
import com.dalbera.app.contacts.interfaces.models.data.enums.CanSyncContactsStatus;
import com.dalbera.app.sync.api.AbstractContactApiAction;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Responsible for handling performing action to check whether sync is allowed.
 */
public class CanSyncContactsApi extends AbstractContactApiAction<CanSyncContactsRequest, CanSyncContactsResponse> {

    private static final ContactsLogger LOG = ContactsLogger.getLogger("TAG", CanSyncContactsApi.class);
    /**
     * Used as the default source device id for requests that do not name one.
     */
    private final String mDeviceId;
    private final ContactsSyncGatewayService mContactsSyncGatewayService;

    public CanSyncContactsApi(final SharedPreferences sharedPreferences,
                              final String deviceId,
                              final ContactsSyncGatewayService contactsSyncGatewayService) {
        super(sharedPreferences);
        this.mDeviceId = deviceId;
        this.mContactsSyncGatewayService = contactsSyncGatewayService;
    }

    /**
     * Calls into the service to check whether contacts sync operation is allowed.
     * @param canSyncContactsRequest the request
     * @return an observable of type, {@link CanSyncContactsResponse} return
     */
    private Observable<CanSyncContactsResponse> handleCanSyncContactsAction(final CanSyncContactsRequest canSyncContactsRequest) {
        // A config with a blank source device id gets this device's id. The request object passed
        // in is changed in place, so the caller sees the filled-in value afterwards.
        if (canSyncContactsRequest.getQueryConfig() != null
                && StringUtils.isBlank(canSyncContactsRequest.getQueryConfig().getSourceDeviceId())) {
            final CanSyncContactsQueryConfig queryConfig = canSyncContactsRequest.getQueryConfig();
            queryConfig.setSourceDeviceId(mDeviceId);
            canSyncContactsRequest.setQueryConfig(queryConfig);
        }

        // With no config at all, a new one is built from the device id alone, so the service call
        // below always receives a config.
        if (canSyncContactsRequest.getQueryConfig() == null) {
            canSyncContactsRequest.setQueryConfig(new CanSyncContactsQueryConfig(mDeviceId));
        }

        return mContactsSyncGatewayService
                .canSync(canSyncContactsRequest)
                .map(CanSyncContactsServerResponse::getCanSyncStatus)
                .map(response -> {

                    final CanSyncContactsResponse canSyncContactsResponse= new CanSyncContactsResponse();
                    // The raw status string from the server is converted here; how an unknown
                    // string maps is decided by getStatusFromString.
                    final CanSyncContactsStatus canSyncContactsStatus = CanSyncContactsStatus.getStatusFromString(response);
                    canSyncContactsResponse.setCanSyncStatus(canSyncContactsStatus);
                    return canSyncContactsResponse;
                })
                .doOnError(e -> LOG.e("CanSync contacts API failed " + e));
    }

    @Override
    protected Observable<CanSyncContactsResponse> handleAction(final CanSyncContactsRequest input) {
        // The request is filled in and the gateway Observable is created on the calling thread.
        // subscribeOn moves the subscription to the computation scheduler, and observeOn delivers
        // the response or error to subscribers there too.
        return handleCanSyncContactsAction(input)
                .subscribeOn(Schedulers.computation()) // offload handling the api to compute
                .observeOn(Schedulers.computation());
    }
}
