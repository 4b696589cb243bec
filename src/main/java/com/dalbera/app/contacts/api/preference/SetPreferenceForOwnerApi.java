/*
 * Writes an owner-level preference. Before the write, the request is completed with a namespace
 * and a target derived from the preference's key, using the device id and client-dependent values
 * from PreferenceUtils. The filled-in request then goes to the preference gateway, and each
 * completion maps to a success response. A ClientNotSupportedException during that derivation
 * becomes an error Observable, and handleAction runs and delivers on the computation scheduler.
 */
package com.dalbera.app.contacts.api.preference;

import android.content.SharedPreferences;

import com.dalbera.app.contacts.api.AbstractContactApiAction;
import com.dalbera.app.contacts.common.exceptions.ClientNotSupportedException;
import com.dalbera.app.contacts.common.network.gateway.PreferenceServiceGateway;
import com.dalbera.app.contacts.common.utils.ContactsLogger;
import com.dalbera.app.contacts.common.utils.PreferenceUtils;
import com.dalbera.app.contacts.interfaces.models.apis.setpreferenceforowner.SetPreferenceForOwnerRequest;
import com.dalbera.app.contacts.interfaces.models.apis.setpreferenceforowner.SetPreferenceForOwnerResponse;
import com.dalbera.app.contacts.interfaces.models.data.enums.ContactsOwnerPreferenceTarget;
import com.dalbera.app.contacts.interfaces.models.data.enums.PreferenceNameSpace;
import com.dalbera.app.contacts.interfaces.models.data.preference.contactownerpreference.ContactOwnerPreferenceKey;

import rx.Observable;
import rx.schedulers.Schedulers;

public class SetPreferenceForOwnerApi
        extends AbstractContactApiAction<SetPreferenceForOwnerRequest, SetPreferenceForOwnerResponse> {
    private static final ContactsLogger LOG = ContactsLogger.getLogger("TAG", SetPreferenceForOwnerApi.class);
    private final PreferenceServiceGateway mPreferenceServiceGateway;
    private final PreferenceUtils mPreferenceUtils;
    /**
     * Becomes the write target only for the CONTACT_IMPORT key.
     */
    private final String mDeviceId;

    public SetPreferenceForOwnerApi(
            final SharedPreferences sharedPreferences,
            final String deviceId,
            PreferenceUtils preferenceUtils,
            final PreferenceServiceGateway preferenceServiceGateway) {
        super(sharedPreferences);
        this.mDeviceId = deviceId;
        this.mPreferenceUtils = preferenceUtils;
        this.mPreferenceServiceGateway = preferenceServiceGateway;
    }

    /**
     * Needs getPreference() to be non-null, since the key is read from it. CONTACT_IMPORT gets the
     * client's namespace and the device id. PHONE_NUMBER_VERIFIED gets the fixed namespace
     * constant and the client's target. The last two keys get that constant and the ALL target.
     * Any other key throws IllegalStateException, and a null key throws NullPointerException; both
     * escape uncaught from handleAction.
     */
    private SetPreferenceForOwnerRequest getUpdatedRequest(SetPreferenceForOwnerRequest setPreferenceForOwnerRequest)
            throws ClientNotSupportedException {
        ContactOwnerPreferenceKey preferenceKey = setPreferenceForOwnerRequest.getPreference().getPreferenceKey();
        final PreferenceNameSpace preferenceNameSpace;
        final String target;
        switch (preferenceKey) {
            case CONTACT_IMPORT:
                preferenceNameSpace = mPreferenceUtils.getPreferenceNameSpaceForClient();
                target = mDeviceId;
                break;
            case PHONE_NUMBER_VERIFIED:
                preferenceNameSpace = PreferenceNameSpace.AMAZON;
                target = mPreferenceUtils.getContactsOwnerPreferenceTargetForClient().getValue();
                break;
            case AMAZON_CONTACTS:
            case AUTO_DISCOVERY:
                preferenceNameSpace = PreferenceNameSpace.AMAZON;
                target = ContactsOwnerPreferenceTarget.ALL.getValue();
                break;
            default:
                throw new IllegalStateException("Unexpected ContactOwnerPreferenceKey value: " + preferenceKey);
        }
        // The caller's request object is mutated and returned, so updatedRequest below is the same
        // instance with namespace and target filled in.
        setPreferenceForOwnerRequest.setTarget(target);
        setPreferenceForOwnerRequest.setPreferenceNameSpace(preferenceNameSpace);
        return setPreferenceForOwnerRequest;
    }

    private Observable<SetPreferenceForOwnerResponse> handleSetPreferenceForOwnerAction(
            final SetPreferenceForOwnerRequest setPreferenceForOwnerRequest) {
        final SetPreferenceForOwnerRequest updatedRequest;
        // Only ClientNotSupportedException is caught and converted; other exceptions from
        // getUpdatedRequest propagate to the caller of handleAction.
        try {
            updatedRequest = getUpdatedRequest(setPreferenceForOwnerRequest);
        } catch (ClientNotSupportedException e) {
            // This error path skips the doOnError logger, so the failure is not logged here.
            return Observable.error(e);
        }
        // Any gateway emission maps to success true; a failed write surfaces as a logged
        // Observable error.
        return mPreferenceServiceGateway.setPreferenceForOwner(updatedRequest)
                .map(nothing -> {
                    final SetPreferenceForOwnerResponse setPreferenceForOwnerResponse = new SetPreferenceForOwnerResponse();
                    setPreferenceForOwnerResponse.setSuccess(true);
                    return setPreferenceForOwnerResponse;
                }).doOnError((t) -> LOG.e("Failed to set preference for owner. ", t));
    }

    /**
     * Entry point: the response or the error is delivered to the subscriber on a computation
     * thread.
     */
    @Override
    protected Observable<SetPreferenceForOwnerResponse> handleAction(final SetPreferenceForOwnerRequest request) {
        return handleSetPreferenceForOwnerAction(request)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation());
    }
}
