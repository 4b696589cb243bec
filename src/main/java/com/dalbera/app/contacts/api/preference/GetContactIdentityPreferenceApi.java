/*
 * Reads the contact identity preference from the preference gateway and turns the raw key/value
 * pair it returns into a typed ContactIdentityPreference inside a fresh response.
 * handleGetIdentityPreferenceAction does the mapping and logs failures at error level, and
 * handleAction puts subscription and delivery on the computation scheduler.
 */
package com.dalbera.app.contacts.api.preference;

import android.content.SharedPreferences;

import com.dalbera.app.contacts.api.AbstractContactApiAction;
import com.dalbera.app.contacts.common.models.server.PreferenceResponse;
import com.dalbera.app.contacts.common.network.gateway.PreferenceServiceGateway;
import com.dalbera.app.contacts.common.utils.ContactsLogger;
import com.dalbera.app.contacts.interfaces.models.apis.getuserpreference.GetContactIdentityPreferenceRequest;
import com.dalbera.app.contacts.interfaces.models.apis.getuserpreference.GetContactIdentityPreferenceResponse;
import com.dalbera.app.contacts.interfaces.models.data.preference.identitypreference.ContactIdentityPreference;

import rx.Observable;
import rx.schedulers.Schedulers;

public class GetContactIdentityPreferenceApi
        extends AbstractContactApiAction<GetContactIdentityPreferenceRequest, GetContactIdentityPreferenceResponse> {
    private static final ContactsLogger LOG = ContactsLogger.getLogger("TAG", GetContactIdentityPreferenceApi.class);
    private final PreferenceServiceGateway mPreferenceServiceGateway;

    public GetContactIdentityPreferenceApi(
            final SharedPreferences sharedPreferences,
            final PreferenceServiceGateway preferenceServiceGateway) {
        super(sharedPreferences);
        this.mPreferenceServiceGateway = preferenceServiceGateway;
    }

    /**
     * The typed value is resolved by the ContactIdentityPreference factory from both key and value
     * together; what comes back for an unrecognised pair is decided by that factory, not here.
     */
    private ContactIdentityPreference buildIdentityPreferenceResponse(
            final PreferenceResponse preferenceResponse) {
        return ContactIdentityPreference.getIdentityPreferenceForKeyAndValue(preferenceResponse.getKey(),
                preferenceResponse.getValue());
    }

    private Observable<GetContactIdentityPreferenceResponse> handleGetIdentityPreferenceAction(
            final GetContactIdentityPreferenceRequest getIdentityPreferenceRequest) {
        return mPreferenceServiceGateway.getIdentityPreference(getIdentityPreferenceRequest)
                .map(preferenceResponse -> {
                    final GetContactIdentityPreferenceResponse getIdentityPreferenceResponse = new GetContactIdentityPreferenceResponse();
                    getIdentityPreferenceResponse.setPreference(buildIdentityPreferenceResponse(preferenceResponse));
                    return getIdentityPreferenceResponse;
                }).doOnError((t) -> LOG.e("Failed to get contact identity preference. ", t));
    }

    /**
     * Entry point: the response, or the logged error, is delivered to the subscriber on a
     * computation thread.
     */
    @Override
    protected Observable<GetContactIdentityPreferenceResponse> handleAction(final GetContactIdentityPreferenceRequest request) {
        return handleGetIdentityPreferenceAction(request)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation());
    }
}
