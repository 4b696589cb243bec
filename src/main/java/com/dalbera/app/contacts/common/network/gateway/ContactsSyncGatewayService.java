/*
 * Exposes five contacts-service calls as RxJava Observables that each emit one parsed response.
 * Nothing is sent when an Observable is created: on each subscription the method builds the URL
 * from NetworkUtils, creates the request through the base class factories, adds query parameters
 * from the request's query config and runs it through the base get or patch on the computation
 * scheduler. A result is counted as Success and emitted with onNext followed by onCompleted.
 * AuthException, NetworkException and ClientNotSupportedException count as Error and anything else
 * as Failure, and both kinds reach the subscriber through onError.
 */
package com.dalbera.app.contacts.common.network.gateway;

import com.amazon.commsnetworking.NetworkException;
import com.amazon.commsnetworking.api.INetworkRequest;
import com.amazon.commsnetworking.api.INetworkingClient;
import com.dalbera.app.contacts.common.constants.ApiNameConstant;
import com.dalbera.app.contacts.common.exceptions.AuthException;
import com.dalbera.app.contacts.common.exceptions.ClientNotSupportedException;
import com.dalbera.app.contacts.common.models.server.CanSyncContactsServerResponse;
import com.dalbera.app.contacts.common.models.server.GetContactsV2ServerResponse;
import com.dalbera.app.contacts.common.utils.ContactsLogger;
import com.dalbera.app.contacts.common.utils.ContactsMetricsRecorder;
import com.dalbera.app.contacts.common.utils.GenericType;
import com.dalbera.app.contacts.common.utils.JsonUtils;
import com.dalbera.app.contacts.common.utils.NetworkUtils;
import com.dalbera.app.contacts.common.utils.UserAgent;
import com.dalbera.app.contacts.interfaces.models.apis.batchupdatecontacts.BatchUpdateLABContactsQueryConfig;
import com.dalbera.app.contacts.interfaces.models.apis.batchupdatecontacts.BatchUpdateLABContactsRequest;
import com.dalbera.app.contacts.interfaces.models.apis.batchupdatecontacts.BatchUpdateLABContactsResponse;
import com.dalbera.app.contacts.interfaces.models.apis.cansync.CanSyncContactsQueryConfig;
import com.dalbera.app.contacts.interfaces.models.apis.cansync.CanSyncContactsRequest;
import com.dalbera.app.contacts.interfaces.models.apis.getcontactbycontactid.GetContactByContactIdRequest;
import com.dalbera.app.contacts.interfaces.models.apis.getcontacts.getcontactsv2.GetContactsV2QueryConfig;
import com.dalbera.app.contacts.interfaces.models.apis.getcontacts.getcontactsv2.GetContactsV2Request;
import com.dalbera.app.contacts.interfaces.models.apis.getmasterdeviceid.GetMasterDeviceIdQueryConfig;
import com.dalbera.app.contacts.interfaces.models.apis.getmasterdeviceid.GetMasterDeviceIdRequest;
import com.dalbera.app.contacts.interfaces.models.apis.getmasterdeviceid.GetMasterDeviceIdResponse;
import com.dalbera.app.contacts.interfaces.models.data.enums.PreferenceLevel;
import com.dalbera.app.contacts.interfaces.models.data.server.ServerContact;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Gateway class to make network calls to the contacts sync service.
 */
public class ContactsSyncGatewayService extends AbstractServiceGateway {
    private static final ContactsLogger LOG
            = ContactsLogger.getLogger("TAG", ContactsSyncGatewayService.class);

    /**
     * Builds every endpoint URL and supplies the home group id that decides which preference level
     * getContactsV2 asks for.
     */
    private final NetworkUtils mNetworkUtils;

    public ContactsSyncGatewayService(final NetworkUtils networkUtils,
                                      final ObjectMapper objectMapper,
                                      final INetworkingClient networkingClient,
                                      final ContactsMetricsRecorder contactsMetricsRecorder,
                                      final UserAgent userAgent) {
        super(objectMapper, networkingClient, contactsMetricsRecorder, userAgent);
        mNetworkUtils = networkUtils;
    }

    /**
     * ownerIdType is sent only when it is set. The config itself must be non-null: a null config
     * throws NullPointerException here, which batchUpdateContacts counts as Failure and passes to
     * onError.
     */
    private void addQueryParamForBatchUpdateContacts(final INetworkRequest request,
                                                     final BatchUpdateLABContactsQueryConfig queryConfig) {
        if (queryConfig.getOwnerIdType() != null) {
            request.withParameter("ownerIdType", queryConfig.getOwnerIdType().getValue());
        }
    }

