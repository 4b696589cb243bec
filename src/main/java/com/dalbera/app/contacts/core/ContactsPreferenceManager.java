package com.dalbera.app.contacts.core;

import com.dalbera.app.contacts.api.PreferenceApiHandler;
import com.dalbera.app.contacts.interfaces.models.apis.getpreferenceforowner.GetPreferenceForOwnerRequest;
import com.dalbera.app.contacts.interfaces.models.apis.getpreferenceforowner.GetPreferenceForOwnerResponse;
import com.dalbera.app.contacts.interfaces.models.apis.setpreferenceforowner.SetPreferenceForOwnerRequest;
import com.dalbera.app.contacts.interfaces.models.apis.setpreferenceforowner.SetPreferenceForOwnerResponse;

import rx.Observable;

/**
 * To use PreferenceApiHandler instance.
 * ContactsPreferenceManager holds all the APIs related to contact access preference.
 */
public class ContactsPreferenceManager {

    /**
     * Package-private so the generated members injector can assign it; it stays null until
     * injection, and calls made before that throw NullPointerException.
     */
    PreferenceApiHandler mPreferenceApiHandler;

    /**
     * Get preference for the current user to access anyone's contact list.
     *
     * @param request to check for which user we are getting preference
     * @return {@link GetPreferenceForOwnerResponse} response for preference a user has for others to access his/her contact list
     */
    public Observable<GetPreferenceForOwnerResponse> getPreferenceForOwner(GetPreferenceForOwnerRequest request) {
        // Delegates directly to the handler, so subscription timing and errors follow the
        // handler's Observable.
        return mPreferenceApiHandler.getPreferenceForOwner(request);
    }

    /**
     * Set preference for the current user to access anyone's contact list.
     *
     * @param request holds the preference to update
     * @return {@link SetPreferenceForOwnerResponse} response object for setting preference for current user
     */
    public Observable<SetPreferenceForOwnerResponse> setPreferenceForOwner(SetPreferenceForOwnerRequest request) {
        // Delegates directly to the handler without any local validation of the request.
        return mPreferenceApiHandler.setPreferenceForOwner(request);
    }

}
