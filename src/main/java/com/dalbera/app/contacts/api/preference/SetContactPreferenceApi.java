/*
 * Writes a single contact's preference through the preference gateway and turns completion into a
 * response whose success flag is true. handleSetContactAction does the mapping and logs failures,
 * and handleAction puts subscription and delivery on the computation scheduler.
 */
package com.dalbera.app.contacts.api.preference;

import android.content.SharedPreferences;

import com.dalbera.app.contacts.api.AbstractContactApiAction;
import com.dalbera.app.contacts.common.network.gateway.PreferenceServiceGateway;
import com.dalbera.app.contacts.common.utils.ContactsLogger;
import com.dalbera.app.contacts.interfaces.models.apis.setcontactpreference.SetContactPreferenceRequest;
import com.dalbera.app.contacts.interfaces.models.apis.setcontactpreference.SetContactPreferenceResponse;

import rx.Observable;
import rx.schedulers.Schedulers;

public class SetContactPreferenceApi
        extends AbstractContactApiAction<SetContactPreferenceRequest, SetContactPreferenceResponse> {
    private static final ContactsLogger LOG = ContactsLogger.getLogger("TAG", SetContactPreferenceApi.class);
    private final PreferenceServiceGateway mPreferenceServiceGateway;

    public SetContactPreferenceApi(
            final SharedPreferences sharedPreferences,
            final PreferenceServiceGateway preferenceServiceGateway) {
        super(sharedPreferences);
        this.mPreferenceServiceGateway = preferenceServiceGateway;
    }

    private Observable<SetContactPreferenceResponse> handleSetContactAction(
            final SetContactPreferenceRequest setContactPreferenceRequest) {
        // The gateway's emitted value carries nothing used here. Success is inferred from an
        // emission arriving, and any failure is passed on as an error after logging, never as
        // success false.
        return mPreferenceServiceGateway.setContactPreference(setContactPreferenceRequest)
                .map(nothing -> {
                    // A fresh response is built per emission.
                    final SetContactPreferenceResponse setContactPreferenceResponse = new SetContactPreferenceResponse();
                    setContactPreferenceResponse.setSuccess(true);
                    return setContactPreferenceResponse;
                }).doOnError((t) -> LOG.e("Failed to set contact preference. ", t));
    }

    /**
     * Entry point: callers observe the result or the error on a computation thread.
     */
    @Override
    protected Observable<SetContactPreferenceResponse> handleAction(final SetContactPreferenceRequest request) {
        return handleSetContactAction(request)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation());
    }
}
