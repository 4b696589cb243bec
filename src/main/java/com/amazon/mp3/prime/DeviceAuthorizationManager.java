package com.amazon.mp3.prime;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.AccountRequestUtil;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.net.stratus.StratusRequest;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.DataNotReadyException;
import com.amazon.music.account.Device;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceAuthorizationManager {

    /**
     * The enum of all possible values of the AuthorizationState field in stratus getDevice response
     */
    public enum AuthorizationAvailability {
        AUTHORIZABLE("AUTHORIZABLE"),
        DEAUTHORIZABLE("DEAUTHORIZABLE"),
        TRANSFERRABLE("TRANSFERRABLE"),
        NONTRANSFERRABLE("NONTRANSFERRABLE"),
        UNKNOWN("UNKNOWN");

        private final String mAuthState;

        AuthorizationAvailability(String availability) {
            mAuthState = availability;
        }

        @Override
        public String toString() {
            return this.mAuthState;
        }
    }

    /**
     * The enum of all possible values of AuthorizationState field in stratus authorizeDevice
     * response
     */
    public enum CurrentAuthorizationState {
        AUTHORIZED("AUTHORIZED"),
        DEAUTHORIZED("DEAUTHORIZED"),
        NEVER_AUTHORIZED("NEVER_AUTHORIZED");

        private final String mAuthState;

        CurrentAuthorizationState(String currentAuthState) {
            mAuthState = currentAuthState;
        }

        @Override
        public String toString() {
            return this.mAuthState;
        }
    }

    /**
     * Seconds in 30 minutes, aka half an hour
     */
    private long REFRESH_TIME = 30 * 60;

    private static String TAG = DeviceAuthorizationManager.class.getSimpleName();

    /**
     * Holds the application context
     */
    private Context mContext;

    private static DeviceAuthorizationManager sInstance;

    /**
     * This is used to check if DeviceAuthorizationManager has made one auto-authorization attempt
     * (after app launching).
     */
    private boolean mHasAttemptedAutoAuthorization;

    /**
     * Private constructor for singleton
     */
    private DeviceAuthorizationManager() {
        mContext = AmazonApplication.getContext();
        mHasAttemptedAutoAuthorization = false;
    }

    /**
     * Builds and executes the given request to stratus
     *
     * @param request the StratusRequest that want to be executed
     * @return the response JSONObject
     */
    private JSONObject execute(StratusRequest request) {
        return execute(request, null);
    }

    /**
     * Builds and executes the given request to stratus
     *
     * @param request    the StratusRequest that want to be executed
     * @param parameters Parameters to be sent to the server. We will also attach the deviceId and
     * deviceType automatically
     * @return the response JSONObject
     */
    private JSONObject execute(StratusRequest request, JSONObject parameters) {
        // A null parameters object is replaced with a new one, and the caller's object is changed
        // in place when given.
        if (parameters == null) {
            parameters = new JSONObject();
        }
        try {
            // we will always want to supply the deviceId and deviceType
            AccountCredentialStorage credStorage = AccountCredentialStorage.get();
            // The device's own type and id are sent both as the caller and as the target.
            parameters.put("deviceType", credStorage.getDeviceType());
            parameters.put("targetDeviceType", credStorage.getDeviceType());
            parameters.put("deviceId", credStorage.getDeviceId());
            parameters.put("targetDeviceId", credStorage.getDeviceId());
            // Only AuthorizeDevice requests ask for the RETRIEVE_ROBIN_CONTENT capability, which
            // isPrimeAuthorized checks for later.
            if (request == StratusRequest.AuthorizeDevice) {
                JSONArray capabilitiesToGrant = new JSONArray();
                capabilitiesToGrant.put("RETRIEVE_ROBIN_CONTENT");
                parameters.put("capabilitiesToGrant", capabilitiesToGrant);
            }
        } catch (JSONException e) {
           logException("Error inserting request parameters", e);
            return null;
        }
        JSONObject response = null;
        // Any failure of the request is logged and turned into a null response, so callers must
        // handle null.
        try {
            response = request.execute(parameters);
        } catch (Exception e) {
            logException("Error obtaining StratusRequest response", e);
        }
        return response;
    }

    /**
     * Gets the authorizeDevice AvailableState field value and save it to shared preferences. If
     * save was successful, return the currentState field in
     * it. If failed, return null.
     *
     * @return the saved currentState
     */
    private CurrentAuthorizationState saveAuthorizedResponse(JSONObject response) {
        // A null response, for example from a failed request, leaves the stored preferences
        // untouched.
        if (response == null) {
            return null;
        }
        try {
            JSONObject deviceInfoObject = response.getJSONObject("device");
            String authStateString =
                    deviceInfoObject.getJSONObject("currentState").getString("deviceAuthState");
            String availableStateString = deviceInfoObject.getJSONObject("availableState")
                    .getString("nextState");
            CurrentAuthorizationState authState = null;

            // This may throw IllegalArgumentException
            authState = CurrentAuthorizationState.valueOf(authStateString);
            // Both keys are written only after currentState parses, so the stored pair always
            // comes from the same response.
            SharedPreferences.Editor editor = getSharedPreference().edit();
            editor.putString("currentState", authStateString);
            editor.putString("availableState", availableStateString);
            // Apply the authorization state changes
            editor.apply();
            return authState;
        } catch (JSONException e) {
            logException("Error parsing response to check if authorized", e);
            return null;
        }
    }

    private AuthorizationAvailability getAvailableAuthorizationState() {
        // A stored value that is not an enum constant makes valueOf throw
        // IllegalArgumentException; with nothing stored, UNKNOWN is returned.
        return AuthorizationAvailability.valueOf(
                getSharedPreference()
                        .getString(
                                "availableState", AuthorizationAvailability.UNKNOWN.toString()));
    }

    private CurrentAuthorizationState getCurrentAuthorizationState() {
        // With nothing stored the device counts as DEAUTHORIZED, so a fresh install or a call
        // after removeAll reads as not authorized.
        return CurrentAuthorizationState.valueOf(
                getSharedPreference()
                        .getString(
                                "currentState",
                                CurrentAuthorizationState.DEAUTHORIZED.toString()));
    }

    public static DeviceAuthorizationManager getInstance() {
        // Lazy creation without synchronization; two threads calling at the same time can each
        // build an instance.
        if (sInstance == null) {
            sInstance = new DeviceAuthorizationManager();
        }
        return sInstance;
    }

    /**
     * Gets the shared preference for this device authorization manager
     *
     * @return the shared preference of this device authorization manager
     */
    private SharedPreferences getSharedPreference () {
        // MODE_MULTI_PROCESS makes the preferences reload across processes on access; every getter
        // goes through here instead of caching the object.
        return mContext.getSharedPreferences(
                "com.amazon.mp3_DeviceAuthorizationManager", 
                Context.MODE_MULTI_PROCESS);
    }

    private void logException(String error, Exception exception) {
        Log.error(TAG, error, exception);
    }

    private void updatePrimeAuthorizationTimestamp() {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        // Stored in seconds (milliseconds / 1000) to match the unit of REFRESH_TIME.
        editor.putLong("isPrimeAuthorizedTimestampSecs",System.currentTimeMillis() / 1000);
        editor.apply();
    }

    /**
     * Sends a authorizeDevice request to stratus to authorize the device
     *
     * @return true if the device is authorized after the request, false otherwise
     */
    public boolean authorizeDevice() {
        JSONObject response = execute(StratusRequest.AuthorizeDevice);
        CurrentAuthorizationState saveAuthorizedResponse = saveAuthorizedResponse(response);
        // Device data is refreshed even when the request failed.
        AccountManagerSingleton.get().updateDevices();

        return (saveAuthorizedResponse == CurrentAuthorizationState.AUTHORIZED);
    }

    /**
     * Attempts to authorize the device as Prime if the account is Prime. If this device is already
     * authorized to music, this is a no-op.
     * <p/>
     * This method will also handle making sure the authorization state in the device authorization
     * manager is up to date.
     *
     * @param context
     *
     * @return true if device is authorized, false otherwise
     */
    public boolean autoAuthorize(final Context context) {

        boolean isAccountAuthorized = false;
        try {
            Device device = AccountManagerSingleton.get().getDevice();
            isAccountAuthorized = (device.getAuthorizationState() ==
                    Device.AuthorizationState.AUTHORIZED);
        } catch (DataNotReadyException e) {
            isAccountAuthorized = false;
        }

        // refresh the authorization state if we think we need to
        if (isAuthorized() != isAccountAuthorized || shouldRefreshPrimeAuthorization()) {
            refresh();
        }

        // if we are already authorized for music then call primeAuthorizeDevice to get prime
        // auth'd if needed
        if (isAuthorized() && !isPrimeAuthorized()) {
            // don't really care if the operation succeeds or not, just that we tried to get
            // prime auth'd
            if (!primeAuthorizeDevice()) {
                Log.error(TAG, "Failed to prime authorize device");
            }
        }

        // Both the stored state and the account's device record must agree before the device is
        // treated as already authorized.
        if (isAuthorized() && isAccountAuthorized) {
            Log.debug(TAG, "Device is already authorized");
            return true;
        }

        // we would previously have attempted an autoauthorize, so lets not
        // attempt another one.
        if (mHasAttemptedAutoAuthorization) {
            return false;
        }

        // UNKNOWN is the value read when no availableState has been stored, so a refresh is tried
        // first. A refresh can still leave it UNKNOWN when signed out or offline.
        if (getAvailableAuthorizationState() == AuthorizationAvailability.UNKNOWN) {
            refresh();
        }

        // if Stratus tells us we should be able to authorize and
        // there are remaining authorizations then autoauthorize
        if (!canAutoAuthorizeDevice()) {
            Log.debug(TAG, "Device in invalid availableState for autoAuthorize");
            mHasAttemptedAutoAuthorization = true;
            return false;
        }

        // Defaults to 3 when the configuration has no value.
        int remainingDeviceThreshold = AmazonApplication.getConfiguration(context)
                .getInteger("num_remaining_device_to_autoauth", 3);

        try {
            // if there are more than the specified threshold (defaulting to 3 if not configured)
            // Then we know we can autoAuth without issue, if it fails we'll ask the user.  If there
            // are less than that many available, then we should always ask the user to avoid trying
            // to deauthorize a device they may want to leave auth'd on.
            if (getRemainingDeviceAuthorizations() > remainingDeviceThreshold
                    && (AccountRequestUtil.getAccountDetails(context).getAccountVerified()
                    || AccountManagerSingleton.get().getUser().isAccountVerified())) {
                if (authorizeDevice()) {
                    Log.info(TAG, "AutoAuthorize Success");
                    mHasAttemptedAutoAuthorization = false;
                    AccountRequestUtil.refreshAndStoreAccountDetailsForCurrentUser(mContext);
                    AccountManagerSingleton.get().updateDevices();
                    return true;
                }
                // Set only after a real authorization attempt fails; if the threshold or
                // verification check fails, the flag stays false and a later call may try again.
                mHasAttemptedAutoAuthorization = true;
            }
        } catch (Exception e) {
            Log.error(TAG, "Exception trying to autoauth", e);
        }
        Log.info(TAG, "AutoAuthorize Fail");
        return false;
    }

    /**
     * Returns true if the device is in a state where we should be able to automatically authorize
     * this device
     */
    public boolean canAutoAuthorizeDevice() {
        // When device data is not ready, the remaining count reads as 0, so this returns false.
        return getAvailableAuthorizationState() == AuthorizationAvailability.AUTHORIZABLE &&
                getRemainingDeviceAuthorizations() > 0;
    }

    /**
     * If the device cannot be transferred
     *
     * @return true if the device cannot be transferred
     */
    public boolean cannotTransferDevice() {
        return getAvailableAuthorizationState() == AuthorizationAvailability.NONTRANSFERRABLE;
    }

    /**
     * @return true if the user has hit their transfer limit for this device
     */
    public boolean deviceTransferLimitReached() {
        // Also true when device data is not ready, since the count then reads as 0.
        return getRemainingDeviceAuthorizations() <= 0;
    }

    /**
     * Get the number of devices that can have prime content downloaded
     */
    public int getPrimeDeviceLimit() {
        try {
            return AccountManagerSingleton.get().getDeviceCapabilities()
                .getMaxCatalogDeviceAuthorizations();
        } catch (DataNotReadyException e) {
            // if the data isn't ready just return the default
            return 4;
        }
    }

    /**
     * Returns the number of remaining authorizations
     *
     * @return int corresponding the remaining authorizations
     */
    public int getRemainingDeviceAuthorizations() {
        try {
            return AccountManagerSingleton.get().getDeviceAuthorizations()
                    .getRemainingLibraryDeviceAuthorizations();
        } catch (DataNotReadyException e) {
            // Not-ready data counts as no remaining authorizations, which blocks automatic
            // authorization.
            return 0;
        }
    }

    /**
     * @return true if APK believes it is authorized to play music, false otherwise
     */
    public boolean isAuthorized() {
        return (getCurrentAuthorizationState() == CurrentAuthorizationState.AUTHORIZED);
    }

    /**
     * @return true if APK believes it is authorized to download Prime content
     */
    public boolean isPrimeAuthorized() {
        try {
            if (AccountManagerSingleton.get().getDevice().getCapabilities()
                    .contains(Device.Capability.RETRIEVE_ROBIN_CONTENT)) {
                return true;
            } else {
                return false;
            }
        } catch (DataNotReadyException e) {
            return false;
        }
    }

    /**
     * Attempts to authorize the device as Prime if the account is Prime. If this succeeds or if the
     * device was already authorized, true is returned. If device is either not Prime or not
     * authorized as Prime then false is returned
     *
     * @return true if the device is prime authorized, false otherwise.
     */
    public boolean primeAuthorizeDevice() {
        boolean retVal = false;
        // The timestamp is written before the request, so a failed catalog authorization still
        // holds off the next refresh for REFRESH_TIME.
        updatePrimeAuthorizationTimestamp();
        retVal = AccountManagerSingleton.get().catalogAuthorizeDevice();
        return retVal;
    }

    /**
     * Use this method to refresh the current authorization state. It will call a 'getDevice' method
     * to stratus, and then save the authorizeDevice AvailableState field.
     */
    public void refresh() {
        // Without sign-in, connectivity and cloud support, nothing is fetched or timestamped, and
        // the stored state stays as it was.
        if (AccountCredentialUtil.get().isSignedIn() &&
                ConnectivityUtil.hasAnyInternetConnection() &&
                AmazonApplication.getCapabilities().shouldCloudBeSupported())
        {
            JSONObject response = execute(StratusRequest.RetrieveDevice);
            saveAuthorizedResponse(response);
            AccountManagerSingleton.get().updateDevices();
            // The timestamp is updated even if the response was null or could not be parsed, which
            // delays the next time-based refresh.
            updatePrimeAuthorizationTimestamp();
        } else {
            Log.info(TAG, "Device Authorization not refreshed");
        }
    }

    /**
     * Removes all the object settings from shared preference
     */
    public void removeAll() {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.clear();
        // commit is synchronous, unlike the apply calls elsewhere, so the clear is written before
        // this method returns.
        editor.commit();
    }

    /**
     * Manually set the authorization state to be deauthorized.
     */
    public void setDeviceNotAuthorized() {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        // Only currentState changes; the stored availableState and timestamp are kept.
        editor.putString("currentState", CurrentAuthorizationState.DEAUTHORIZED.toString());
        editor.apply();
    }

    public boolean shouldRefreshPrimeAuthorization() {
        long lastCatalogAuthTimeSecs = getSharedPreference()
                .getLong("isPrimeAuthorizedTimestampSecs",0);

        // A missing timestamp defaults to 0, so the elapsed time is huge and a refresh is always
        // due. For example, 1801 seconds since the last stamp exceeds 1800 and returns true, while
        // exactly 1800 does not.
        return ((System.currentTimeMillis() / 1000) - lastCatalogAuthTimeSecs) > REFRESH_TIME;
    }
}