    /**
     * Unlike ownerIdType, sourceDeviceId is added unconditionally, whatever value the config
     * holds.
     */
    private void addQueryParamForCanSync(final INetworkRequest request,
                                         final CanSyncContactsQueryConfig queryConfig) {
        if (queryConfig.getOwnerIdType() != null) {
            request.withParameter("ownerIdType", queryConfig.getOwnerIdType().getValue());
        }
        request.withParameter("sourceDeviceId", queryConfig.getSourceDeviceId());
    }

    /**
     * Fixed parameter view=full; the request model adds nothing beyond the two ids in the URL.
     */
    private void addQueryParamForGetContactByContactId(final INetworkRequest request) {
        request.withParameter("view", "full");
    }

    /**
     * Only this builder tolerates a null config, replacing it with a default-constructed
     * GetContactsV2QueryConfig so the server still receives every flag with that class's defaults.
     */
    private void addQueryParamForGetContactsV2(final INetworkRequest request,
                                               GetContactsV2QueryConfig queryConfig) {
        if (queryConfig == null) {
            queryConfig = new GetContactsV2QueryConfig();
        }

        // The level starts at NONE and is raised to HOME_GROUP only when the home group id is
        // non-blank, in which case that id is sent as well. An id of "" or "  ", for example,
        // keeps NONE and sends no homeGroupId parameter.
        PreferenceLevel includePreferencesByLevel = PreferenceLevel.NONE; // should default to include none
        final String homeGroupId = mNetworkUtils.getHomeGroupId();

        if (!StringUtils.isBlank(homeGroupId)) {
            LOG.i("GetContacts will include HomeGroup preferences");
            includePreferencesByLevel = PreferenceLevel.HOME_GROUP;
            request.withParameter("homeGroupId", homeGroupId);
        }

        if (queryConfig.getOwnerIdType() != null) {
            request.withParameter("ownerIdType", queryConfig.getOwnerIdType().getValue());
        }

        // Each flag is sent as the text of its value, so true becomes "true". getDedupeMode must
        // return a non-null value because getDedupeMode is then called on its result.
        request.withParameter("includePreferencesByLevel", includePreferencesByLevel.getPreferenceLevel());
        request.withParameter("includeNonAlexaContacts", String.valueOf(queryConfig.getIncludeNonAlexaEnabledContacts()));
        request.withParameter("includeHomeGroupMembers", String.valueOf(queryConfig.getIncludeHomeGroupMembers()));
        request.withParameter("bulkImportOnly", String.valueOf(queryConfig.getBulkImportOnly()));
        request.withParameter("includeBlockStatus", String.valueOf(queryConfig.getIncludeBlockStatus()));
        request.withParameter("includeMergedContacts", String.valueOf(queryConfig.getIncludeMergedContacts()));
        request.withParameter("dedupeMode", String.valueOf(queryConfig.getDedupeMode().getDedupeMode()));
    }

    /**
     * Both parameters are optional and sent only when set, but the config itself must be non-null.
     */
    private void addQueryParamForGetMasterDeviceId(final INetworkRequest request,
                                                   final GetMasterDeviceIdQueryConfig queryConfig) {
        if (queryConfig.getSyncType() != null) {
            request.withParameter("contactSyncType", queryConfig.getSyncType().getSyncTypeValue());
        }

        if (queryConfig.getOwnerIdType() != null) {
            request.withParameter("ownerIdType", queryConfig.getOwnerIdType().getValue());
        }
    }

    /**
     * Counts metrics under this class through the base class's protected overload.
     */
    private void recordMetrics(final String metricName) {
        recordMetrics(metricName, ContactsSyncGatewayService.class);
    }

