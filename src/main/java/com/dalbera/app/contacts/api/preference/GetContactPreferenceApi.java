/*
 * Reads one contact's preference from the preference gateway, converts the raw key/value pair into
 * a typed ContactPreference and returns it together with the target id from the request.
 * handleGetContactPreferenceAction builds the response and logs failures, and handleAction sets
 * both subscription and delivery to the computation scheduler.
 */
package com.dalbera.app.contacts.api.preference;

import android.content.SharedPreferences;

import com.dalbera.app.contacts.api.AbstractContactApiAction;
import com.dalbera.app.contacts.common.models.server.PreferenceResponse;
import com.dalbera.app.contacts.common.network.gateway.PreferenceServiceGateway;
import com.dalbera.app.contacts.common.utils.ContactsLogger;
import com.dalbera.app.contacts.interfaces.models.apis.getcontactpreference.GetContactPreferenceRequest;
import com.dalbera.app.contacts.interfaces.models.apis.getcontactpreference.GetContactPreferenceResponse;
import com.dalbera.app.contacts.interfaces.models.data.preference.contactpreference.ContactPreference;

import rx.Observable;
import rx.schedulers.Schedulers;

public class GetContactPreferenceApi
        extends AbstractContactApiAction<GetContactPreferenceRequest, GetContactPreferenceResponse> {
    private static final ContactsLogger LOG = ContactsLogger.getLogger("TAG", GetContactPreferenceApi.class);
    private final PreferenceServiceGateway mPreferenceServiceGateway;

    public GetContactPreferenceApi(
            final SharedPreferences sharedPreferences,
            final PreferenceServiceGateway preferenceServiceGateway) {
        super(sharedPreferences);
        this.mPreferenceServiceGateway = preferenceServiceGateway;
    }

    /**
     * Typing is delegated to the ContactPreference factory, which resolves from the key and value
     * together; unknown pairs are handled by that factory.
     */
    private ContactPreference buildContactPreferenceResponse(
            final PreferenceResponse preferenceResponse) {
        return ContactPreference.getContactPreferenceForKeyAndValue(preferenceResponse.getKey(),
                preferenceResponse.getValue());
    }

    private Observable<GetContactPreferenceResponse> handleGetContactPreferenceAction(
            final GetContactPreferenceRequest getContactPreferenceRequest) {
        return mPreferenceServiceGateway.getContactPreference(getContactPreferenceRequest)
                .map(preferenceResponse -> {
                    final GetContactPreferenceResponse getContactPreferenceResponse = new GetContactPreferenceResponse();
                    getContactPreferenceResponse.setPreference(buildContactPreferenceResponse(preferenceResponse));
                    // The target id is copied from the request captured by this lambda rather than
                    // read from the PreferenceResponse, so each response carries exactly the id
                    // that was asked for and callers can match answers to contacts.
                    getContactPreferenceResponse.setTargetId(getContactPreferenceRequest.getTargetId());
                    return getContactPreferenceResponse;
                }).doOnError((t) -> LOG.e("Failed to get contact preference. ", t));
    }

    /**
     * Entry point: results and errors reach the subscriber on a computation thread.
     */
    @Override
    protected Observable<GetContactPreferenceResponse> handleAction(final GetContactPreferenceRequest request) {
        return handleGetContactPreferenceAction(request)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation());
    }
}
