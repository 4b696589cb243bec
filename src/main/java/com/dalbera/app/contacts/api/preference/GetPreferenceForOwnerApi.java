/*
 * Reads the owner's preferences for one preference key. First, getQueryConfig fills the request's
 * query config with a namespace and a target chosen from that key; then the preference gateway is
 * called, and each returned owner preference is converted into a typed Preference. The query
 * config must be filled before the gateway call, because it is written into the request in place.
 * A ClientNotSupportedException from the client-dependent lookups becomes an error Observable
 * instead of a thrown exception. The device id and PreferenceUtils serve only this key-based
 * choice.
 */
package com.dalbera.app.contacts.api.preference;

import android.content.SharedPreferences;

import com.dalbera.app.contacts.api.AbstractContactApiAction;
import com.dalbera.app.contacts.common.exceptions.ClientNotSupportedException;
import com.dalbera.app.contacts.common.models.server.PreferenceForOwnerResponse;
import com.dalbera.app.contacts.common.network.gateway.PreferenceServiceGateway;
import com.dalbera.app.contacts.common.utils.ContactsLogger;
import com.dalbera.app.contacts.common.utils.PreferenceUtils;
import com.dalbera.app.contacts.interfaces.models.apis.getpreferenceforowner.GetPreferenceForOwnerQueryConfig;
import com.dalbera.app.contacts.interfaces.models.apis.getpreferenceforowner.GetPreferenceForOwnerRequest;
import com.dalbera.app.contacts.interfaces.models.apis.getpreferenceforowner.GetPreferenceForOwnerResponse;
import com.dalbera.app.contacts.interfaces.models.data.enums.ContactsOwnerPreferenceTarget;
import com.dalbera.app.contacts.interfaces.models.data.enums.PreferenceNameSpace;
import com.dalbera.app.contacts.interfaces.models.data.preference.contactownerpreference.ContactOwnerPreference;
import com.dalbera.app.contacts.interfaces.models.data.preference.contactownerpreference.ContactOwnerPreferenceKey;
import com.dalbera.app.contacts.interfaces.models.data.preference.contactownerpreference.Preference;

import java.util.List;
import java.util.stream.Collectors;

import rx.Observable;
import rx.schedulers.Schedulers;

public class GetPreferenceForOwnerApi
        extends AbstractContactApiAction<GetPreferenceForOwnerRequest, GetPreferenceForOwnerResponse> {
    private static final ContactsLogger LOG = ContactsLogger.getLogger("TAG", GetPreferenceForOwnerApi.class);
    private final PreferenceServiceGateway mPreferenceServiceGateway;
    /**
     * Supplies the client-dependent namespace and target; both calls used here can throw
     * ClientNotSupportedException.
     */
    private final PreferenceUtils mPreferenceUtils;
    /**
     * Used as the query target only for the CONTACT_IMPORT key.
     */
    private final String mDeviceId;

    public GetPreferenceForOwnerApi(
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
     * Maps owner preferences one-to-one and keeps their order, so an empty server list gives an
     * empty result list.
     */
    private List<Preference> buildContactPreferenceListForOwner(
            final PreferenceForOwnerResponse preferencesForOwnerResponse) {
        return preferencesForOwnerResponse.getPreferences().stream().map(preferenceForOwner -> {
            // The server sends the namespace as a raw value; it is turned back into the enum
            // through PreferenceNameSpace's lookup, while the target string below is copied
            // unchanged.
            final PreferenceNameSpace preferenceNameSpace = PreferenceNameSpace.getPreferenceNameSpaceKeyForValue(preferenceForOwner.getNamespace());
            final Preference preference = new Preference();
            preference.setPreferenceNameSpace(preferenceNameSpace);
            preference.setPreference(ContactOwnerPreference.getContactPreferenceForKeyAndValue(preferenceForOwner.getKey(), preferenceForOwner.getValue()));
            preference.setTarget(preferenceForOwner.getTarget());
            return preference;
        }).collect(Collectors.toList());
    }

    /**
     * Chooses namespace and target per key. CONTACT_IMPORT uses the client's namespace with the
     * device id as target. PHONE_NUMBER_VERIFIED uses the fixed namespace constant with the
     * client's target. The last two keys use that constant with the ALL target. Any other key
     * throws IllegalStateException, and a null key throws NullPointerException at the switch.
     * Neither is caught by the caller, so both escape handleAction directly instead of arriving as
     * an error Observable.
     */
    private GetPreferenceForOwnerQueryConfig getQueryConfig(
            ContactOwnerPreferenceKey contactOwnerPreferenceKey,
            GetPreferenceForOwnerQueryConfig getPreferenceForOwnerQueryConfig)
            throws ClientNotSupportedException {
        final PreferenceNameSpace preferenceNameSpace;
        final String target;
        switch (contactOwnerPreferenceKey) {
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
                throw new IllegalStateException("Unexpected ContactOwnerPreferenceKey value: " + contactOwnerPreferenceKey);
        }
        // A config supplied by the caller is reused, so any other settings it holds survive and
        // only namespace and target are overwritten; a null config is replaced with a new one.
        if (getPreferenceForOwnerQueryConfig == null) {
            getPreferenceForOwnerQueryConfig = new GetPreferenceForOwnerQueryConfig();
        }
        getPreferenceForOwnerQueryConfig.setPreferenceNameSpace(preferenceNameSpace);
        getPreferenceForOwnerQueryConfig.setTarget(target);
        return getPreferenceForOwnerQueryConfig;
    }

    private Observable<GetPreferenceForOwnerResponse> handleGetPreferenceForOwnerAction(
            final GetPreferenceForOwnerRequest getPreferenceForOwnerRequest) {
        // The request object is changed in place, so the same request instance carries the
        // resolved config into the gateway call.
        try {
            getPreferenceForOwnerRequest.setQueryConfig(
                    getQueryConfig(getPreferenceForOwnerRequest.getPreferenceKey(),
                            getPreferenceForOwnerRequest.getQueryConfig()));
        } catch (ClientNotSupportedException e) {
            // Reported through the stream rather than thrown; the doOnError logger below is not
            // attached on this path, so this failure is not logged here.
            return Observable.error(e);
        }
        // The gateway is called only after the query config has been filled in.
        return mPreferenceServiceGateway.getPreferenceForOwner(getPreferenceForOwnerRequest)
                .map(preferencesForOwnerResponse -> {
                    final GetPreferenceForOwnerResponse getPreferenceForOwnerResponse = new GetPreferenceForOwnerResponse();
                    getPreferenceForOwnerResponse.setPreferenceList(buildContactPreferenceListForOwner(preferencesForOwnerResponse));
                    return getPreferenceForOwnerResponse;
                }).doOnError((t) -> LOG.e("Failed to get preference for owner. ", t));
    }

    /**
     * Entry point: results and gateway errors are delivered on a computation thread.
     */
    @Override
    protected Observable<GetPreferenceForOwnerResponse> handleAction(final GetPreferenceForOwnerRequest request) {
        return handleGetPreferenceForOwnerAction(request)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation());
    }
}
