/*
 * Keeps the last-known account details in one encrypted SharedPreferences file behind a
 * process-wide singleton. Most getters return the stored value, or a fixed default when the key is
 * absent. A few getters ask AccountManagerSingleton for the live User first and use the stored
 * value only when that user is not ready or has no music account. Writers each open an editor, put
 * one or a few keys and apply. removeAll is the only path that clears every key at once.
 */
package com.amazon.mp3.account.details;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.AccountRequestUtil;
import com.amazon.mp3.util.Log;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.DataNotReadyException;
import com.amazon.music.account.MusicAccountNotCreatedException;
import com.amazon.music.account.User;
import com.amazon.music.crypto.Crypto;
import com.amazon.music.crypto.SharedPrefCrypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/**
 * A store of last-known or default values for multiple types of account details.
 */
public class AccountDetailStorage {
    /**
     * Log tag, taken from the simple class name.
     */
    private static final String TAG = AccountDetailStorage.class.getSimpleName();

    /**
     * Lazily created singleton; it stays null while every creation attempt gets a null context.
     */
    private static AccountDetailStorage sInstance;

    private final Context mContext;
    /**
     * Not final, because the constructor replaces the plain preferences with the encrypting
     * wrapper.
     */
    private SharedPreferences mDetailPrefs;

