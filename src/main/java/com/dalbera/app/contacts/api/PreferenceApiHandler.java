/*
 * Groups six preference API actions behind one object built from injected concrete action classes:
 * a get and a set each for contact, contact-identity and owner preferences. The fields hold them
 * typed as AbstractContactApiAction, so a call goes through performAction, which hands the request
 * to the action's handleAction and returns its Observable unchanged. Owner preferences are read
 * and written through the two public methods, each a one-line forward to its action.
 */
package com.dalbera.app.contacts.api;

import com.dalbera.app.contacts.api.preference.GetContactIdentityPreferenceApi;
import com.dalbera.app.contacts.api.preference.GetContactPreferenceApi;
import com.dalbera.app.contacts.api.preference.GetPreferenceForOwnerApi;
import com.dalbera.app.contacts.api.preference.SetContactIdentityPreferenceApi;
import com.dalbera.app.contacts.api.preference.SetContactPreferenceApi;
import com.dalbera.app.contacts.api.preference.SetPreferenceForOwnerApi;
import com.dalbera.app.contacts.interfaces.models.apis.getcontactpreference.GetContactPreferenceRequest;
import com.dalbera.app.contacts.interfaces.models.apis.getcontactpreference.GetContactPreferenceResponse;
import com.dalbera.app.contacts.interfaces.models.apis.getpreferenceforowner.GetPreferenceForOwnerRequest;
import com.dalbera.app.contacts.interfaces.models.apis.getpreferenceforowner.GetPreferenceForOwnerResponse;
import com.dalbera.app.contacts.interfaces.models.apis.getuserpreference.GetContactIdentityPreferenceRequest;
import com.dalbera.app.contacts.interfaces.models.apis.getuserpreference.GetContactIdentityPreferenceResponse;
import com.dalbera.app.contacts.interfaces.models.apis.setcontactpreference.SetContactPreferenceRequest;
import com.dalbera.app.contacts.interfaces.models.apis.setcontactpreference.SetContactPreferenceResponse;
import com.dalbera.app.contacts.interfaces.models.apis.setpreferenceforowner.SetPreferenceForOwnerRequest;
import com.dalbera.app.contacts.interfaces.models.apis.setpreferenceforowner.SetPreferenceForOwnerResponse;
import com.dalbera.app.contacts.interfaces.models.apis.setuserpreference.SetContactIdentityPreferenceRequest;
import com.dalbera.app.contacts.interfaces.models.apis.setuserpreference.SetContactIdentityPreferenceResponse;

import rx.Observable;

public class PreferenceApiHandler {
    /**
     * Contact-level pair. Each field's generic types tie it to one request model and one response
     * model, so the constructor only accepts a matching concrete action.
     */
    private final AbstractContactApiAction<GetContactPreferenceRequest, GetContactPreferenceResponse> mGetContactPreferenceApi;
    private final AbstractContactApiAction<SetContactPreferenceRequest, SetContactPreferenceResponse> mSetContactPreference;

    /**
     * Contact-identity pair, whose request and response models live in the getuserpreference and
     * setuserpreference packages.
     */
    private final AbstractContactApiAction<GetContactIdentityPreferenceRequest,
            GetContactIdentityPreferenceResponse> mGetContactIdentityPreferenceApi;
    private final AbstractContactApiAction<SetContactIdentityPreferenceRequest,
            SetContactIdentityPreferenceResponse> mSetContactIdentityPreferenceApi;

    /**
     * Owner-level pair, read and written by the public methods below.
     */
    private final AbstractContactApiAction<GetPreferenceForOwnerRequest,
            GetPreferenceForOwnerResponse> mGetPreferenceForOwnerApi;
    private final AbstractContactApiAction<SetPreferenceForOwnerRequest,
            SetPreferenceForOwnerResponse> mSetPreferenceForOwnerApi;

    public PreferenceApiHandler(final GetContactPreferenceApi getContactPreferenceApi,
                                final SetContactPreferenceApi setContactPreferenceApi,
                                final GetContactIdentityPreferenceApi getContactIdentityPreferenceApi,
                                final SetContactIdentityPreferenceApi setContactIdentityPreferenceApi,
                                final GetPreferenceForOwnerApi getPreferenceForOwnerApi,
                                final SetPreferenceForOwnerApi setPreferenceForOwnerApi) {
        // The order of these assignments does not matter, since each final field is set once. With
        // no null checks here, a null owner action shows up as a NullPointerException on the first
        // getPreferenceForOwner or setPreferenceForOwner call.
        mSetContactPreference = setContactPreferenceApi;
        mGetContactPreferenceApi = getContactPreferenceApi;

        mGetContactIdentityPreferenceApi = getContactIdentityPreferenceApi;
        mSetContactIdentityPreferenceApi = setContactIdentityPreferenceApi;

        mGetPreferenceForOwnerApi = getPreferenceForOwnerApi;
        mSetPreferenceForOwnerApi = setPreferenceForOwnerApi;
    }

    /**
     * Returns the action's Observable as is. When the request runs, and on which thread, depend on
     * how handleAction builds it.
     */
    public Observable<GetPreferenceForOwnerResponse> getPreferenceForOwner(
            final GetPreferenceForOwnerRequest getPreferenceForOwnerRequest) {
        return mGetPreferenceForOwnerApi.performAction(getPreferenceForOwnerRequest);
    }

    /**
     * Uses the separate set action, so reads and writes go through different objects and share no
     * state held by this class.
     */
    public Observable<SetPreferenceForOwnerResponse> setPreferenceForOwner(
            final SetPreferenceForOwnerRequest setPreferenceForOwnerRequest) {
        return mSetPreferenceForOwnerApi.performAction(setPreferenceForOwnerRequest);
    }
}
