/*
 * Wraps the preference service endpoints as RxJava Observables for reading and writing contact
 * preferences, identity preferences and owner preferences. Each method builds a request with the
 * inherited get or patch helpers and a URL from NetworkUtils. Where an endpoint needs them, it
 * adds optional query parameters or a body map, then sends the call when subscribed. Outcomes are
 * recorded as Success, Error or Failure metrics, and on both failure tiers onError carries the
 * exception. No scheduler is applied here, so the blocking network call runs on whichever thread
 * subscribes unless the caller adds subscribeOn.
 */
package com.dalbera.app.contacts.common.network.gateway;

import com.amazon.commsnetworking.NetworkException;
import com.amazon.commsnetworking.api.INetworkRequest;
import com.amazon.commsnetworking.api.INetworkingClient;
import com.dalbera.app.contacts.common.constants.ApiNameConstant;
import com.dalbera.app.contacts.common.exceptions.AuthException;
import com.dalbera.app.contacts.common.models.server.PreferenceForOwnerResponse;
import com.dalbera.app.contacts.common.models.server.PreferenceResponse;
import com.dalbera.app.contacts.common.utils.ContactsLogger;
import com.dalbera.app.contacts.common.utils.ContactsMetricsRecorder;
import com.dalbera.app.contacts.common.utils.GenericType;
import com.dalbera.app.contacts.common.utils.NetworkUtils;
import com.dalbera.app.contacts.common.utils.UserAgent;
import com.dalbera.app.contacts.interfaces.models.apis.getcontactpreference.GetContactPreferenceRequest;
import com.dalbera.app.contacts.interfaces.models.apis.getpreferenceforowner.GetPreferenceForOwnerQueryConfig;
import com.dalbera.app.contacts.interfaces.models.apis.getpreferenceforowner.GetPreferenceForOwnerRequest;
import com.dalbera.app.contacts.interfaces.models.apis.getuserpreference.GetContactIdentityPreferenceRequest;
import com.dalbera.app.contacts.interfaces.models.apis.setcontactpreference.SetContactPreferenceRequest;
import com.dalbera.app.contacts.interfaces.models.apis.setpreferenceforowner.SetPreferenceForOwnerQueryConfig;
import com.dalbera.app.contacts.interfaces.models.apis.setpreferenceforowner.SetPreferenceForOwnerRequest;
import com.dalbera.app.contacts.interfaces.models.apis.setuserpreference.SetContactIdentityPreferenceRequest;
import com.dalbera.app.contacts.interfaces.models.data.preference.contactpreference.ContactPreference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class PreferenceServiceGateway extends AbstractServiceGateway {
    private static final ContactsLogger LOG = ContactsLogger.getLogger("TAG", PreferenceServiceGateway.class);

    /**
     * Builds each endpoint URL from the ids and key strings of the request; the URL is fetched per
     * subscription.
     */
    private final NetworkUtils mNetworkUtils;

    public PreferenceServiceGateway(final ObjectMapper objectMapper,
                                    final NetworkUtils networkUtils,
                                    final INetworkingClient networkingClient,
                                    final ContactsMetricsRecorder metricsRecorder,
                                    final UserAgent userAgent) {
        super(objectMapper, networkingClient, metricsRecorder, userAgent);
        mNetworkUtils = networkUtils;
    }

    /**
     * Adds each of preferenceNamespace, target and ownerIdType only when it is non-null, so a
     * config with none set adds no parameters. Namespace and owner id type are sent as their
     * getValue strings. A null config itself throws NullPointerException, which
     * getPreferenceForOwner counts as Failure.
     */
    private void addQueryParamForGetPreferenceForOwner (final INetworkRequest networkRequest, final GetPreferenceForOwnerQueryConfig queryConfig) {
        if (queryConfig.getPreferenceNameSpace() != null) {
            networkRequest.withParameter("preferenceNamespace", queryConfig.getPreferenceNameSpace().getValue());
        }
        if (queryConfig.getTarget() != null) {
            networkRequest.withParameter("target", queryConfig.getTarget());
        }
        if (queryConfig.getOwnerIdType() != null) {
            networkRequest.withParameter("ownerIdType", queryConfig.getOwnerIdType().getValue());
        }
    }

    /**
     * On the set call, ownerIdType is the only query parameter; namespace and target travel in the
     * body map instead.
     */
    private void addQueryParamForSetPreferenceForOwner (final INetworkRequest networkRequest, final SetPreferenceForOwnerQueryConfig queryConfig) {
        if (queryConfig.getOwnerIdType() != null) {
            networkRequest.withParameter("ownerIdType", queryConfig.getOwnerIdType().getValue());
        }
    }

    /**
     * Builds a one-entry map keyed by the preference key's own string, used as the PATCH body for
     * setContactPreference. For example, key string "k" with value "v" gives {"k": "v"}.
     */
    private Map<String, String> buildMapForSetContactPreference(final ContactPreference preference) {
        final String preferenceKeyName = preference.getPreferenceKey().getPreferenceKeyAsString();
        final String preferenceValue = preference.getPreferenceValue().getPreferenceValueAsString();
        final Map<String, String> params = new HashMap<String, String>();
        params.put(preferenceKeyName, preferenceValue);
        return params;
    }

    /**
     * Unlike the contact map, this one uses fixed field names. Key "k", value "v", namespace "n"
     * and target "t" give {preferenceKey: k, preferenceValue: v, preferenceNamespace: n, target:
     * t}. HashMap stores a null target as a null value, while a null namespace object throws
     * NullPointerException before the map is built.
     */
    private Map<String, String> buildMapForSetPreferenceForOwner(final SetPreferenceForOwnerRequest setPreferenceForOwnerRequest) {
        final String preferenceKeyName = setPreferenceForOwnerRequest.getPreference().getPreferenceKey().getPreferenceKeyAsString();
        final String preferenceValue = setPreferenceForOwnerRequest.getPreference().getPreferenceValue().getPreferenceValueAsString();
        final String target = setPreferenceForOwnerRequest.getTarget();
        final String preferenceNamespace = setPreferenceForOwnerRequest.getPreferenceNameSpace().getValue();
        final Map<String, String> params = new HashMap<String, String>();
        params.put("preferenceKey", preferenceKeyName);
        params.put("preferenceValue", preferenceValue);
        params.put("preferenceNamespace", preferenceNamespace);
        params.put("target", target);
        return params;
    }

    /**
     * Attributes the metric to this class through the inherited recorder.
     */
    private void recordMetrics(final String taskName) {
        recordMetrics(taskName, PreferenceServiceGateway.class);
    }

    /**
     * As with every method here, onNext is called at most once and is followed by onCompleted.
     */
    public Observable<PreferenceResponse> getContactPreference(final GetContactPreferenceRequest getContactPreferenceRequest) {
        // The URL builder receives owner id (from getUserId), contact id (from getTargetId) and
        // the key string, in that argument order.
        return Observable.<PreferenceResponse> create(preferenceResponseObservable -> {
            try {
                final String contactId = getContactPreferenceRequest.getTargetId();
                final String ownerId = getContactPreferenceRequest.getUserId();
                final String preferenceKey = getContactPreferenceRequest.getPreferenceKey().getPreferenceKeyAsString();
                // Sends a GET with no query parameters and parses the response body into
                // PreferenceResponse.
                final PreferenceResponse preferenceResponse = get(getRequestObject(
                        mNetworkUtils.getContactPreferenceURL(ownerId, contactId, preferenceKey),
                        ApiNameConstant.GET_PREFERENCE_API
                ), new GenericType<>(PreferenceResponse.class));
                recordMetrics("CommsContacts.GetContactPreference.Success");
                preferenceResponseObservable.onNext(preferenceResponse);
                preferenceResponseObservable.onCompleted();
            } catch (NetworkException | AuthException e) {
                LOG.e("Error while handling GetContactPreference service call. ", e);
                recordMetrics("CommsContacts.GetContactPreference.Error");
                preferenceResponseObservable.onError(e);
            } catch (Exception e) {
                LOG.e("Unknown exception while handling GetContactPreference service call. ", e);
                recordMetrics("CommsContacts.GetContactPreference.Failure");
                preferenceResponseObservable.onError(e);
            }
        });
    }

    /**
     * Reads a preference addressed only by owner id and the key's string, which is passed to the
     * URL builder as the namespace; no contact id is involved.
     */
    public Observable<PreferenceResponse> getIdentityPreference(final GetContactIdentityPreferenceRequest getContactIdentityPreferenceRequest) {
        return Observable.<PreferenceResponse> create(preferenceResponseObservable -> {
            try {
                final String ownerId = getContactIdentityPreferenceRequest.getUserId();
                final String namespace = getContactIdentityPreferenceRequest.getKey().getPreferenceKeyAsString();
                final PreferenceResponse preferenceResponse = get(getRequestObject(
                        mNetworkUtils.getIdentityPreferenceURL(ownerId, namespace),
                        ApiNameConstant.GET_IDENTITY_PREFERENCE_API
                ), new GenericType<>(PreferenceResponse.class));
                recordMetrics("CommsContacts.GetContactIdentityPreference.Success");
                preferenceResponseObservable.onNext(preferenceResponse);
                preferenceResponseObservable.onCompleted();
            } catch (NetworkException | AuthException e) {
                LOG.e("Error while handling GetIdentityPreference service call. ", e);
                recordMetrics("CommsContacts.GetContactIdentityPreference.Error");
                preferenceResponseObservable.onError(e);
            } catch (Exception e) {
                LOG.e("Unknown exception while handling GetIdentityPreference service call. ", e);
                recordMetrics("CommsContacts.GetContactIdentityPreference.Failure");
                preferenceResponseObservable.onError(e);
            }
        });
    }

    /**
     * The URL takes owner id and key string, and the query config then adds namespace, target and
     * owner id type as query parameters when they are set.
     */
    public Observable<PreferenceForOwnerResponse> getPreferenceForOwner (final GetPreferenceForOwnerRequest getPreferenceForOwnerRequest) {
        return Observable.<PreferenceForOwnerResponse> create(preferenceResponseObservable -> {
            try {
                final String ownerId = getPreferenceForOwnerRequest.getUserId();
                final String namespace = getPreferenceForOwnerRequest.getPreferenceKey().getPreferenceKeyAsString();

                final INetworkRequest networkRequest = getRequestObject(mNetworkUtils.getPreferenceForOwnerURL(ownerId, namespace), ApiNameConstant.GET_OWNER_PREFERENCE_API );
                // Query parameters are attached to the request object before get sends it.
                addQueryParamForGetPreferenceForOwner(networkRequest, getPreferenceForOwnerRequest.getQueryConfig());

                final PreferenceForOwnerResponse getPreferenceForOwnerResponse = get(networkRequest, new GenericType<>(PreferenceForOwnerResponse.class));
                recordMetrics("CommsContacts.GetPreferenceForOwner.Success");
                preferenceResponseObservable.onNext(getPreferenceForOwnerResponse);
                preferenceResponseObservable.onCompleted();
            } catch (NetworkException | AuthException e) {
                LOG.e("Error while handling GetPreferenceForOwner service call. ", e);
                recordMetrics("CommsContacts.GetPreferenceForOwner.Error");
                preferenceResponseObservable.onError(e);
            } catch (Exception e) {
                LOG.e("Unknown exception while handling GetPreferenceForOwner service call. ", e);
                recordMetrics("CommsContacts.GetPreferenceForOwner.Failure");
                preferenceResponseObservable.onError(e);
            }
        });
    }

    /**
     * PATCHes the single-entry map from buildMapForSetContactPreference and emits the response
     * body as a String.
     */
    public Observable<String> setContactPreference(final SetContactPreferenceRequest setContactPreferenceRequest) {
        return Observable.<String> create(preferenceResponseObservable -> {
            try {
                final String contactId = setContactPreferenceRequest.getTargetId();
                final String ownerId = setContactPreferenceRequest.getUserId();
                final String setPreferenceResponse = patch(patchRequestObject(mNetworkUtils.getSetContactPreferenceURL(ownerId, contactId), ApiNameConstant.SET_PREFERENCE_API), buildMapForSetContactPreference(setContactPreferenceRequest.getPreference()), new GenericType<> (String.class));
                recordMetrics("CommsContacts.SetContactPreference.Success");
                preferenceResponseObservable.onNext(setPreferenceResponse);
                preferenceResponseObservable.onCompleted();
            } catch (IOException | NetworkException e) {
                LOG.e("Error while handling SetContactPreference service call. ", e);
                recordMetrics("CommsContacts.SetContactPreference.Error");
                preferenceResponseObservable.onError(e);
            } catch (Exception e) {
                LOG.e("Unknown exception while handling SetContactPreference service call. ", e);
                recordMetrics("CommsContacts.SetContactPreference.Failure");
                preferenceResponseObservable.onError(e);
            }
        });
    }

    /**
     * Sends the value string itself as the PATCH body, not a map, to a URL built from owner id and
     * the key string.
     */
    public Observable<String> setIdentityPreference(final SetContactIdentityPreferenceRequest setContactIdentityPreferenceRequest) {
        return Observable.<String> create(preferenceResponseObservable -> {
            try {
                final String ownerId = setContactIdentityPreferenceRequest.getUserId();
                final String namespace = setContactIdentityPreferenceRequest.getPreference().getPreferenceKey().getPreferenceKeyAsString();
                final String preferenceValue = setContactIdentityPreferenceRequest.getPreference().getPreferenceValue().getPreferenceValueAsString();
                final String setIdentityPreferenceResponse = patch(patchRequestObject(mNetworkUtils.getSetIdentityPreferenceURL(ownerId, namespace), ApiNameConstant.SET_IDENTITY_PREFERENCE_API), preferenceValue, new GenericType<> (String.class));
                recordMetrics("CommsContacts.SetContactIdentityPreference.Success");
                preferenceResponseObservable.onNext(setIdentityPreferenceResponse);
                preferenceResponseObservable.onCompleted();
            } catch (NetworkException | AuthException e) {
                LOG.e("Error while handling SetIdentityPreference service call. ", e);
                recordMetrics("CommsContacts.SetContactIdentityPreference.Error");
                preferenceResponseObservable.onError(e);
            } catch (Exception e) {
                LOG.e("Unknown exception while handling SetIdentityPreference service call. ", e);
                recordMetrics("CommsContacts.SetContactIdentityPreference.Failure");
                preferenceResponseObservable.onError(e);
            }
        });
    }

    /**
     * Only the user id goes into the URL. Namespace, target, key and value are sent in the
     * four-field body map, and ownerIdType as a query parameter.
     */
    public Observable<String> setPreferenceForOwner (final SetPreferenceForOwnerRequest setPreferenceForOwnerRequest) {
        return Observable.<String> create(setPreferenceForOwnerResponseObservable -> {
            try {
                LOG.i("[rowan] setPreferenceForOwner");
                final String userId = setPreferenceForOwnerRequest.getUserId();
                final INetworkRequest networkRequest = patchRequestObject(mNetworkUtils.setPreferenceForOwnerURL(userId), ApiNameConstant.SET_OWNER_PREFERENCE_API);
                // The parameter is attached to the request object before patch sends it.
                addQueryParamForSetPreferenceForOwner(networkRequest, setPreferenceForOwnerRequest.getQueryConfig());
                final String setPreferenceForOwnerResponse = patch(networkRequest, buildMapForSetPreferenceForOwner(setPreferenceForOwnerRequest), new GenericType<>(String.class));
                recordMetrics("CommsContacts.SetPreferenceForOwner.Success");
                setPreferenceForOwnerResponseObservable.onNext(setPreferenceForOwnerResponse);
                setPreferenceForOwnerResponseObservable.onCompleted();
            } catch (NetworkException | AuthException e) {
                LOG.e("Error while handling SetPreferenceForOwner service call. ", e);
                recordMetrics("CommsContacts.SetPreferenceForOwner.Error");
                setPreferenceForOwnerResponseObservable.onError(e);
            } catch (Exception e) {
                LOG.e("Unknown exception while handling SetPreferenceForOwner service call. ", e);
                recordMetrics("CommsContacts.SetPreferenceForOwner.Failure");
                setPreferenceForOwnerResponseObservable.onError(e);
            }
        });
    }
}