    /**
     * Send a batch of new/updated/deleted contacts to the service.
     *
     * @param request includes the new/updated/deleted contacts.
     * @return Observable BatchUpdateLABContactsResponse object.
     */
    public Observable<BatchUpdateLABContactsResponse> batchUpdateContacts
    (final BatchUpdateLABContactsRequest request) {
        // JsonUtils first turns the body into a JSON String, so the base serializer sends it
        // verbatim rather than encoding it again. The PATCH goes to a URL built from the user id,
        // and subscribeOn and observeOn put both the call and the emissions on the computation
        // scheduler.
        return Observable.create((final Subscriber<? super BatchUpdateLABContactsResponse> subscriber) -> {
            try {
                LOG.i("Sending batchUpdate request on thread: " + Thread.currentThread().getName());
                final String url
                        = mNetworkUtils.batchUpdateContactsURL(request.getUserId());
                final INetworkRequest networkRequest
                        = patchRequestObject(url, ApiNameConstant.SYNC_CONTACTS_API);
                addQueryParamForBatchUpdateContacts(networkRequest, request.getQueryConfig());
                // Runs synchronously on the subscribing thread until the body is parsed into
                // BatchUpdateLABContactsResponse; an unsuccessful status or a blank body surfaces
                // as IllegalStateException and takes the Failure branch.
                final BatchUpdateLABContactsResponse serverResponse = patch(networkRequest,
                        JsonUtils.toJson(request.getBody()),
                        new GenericType<BatchUpdateLABContactsResponse>(BatchUpdateLABContactsResponse.class));

                recordMetrics("CommsContacts.BatchUpdateContacts.Success");
                // On success onNext is followed by onCompleted; failures emit onError.
                subscriber.onNext(serverResponse);
                subscriber.onCompleted();
            } catch (final AuthException | NetworkException | ClientNotSupportedException ex) {
                LOG.e("Error while handling batchUpdateContacts service call for contactId: %s", request.getUserId(), ex);
                recordMetrics("CommsContacts.BatchUpdateContacts.Error");
                // Errors are handed to onError rather than thrown, so a subscriber must handle
                // onError to see them.
                subscriber.onError(ex);
            } catch (final Exception ex) {
                // Counts everything else as Failure, including IllegalStateException from a failed
                // status, NullPointerException from a null query config and
                // JsonProcessingException, which the base patch counts as Error but this method
                // counts as Failure.
                LOG.e("Unknown exception while handling batchUpdateContacts service call for contactId: %s", request.getUserId(), ex);
                recordMetrics("CommsContacts.BatchUpdateContacts.Failure");
                subscriber.onError(ex);
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation());
    }

    /**
     * Invoke the CanSync service for a CanSyncContactsRequest.
     */
    public Observable<CanSyncContactsServerResponse> canSync
    (final CanSyncContactsRequest request) {
        // GET with ownerIdType when it is set and sourceDeviceId always; the response's
        // canSyncStatus string is emitted unchanged.
        return Observable.create(
                (final Subscriber<? super CanSyncContactsServerResponse> subscriber) -> {
                    try {
                        final INetworkRequest networkRequest = getRequestObject(
                                mNetworkUtils.canSyncContactsURL(request.getUserId()),
                                ApiNameConstant.CAN_SYNC_CONTACTS_API);
                        addQueryParamForCanSync(networkRequest, request.getQueryConfig());
                        // The parse target is fixed by passing CanSyncContactsServerResponse.class
                        // through GenericType.
                        final CanSyncContactsServerResponse serverResponse = get(networkRequest,
                                new GenericType<CanSyncContactsServerResponse>(CanSyncContactsServerResponse.class));

                        recordMetrics("CommsContacts.CanSync.Success");
                        subscriber.onNext(serverResponse);
                        subscriber.onCompleted();
                    } catch (final AuthException | NetworkException | ClientNotSupportedException ex) {
                        LOG.e("Error while handling CanSyncContacts api. ", ex);
                        recordMetrics("CommsContacts.CanSync.Error");
                        subscriber.onError(ex);
                    } catch (final Exception ex) {
                        LOG.e("Unknown exception while handling CanSyncContacts api. ", ex);
                        recordMetrics("CommsContacts.CanSync.Failure");
                        subscriber.onError(ex);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation());
    }

    /**
     * Get contact-meta data for a contact.
     */
    public Observable<ServerContact> getContactByContactId(final GetContactByContactIdRequest
                                                                   getContactByContactIdRequest) {
        // GET of one contact addressed by owner id and target contact id in the URL, always with
        // view=full; the body is parsed straight into a ServerContact.
        return Observable.create((final Subscriber<? super ServerContact> subscriber) -> {
            try {
                final String ownerId = getContactByContactIdRequest.getUserId();
                final String targetContactId = getContactByContactIdRequest.getTargetContactId();
                final INetworkRequest networkRequest = getRequestObject(
                        mNetworkUtils.getContactByContactIdURL(ownerId, targetContactId),
                        ApiNameConstant.GET_CONTACT_BY_CONTACT_ID_API);
                addQueryParamForGetContactByContactId(networkRequest);
                // An empty body raises IllegalStateException in the base class and ends in the
                // Failure branch, not Error.
                final ServerContact serverResponse = get(networkRequest, new GenericType<ServerContact>(ServerContact.class));

                recordMetrics("CommsContacts.GetContactByContactId.Success");
                subscriber.onNext(serverResponse);
                subscriber.onCompleted();

            } catch (final AuthException | NetworkException | ClientNotSupportedException ex) {
                LOG.e("Error while handling GetContactByContactId service call. ", ex);
                recordMetrics("CommsContacts.GetContactByContactId.Error");
                subscriber.onError(ex);
            } catch (final Exception ex) {
                LOG.e("Unknown exception while handling GetContactByContactId api. ", ex);
                recordMetrics("CommsContacts.GetContactByContactId.Failure");
                subscriber.onError(ex);
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation());
    }

    /**
     * Get the full list of contacts for the given user. The network request that is made
     * includes a query parameter indicating the level at which all contact preferences should be
     * retrieved.
     */
    public Observable<GetContactsV2ServerResponse> getContactsV2
            (final GetContactsV2Request request) {
        // GET of the user's contacts. Here the query config may be null, and its flags plus the
        // home group preference level go out as parameters; the response wraps the contact list.
        return Observable.create(
                (final Subscriber<? super GetContactsV2ServerResponse> subscriber) -> {
                    try {
                        final INetworkRequest networkRequest
                                = getRequestObject(mNetworkUtils.getContactsV2URL(request.getUserId()),
                                ApiNameConstant.GET_CONTACTS_V2_API);
                        addQueryParamForGetContactsV2(networkRequest, request.getQueryConfig());

                        // The Success metric and onNext happen only after parsing succeeds, so a
                        // malformed body produces no Success count.
                        final GetContactsV2ServerResponse serverResponse = get(networkRequest,
                                new GenericType<GetContactsV2ServerResponse>(GetContactsV2ServerResponse.class));

                        recordMetrics("CommsContacts.GetContactsV2.Success");
                        subscriber.onNext(serverResponse);
                        subscriber.onCompleted();
                    } catch (final AuthException | NetworkException | ClientNotSupportedException ex) {
                        LOG.e("Error while handling GetContactsV2 service call for contactId: %s", request.getUserId(), ex);
                        recordMetrics("CommsContacts.GetContactsV2.Error");
                        subscriber.onError(ex);
                    } catch (final Exception ex) {
                        LOG.e("Unknown exception while handling GetContactsV2 api for contactId: %s", request.getUserId(), ex);
                        recordMetrics("CommsContacts.GetContactsV2.Failure");
                        subscriber.onError(ex);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation());
    }

    /**
     * Get masterDeviceId from the service.
     */
    public Observable<GetMasterDeviceIdResponse> getMasterDeviceId(
            final GetMasterDeviceIdRequest getMasterDeviceIdRequest) {
        // GET with optional contactSyncType and ownerIdType parameters; the body is parsed into
        // GetMasterDeviceIdResponse and emitted once.
        return Observable.create((final Subscriber<? super GetMasterDeviceIdResponse> subscriber) -> {
            try {
                final INetworkRequest networkRequest
                        = getRequestObject(mNetworkUtils.getMasterDeviceIdURL(getMasterDeviceIdRequest.getUserId()),
                        ApiNameConstant.GET_MASTER_DEVICE_ID);
                addQueryParamForGetMasterDeviceId(networkRequest, getMasterDeviceIdRequest.getQueryConfig());
                final GetMasterDeviceIdResponse serverResponse
                        = get(networkRequest, new GenericType<GetMasterDeviceIdResponse>(GetMasterDeviceIdResponse.class));

                recordMetrics("CommsContacts.GetMasterDeviceId.Success");
                subscriber.onNext(serverResponse);
                subscriber.onCompleted();
            } catch (final AuthException | NetworkException | ClientNotSupportedException ex) {
                LOG.e("Error while handling GetMasterDeviceId service call. ", ex);
                recordMetrics("CommsContacts.GetMasterDeviceId.Error");
                // As in the other calls, a ClientNotSupportedException from getRequestObject
                // counts as Error here, although the base class records no metric for it.
                subscriber.onError(ex);
            } catch (final Exception ex) {
                LOG.e("Unknown exception while handling GetMasterDeviceId api. ", ex);
                recordMetrics("CommsContacts.GetMasterDeviceId.Failure");
                subscriber.onError(ex);
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation());
    }
}
