/*
 * Keeps the signed-in account's details in a private credentials preferences file, read and
 * written through whatever SharedPreferences SharedPrefCrypto.encrypt returns when that setup
 * succeeds. One process-wide instance is created lazily by createInstance and returned by both get
 * overloads. Every getter reads from that one preferences object, and every setter writes through
 * an editor committed with apply, so writes finish asynchronously. The device id and central
 * device type can also come from DeviceAttributesQuery; the central device type is cached back
 * into the preferences after a successful fetch. removeAll wipes the file but carries the account
 * id over as the last account id.
 */
package com.amazon.mp3.account.credentials;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.amazon.identity.auth.device.api.DeviceDataStoreException;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.map.DeviceAttributesQuery;
import com.amazon.mp3.util.DeviceID;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.PlatformUtil;
import com.amazon.music.crypto.Crypto;
import com.amazon.music.crypto.SharedPrefCrypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public class AccountCredentialStorage {
    private static final String TAG = AccountCredentialStorage.class.getSimpleName();
    private final Context mContext;
    private final DeviceAttributesQuery mDeviceAttributesQuery;

    /**
     * Starts as the plain preferences file and is then replaced by the SharedPrefCrypto view. If
     * wrapping throws, the plain file stays in use for all reads and writes.
     */
    private SharedPreferences mCredentialPrefs;

    /**
     * Set at most once, by createInstance, and never cleared in this class.
     */
    private static AccountCredentialStorage sInstance;

    private AccountCredentialStorage(Context context) {
        // Keeps the application context, so the singleton does not hold on to whichever Activity
        // first asked for it.
        mContext = context.getApplicationContext();
        mDeviceAttributesQuery = new DeviceAttributesQuery(mContext);
        mCredentialPrefs = mContext.getSharedPreferences("com.amazon.mp3_AccountCredentials", 0);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            // The use_gcm flag in the default preferences selects the Crypto mode. It is false
            // when the key is absent.
            boolean enableGcm = settings.getBoolean("use_gcm", false);
            mCredentialPrefs = SharedPrefCrypto.encrypt(new Crypto("com.amazon.mp3_AccountCredentials", enableGcm), mCredentialPrefs);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            // Execution continues with the unwrapped preferences still assigned, so the object
            // remains usable.
            Log.error(TAG, "Failed to create encrypted SharedPreferences", e);
        }
    }

    @Deprecated
    public static AccountCredentialStorage get() {
        // This null check runs outside the lock; createInstance checks again under its lock before
        // constructing.
        if(sInstance == null) {
            AccountCredentialStorage.createInstance(AmazonApplication.getContext());
        }

        return sInstance;
    }

    public static AccountCredentialStorage get(Context context) {
        if(sInstance == null) {
            AccountCredentialStorage.createInstance(context);
        }
        // Can return null if no instance exists yet and context is null, because createInstance
        // ignores a null context.
        return sInstance;
    }

    public static synchronized void createInstance(Context context) {
        // A second call does nothing, and a null context leaves sInstance unset.
        if(sInstance == null && context != null) {
            sInstance = new AccountCredentialStorage(context);
        }
    }

    public double getAccountCreationDate() {
        // The date is stored as the raw bit pattern of a double inside a long (see
        // setAccountCreationDate). The default 0 bits decode to 0.0.
        return Double.longBitsToDouble(mCredentialPrefs.getLong("account_creation_date", 0));
    }

    public String getAccountId() {
        return mCredentialPrefs.getString("account_id", "");
    }

    public long getAtMainCookieExpirationDate() {
        return mCredentialPrefs.getLong("account_at_main_cookie_expiration_date", 0);
    }

    /**
     * Returns the cached central device type, fetching and caching it from the device attributes when absent.
     */
    public String getCentralDeviceType() {
        // A null default tells a value that was never stored apart from a stored one, and a null
        // here triggers the fetch below.
        String type = mCredentialPrefs.getString("central_device_type", null);
        if(type == null) {
            try {
                type = mDeviceAttributesQuery.fetchCentralDeviceType();
                if (type != null) {
                    // Caches the fetched value so later calls skip the query. A null result is not
                    // stored, so the fetch is tried again on the next call.
                    setCentralDeviceType(type);
                }
            } catch (DeviceDataStoreException e) {
                // On failure the method returns null and caches nothing.
                Log.error(TAG, "Couldn't retrieve central device type: ", e);
            }
        }

        return type;
    }

    public String getCirrusNonce() {
        return mCredentialPrefs.getString("account_cirrus_nonce", null);
    }

    public SharedPreferences getCredentialPrefs() {
        return mCredentialPrefs;
    }

    public String getDeviceId() {
        String deviceId = null;

        // When PlatformUtil.isFireOS is true, the serial number from the device attributes is used
        // instead of the stored token device id.
        if (PlatformUtil.isFireOS()) {
            try {
                deviceId = mDeviceAttributesQuery.fetchDeviceSerialNumber();
            } catch (RuntimeException ex) {
                Log.error(TAG, "Couldn't retrieve device serial number, fallback to use DeviceID.getId", ex);
            }
        } else {
            deviceId = mCredentialPrefs.getString("account_token_device_id", null);
        }

        // Either branch can leave deviceId null (a failed fetch or a missing key); DeviceID.getId
        // then supplies the value.
        if (deviceId == null) {
            deviceId = DeviceID.getId(mContext);
        }
        return deviceId;
    }

    public String getDeviceType() {
        // Falls back to a fixed device type literal when none has been stored.
        return mCredentialPrefs.getString("account_device_type", "A1DL2DVDQVK3Q");
    }

    public String getLastAccountId() {
        return mCredentialPrefs.getString("last_account_id", "");
    }

    public String getUsername() {
        return mCredentialPrefs.getString("account_username", "");
    }

    public boolean hasShownSsoWelcome() {
        return mCredentialPrefs.getBoolean("sso_acceptance_required", false);
    }

    public void removeAll() {
        // The account id is read before clear so it survives as last_account_id. Afterwards
        // getAccountId returns the empty string, while getLastAccountId returns the old id.
        String accountId = getAccountId();
        SharedPreferences.Editor editor = mCredentialPrefs.edit();
        editor.clear();
        editor.putString("last_account_id", accountId);
        editor.apply();
    }

    public void setAccountCreationDate(double date) {
        SharedPreferences.Editor editor = mCredentialPrefs.edit();
        // doubleToRawLongBits keeps the exact bits, so getAccountCreationDate rebuilds the same
        // double with longBitsToDouble.
        editor.putLong("account_creation_date", Double.doubleToRawLongBits(date));
        editor.apply();
    }

    public void setAtMainCookieExpirationDate(long date) {
        SharedPreferences.Editor editor = mCredentialPrefs.edit();
        editor.putLong("account_at_main_cookie_expiration_date", date);
        editor.apply();
    }

    public void setCentralDeviceType(String type) {
        SharedPreferences.Editor editor = mCredentialPrefs.edit();
        editor.putString("central_device_type", type);
        editor.apply();
    }

    public void setCirrusNonce(String nonce) {
        SharedPreferences.Editor editor = mCredentialPrefs.edit();
        editor.putString("account_cirrus_nonce", nonce);
        editor.apply();
    }

    public void setShouldPerformSignInTasks(boolean value) {
        SharedPreferences.Editor editor = mCredentialPrefs.edit();
        editor.putBoolean("should_perform_sign_in_tasks", value);
        editor.apply();
    }

    public void setShowSsoWelcome(boolean value) {
        SharedPreferences.Editor editor = mCredentialPrefs.edit();
        editor.putBoolean("sso_acceptance_required", value);
        editor.apply();
    }

    public boolean shouldPerformSignInTasks() {
        // Defaults to true, so sign-in tasks are reported as needed until false is stored.
        return mCredentialPrefs.getBoolean("should_perform_sign_in_tasks", true);
    }
}
