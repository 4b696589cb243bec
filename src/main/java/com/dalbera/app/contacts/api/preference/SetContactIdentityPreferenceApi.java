/*
 * Writes a contact identity preference through the preference gateway and reports success as a
 * response flag. handleSetContactAction maps the gateway's completion value to a success response
 * and logs failures at error level, and handleAction runs and delivers on the computation
 * scheduler.
 */
package com.dalbera.app.contacts.api.preference;

import android.content.SharedPreferences;

import com.dalbera.app.contacts.api.AbstractContactApiAction;
import com.dalbera.app.contacts.common.network.gateway.PreferenceServiceGateway;
import com.dalbera.app.contacts.common.utils.ContactsLogger;
import com.dalbera.app.contacts.interfaces.models.apis.setuserpreference.SetContactIdentityPreferenceRequest;
import com.dalbera.app.contacts.interfaces.models.apis.setuserpreference.SetContactIdentityPreferenceResponse;

import rx.Observable;
import rx.schedulers.Schedulers;

public class SetContactIdentityPreferenceApi
        extends AbstractContactApiAction<SetContactIdentityPreferenceRequest, SetContactIdentityPreferenceResponse> {
    private static final ContactsLogger LOG = ContactsLogger.getLogger("TAG", SetContactIdentityPreferenceApi.class);
    private final PreferenceServiceGateway mPreferenceServiceGateway;

    public SetContactIdentityPreferenceApi(
            final SharedPreferences sharedPreferences,
            final PreferenceServiceGateway preferenceServiceGateway) {
        super(sharedPreferences);
        this.mPreferenceServiceGateway = preferenceServiceGateway;
    }

    private Observable<SetContactIdentityPreferenceResponse> handleSetContactAction(
            final SetContactIdentityPreferenceRequest setIdentityPreferenceRequest) {
        // Whatever the gateway emits is ignored. Every emission maps to success true, and a failed
        // write arrives as an Observable error rather than as a response with success false.
        return mPreferenceServiceGateway.setIdentityPreference(setIdentityPreferenceRequest)
                .map(nothing -> {
                    // A new response is created per emission, so nothing is shared across calls.
                    final SetContactIdentityPreferenceResponse setIdentityPreferenceResponse = new SetContactIdentityPreferenceResponse();
                    setIdentityPreferenceResponse.setSuccess(true);
                    return setIdentityPreferenceResponse;
                }).doOnError((t) -> LOG.e("Failed to set contact identity preference. ", t));
    }

    /**
     * Entry point: the success response or the logged error reaches the subscriber on a
     * computation thread, not the calling thread.
     */
    @Override
    protected Observable<SetContactIdentityPreferenceResponse> handleAction(final SetContactIdentityPreferenceRequest request) {
        return handleSetContactAction(request)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation());
    }
}