    private AccountDetailStorage(Context context) {
        // The application context is kept so that the singleton does not hold on to an Activity.
        mContext = context.getApplicationContext();
        mDetailPrefs = mContext.getSharedPreferences("com.amazon.mp3_AccountDetails", 0);

        // Encrypt sharedpreferences using Crypto manager
        SharedPreferences defaultPreference = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            // The "use_gcm" flag comes from the default preferences and is handed to Crypto
            // unchanged, defaulting to false.
            boolean useGCM = defaultPreference.getBoolean("use_gcm", false);
            mDetailPrefs = SharedPrefCrypto.encrypt(new Crypto("com.amazon.mp3_AccountDetails", useGCM), mDetailPrefs);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            // On any of these failures the error is only logged, and mDetailPrefs stays the
            // unwrapped file opened above, so reads and writes still work but go unencrypted.
            Log.error(TAG, "Failed to create encrypted SharedPreferences", e);
        }
    }

    /**
     * Create the single instance of the AccountDetailStorage
     */
    public static synchronized void createInstance(Context context) {
        // A null context is ignored without an error, so callers of get may still receive null.
        if (sInstance == null && context != null) {
            sInstance = new AccountDetailStorage(context);
        }
    }

    /**
     * Falls back to the application-wide context from AmazonApplication when no instance exists
     * yet.
     */
    @Deprecated
    public static AccountDetailStorage get() {
        if (sInstance == null) {
            createInstance(AmazonApplication.getContext());
        }
        return sInstance;
    }

    public static AccountDetailStorage get(Context context) {
        // A null context is routed to the no-argument get, which supplies the application context
        // instead.
        if (null == context) {
            return get();
        }
        // The unsynchronized null check is repeated inside the synchronized createInstance, so two
        // racing callers still build only one instance.
        if (sInstance == null) {
            createInstance(context);
        }
        return sInstance;
    }

    private boolean userHasCloudPlayerAccount() {
        try {
            User user = AccountManagerSingleton.get().getUser();
            return user.hasCloudPlayerAccount();
        } catch (DataNotReadyException | MusicAccountNotCreatedException e) {
            // Missing user data counts as "no account", so getCloudPlayerAccountExist then depends
            // only on the stored flag.
            return false;
        }
    }

    public User.CloudAccountStatus getAccountStatus() {
        String accountStatus = mDetailPrefs.getString("cirrus_account_status", null);
        // An absent key maps to UNKNOWN; stored text is parsed with fromString, matching the
        // toString form written by setAccountStatus.
        return accountStatus == null ? User.CloudAccountStatus.UNKNOWN
                : User.CloudAccountStatus.fromString(accountStatus);
    }

    public boolean getCloudPlayerAccountExist() {
        // A stored true short-circuits, so the live User is only consulted when the flag is false
        // or missing.
        return mDetailPrefs.getBoolean("cirrus_account_exist", false)
                || userHasCloudPlayerAccount();
    }

    public long getCreationDate() {
        // -1 marks "never stored"; AccountDetailUtil.getCreationDate tests for it to fetch and
        // cache the real date.
        return mDetailPrefs.getLong("account_creation_date", -1);
    }

    /**
     * @return the stored library home marketplace id, or the given default if none is stored
     */
    public String getLibraryHomeMarketplace(String defaultValue) {
        return mDetailPrefs.getString("library_home_marketplace", defaultValue);
    }

    /**
     * @return true iff the user has accepted cloud's terms of use
     */
    public boolean hasAcceptedTermsOfUse() {
        // No stored fallback is read here; if the user data is unavailable the answer is false.
        try {
            User user = AccountManagerSingleton.get().getUser();
            return user.hasAcceptedTermsOfUse();
        } catch (DataNotReadyException | MusicAccountNotCreatedException e) {
            return false;
        }
    }

    /**
     * @return true if this account has been verified, falling back to the stored value
     * when the user data is not available
     */
    public boolean isAccountVerified() {
        try {
            User user = AccountManagerSingleton.get().getUser();
            return user.isAccountVerified();
        } catch (DataNotReadyException | MusicAccountNotCreatedException e) {
            // The fallback is the value last written by setAccountDetails.
            return mDetailPrefs.getBoolean("cirrus_account_verified", false);
        }
    }

    public boolean isFreeTrialEligible() {
        return mDetailPrefs.getBoolean("is_free_trial_eligible", false);
    }

    /**
     * @return the stored flag telling whether Prime Music is accessible to the user
     */
    public boolean isPrimeMusicAccessible() {
        return mDetailPrefs.getBoolean("cirrus_account_prime_music_accessible", false);
    }

    /**
     * @return the stored flag telling whether the user's market has Prime benefits
     */
    boolean isPrimeMusicMarket() {
        // Package-private; AccountDetailUtil.isPrimeMusicSupported ORs it with
        // isPrimeMusicAccessible.
        return mDetailPrefs.getBoolean("account_prime_benefit_available", false);
    }

    public boolean migrationCandidateCompletedAccountFlow() {
        return mDetailPrefs.getBoolean("account_webview_shown", false);
    }

    public void removeAll() {
        SharedPreferences.Editor editor = mDetailPrefs.edit();
        editor.clear();
        // apply updates the in-memory values at once and writes to disk asynchronously.
        editor.apply();
    }

    public void setAccountDetails(AccountDetails accountDetails) {
        SharedPreferences.Editor editor = mDetailPrefs.edit();
        editor.putString("cirrus_account_status", accountDetails.getAccountStatus());
        // The Prime flag goes to AccountRequestUtil rather than to the
        // "cirrus_account_prime_music_accessible" key, so isPrimeMusicAccessible is unchanged by
        // this call.
        AccountRequestUtil.setPrimeUserStatus(mContext, accountDetails.isPrimeMusicAccessible());
        editor.putBoolean("cirrus_account_verified", accountDetails.getAccountVerified());
        editor.apply();
    }

    public void setAccountStatus(User.CloudAccountStatus cloudAccountStatus) {
        SharedPreferences.Editor editor = mDetailPrefs.edit();
        // Stored as toString so that getAccountStatus can turn it back into the enum.
        editor.putString("cirrus_account_status", cloudAccountStatus.toString());
        editor.apply();
    }

    public void setCloudPlayerAccountExist(boolean hasAccount) {
        SharedPreferences.Editor editor = mDetailPrefs.edit();
        editor.putBoolean("cirrus_account_exist", hasAccount);
        editor.apply();
    }

    public void setCreationDate(long creationDate) {
        SharedPreferences.Editor editor = mDetailPrefs.edit();
        editor.putLong("account_creation_date", creationDate);
        editor.apply();
    }

    public void setFreeTrialEligible(boolean value) {
        SharedPreferences.Editor editor = mDetailPrefs.edit();
        editor.putBoolean("is_free_trial_eligible", value);
        editor.apply();
    }

    public void setHasTracksCirrus(boolean hasTracksCirrus) {
        SharedPreferences.Editor editor = mDetailPrefs.edit();
        editor.putBoolean("have_tracks_cirrus", hasTracksCirrus);
        editor.apply();
    }

    public void setLastFetchedCirrusTrackCountTime(long lastFetchedCirrusTrackCountTime) {
        SharedPreferences.Editor editor = mDetailPrefs.edit();
        editor.putLong("last_fetched_cirrus_track_count", lastFetchedCirrusTrackCountTime);
        editor.apply();
    }

    /**
     * Stores the Library Home Marketplace id.
     */
    public void setLibraryHomeMarketplace(String marketplaceStr) {
        SharedPreferences.Editor editor = mDetailPrefs.edit();
        editor.putString("library_home_marketplace", marketplaceStr);
        editor.apply();
    }

    public void setMigrationCandidateCompletedAccountFlow() {
        SharedPreferences.Editor editor = mDetailPrefs.edit();
        // Only ever set to true; within this class only removeAll clears it again.
        editor.putBoolean("account_webview_shown", true);
        editor.apply();
    }

    public void setPrimeMusicAccessible(boolean isPrimeAccessible) {
        SharedPreferences.Editor editor = mDetailPrefs.edit();
        editor.putBoolean("cirrus_account_prime_music_accessible", isPrimeAccessible);
        editor.apply();
    }

    public void setPrimeMusicMarket(boolean hasBenefit) {
        SharedPreferences.Editor editor = mDetailPrefs.edit();
        editor.putBoolean("account_prime_benefit_available", hasBenefit);
        editor.apply();
    }

}
