/*
 * Answers whether the user is signed in and tears down per-account state on sign-out, building on
 * AccountCredentialStorage and MapAccount. Sign-in state depends on whether MapAccount holds a
 * non-empty cached ADP token. Each such check also pushes its result into a BehaviorSubject, which
 * getIsAuthenticatedObservable exposes, so observers see a new value only when isSignedOut or
 * isSignedIn is called. synchronizeWithDeviceRegistration compares the account registered with
 * MAPAccountManager against the stored account id. When they differ it can call
 * removeCredentialsAndSettings, which clears cookies, settings, caches and several preference
 * files, then broadcasts a new-credentials intent. One lazily created instance is shared.
 */
package com.amazon.mp3.account.credentials;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.activity.SignInFlowLauncherActivity;
import com.amazon.mp3.account.activity.SsoWelcomeActivity;
import com.amazon.mp3.account.details.AccountDetailStorage;
import com.amazon.mp3.account.signintasks.InvalidSignInCacheStateException;
import com.amazon.mp3.account.signintasks.SignInFlowTasks;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.ftu.FTUSettingsUtil;
import com.amazon.mp3.library.provider.source.nowplaying.RecentItemsManager;
import com.amazon.mp3.ondemandplaylists.api.GetOnDemandPlaylistsService;
import com.amazon.mp3.playback.view.lyrics.FrugalLyricsChecker;
import com.amazon.mp3.prime.DeviceAuthorizationManager;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedManager;
import com.amazon.mp3.service.ClearCacheService;
import com.amazon.mp3.store.html5.webview.StoreWebView;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.voice.hints.cache.AlexaHintsCacheManagerImpl;
import com.amazon.mp3.voice.onboarding.AlexaOnboardingUtil;
import com.amazon.mp3.voice.wakeword.WakeWordHelper;
import com.amazon.music.media.auto.util.AutomotiveServiceUtil;
import com.amazon.music.push.PushMessagingClient;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountCredentialUtil {
    private static final String TAG = AccountCredentialUtil.class.getSimpleName();

    private final Context mContext;
    private final AccountCredentialStorage mCredentials;
    /**
     * Starts at false and holds the latest auth state; BehaviorSubject replays that last value to
     * each new subscriber.
     */
    private final BehaviorSubject<Boolean> mIsAuthenticatedSubject;
    private static AccountCredentialUtil sInstance;

    private AccountCredentialUtil(Context context) {
        mContext = context.getApplicationContext();
        mCredentials = AccountCredentialStorage.get(mContext);
        mIsAuthenticatedSubject = BehaviorSubject.createDefault(false);
    }

    public JSONObject buildCirrusCustomerInfo() throws JSONException {
        // Dev-mode hack to send a custom cirrus request
        if(AmazonApplication.getDevModeCapabilities().isHackToCustomCirrusEnabled()) {
            // While the dev-mode capability is on, returns a fixed customer id and NOAUTH device
            // fields instead of the stored device info.
            return new JSONObject().put("customerId", "CUSTOMER_ID")
                    .put("deviceType", "NOAUTH")
                    .put("deviceId", "NOAUTH");
        }

        // customerId is sent empty. Only the device type and device id come from
        // AccountCredentialStorage, and getDeviceId there may fall back to DeviceID.getId.
        return new JSONObject().put("customerId", "")
                .put("deviceType", mCredentials.getDeviceType())
                .put("deviceId", mCredentials.getDeviceId());
    }

    private void clearMAPWebViewCookies() {
        CookieSyncManager syncManager;
        try {
            // getInstance throws IllegalStateException when no CookieSyncManager exists yet, so
            // the catch creates one with the application context.
            syncManager = CookieSyncManager.getInstance();
        } catch (IllegalStateException e) {
            syncManager = CookieSyncManager.createInstance(mContext);
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        // Sync is called after removeAllCookie, so the state it flushes is the cleared cookie
        // store.
        syncManager.sync();
    }

    public static synchronized void createInstance(Context context) {
        if(sInstance == null && context != null) {
            sInstance = new AccountCredentialUtil(context);
        }
    }

    public static AccountCredentialUtil get(Context context) {
        if(sInstance == null) {
            AccountCredentialUtil.createInstance(context);
        }
        return sInstance;
    }

    @Deprecated
    public static AccountCredentialUtil get() {
        if(sInstance == null) {
            AccountCredentialUtil.createInstance(AmazonApplication.getContext());
        }

        return sInstance;
    }

    public String getFirstName() {
        // Takes the text before the first space of the trimmed username. For "Ann Lee", spaceIndex
        // is 3 and the result is "Ann". With no space, or an empty username, the whole trimmed
        // string is returned.
        String name = AccountCredentialStorage.get(mContext).getUsername().trim();
        int spaceIndex = name.indexOf(' ');
        if(spaceIndex > 0) {
            name = name.substring(0, spaceIndex);
        }
        return name;
    }

    public Observable<Boolean> getIsAuthenticatedObservable() {
        // hide() lets callers subscribe without being able to push values into the subject.
        return mIsAuthenticatedSubject.hide();
    }

    private boolean isLibraryHomeMarketPlaceInitialized() {
        AccountDetailStorage accountDetailStorage = AccountDetailStorage.get(mContext);
        // A stored library home marketplace counts as initialized. A null storage instance counts
        // as not initialized.
        return accountDetailStorage != null && accountDetailStorage.getLibraryHomeMarketplace(null) != null;
    }

    public boolean isSignInComplete() {
        // A signed-out user returns false before SignInFlowTasks is consulted.
        if(!isSignedIn()) {
            return false;
        }

        try {
            // Builds a new SignInFlowTasks on each call. When its cache is invalid it throws
            // InvalidSignInCacheStateException, which the catch below handles.
            return new SignInFlowTasks(mContext).allSignInTasksHaveExecuted();
        } catch (InvalidSignInCacheStateException e){
            // The sign in cache is in an invalid state, so fall back to checking the
            // library home marketplace.
            Log.warning(TAG,
                    "Need to determine if all sign in tasks have been executed but SignInCache is in invalid state. Using " +
                            "fallback method to determine.");
            return isLibraryHomeMarketPlaceInitialized();
        }
    }

    public boolean isSignedIn() {
        // Goes through isSignedOut, so every call also emits to the auth subject.
        return !isSignedOut();
    }

    public boolean isSignedOut() {
        // Reading the token through a new MapAccount also starts a background refresh of the
        // cached token. The value checked here is whatever was cached when the call was made.
        boolean signedOut = TextUtils.isEmpty(new MapAccount(mContext).getADPToken().adpToken);

        // Update all listening observers with the current auth state.
        mIsAuthenticatedSubject.onNext(!signedOut);

        return signedOut;
    }

    public void logDebugInfo() {
        Log.info(TAG, isSignedIn() ? "Signed In" : "Signed Out");
    }

    /**
     * Clears per-feature state first, then the credential preferences, then three more preference
     * files. It schedules a store reset and ends by broadcasting ACTION_NEW_CREDENTIALS.
     */
    public void removeCredentialsAndSettings() {
        clearMAPWebViewCookies();
        WakeWordHelper.turnOffWakeWordService(mContext);
        SettingsUtil.removeCustomerSpecificPreferences(mContext);
        AlexaOnboardingUtil.Companion.clearOnboardingSettings(mContext);
        new AlexaHintsCacheManagerImpl(mContext).removeAllHints();
        AccountDetailStorage.get(mContext).removeAll();
        FTUSettingsUtil.clearFTUSettings(mContext);
        RecentlyPlayedManager.getInstance(mContext).clearAll();
        RecentItemsManager.getInstance(mContext).clearRecentItems();
        DeviceAuthorizationManager.getInstance().removeAll();
        FrugalLyricsChecker.INSTANCE.reset();
        GetOnDemandPlaylistsService.Companion.get().clearOnDemandPlaylists();

        // Mark the push messaging client as signed out
        new PushMessagingClient().setSignedIn(mContext, false);

        // Wipes the credential preferences but keeps the account id as last_account_id.
        // getAccountId then returns empty, which is what a later synchronizeWithDeviceRegistration
        // compares against.
        mCredentials.removeAll();

        // wipe out any remaining session state for error banners and in app messages
        mContext.getSharedPreferences(
                "com.amazon.errorBannerSessionPreferences", Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply();
        // clear() followed by apply() empties the whole file asynchronously, not just selected
        // keys.
        mContext.getSharedPreferences(
                "com.amazon.mp3_InAppMessageClientApiImpl", Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply();
        // wipe out any remaining session state for behavior-driven advertisements
        mContext.getSharedPreferences(
                "com.amazon.mp3_BehavioralAdsUtil", Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply();

        // reset the store to ensure all storage is cleared
        AmazonApplication.getDefaultHandler().postDelayed(new Runnable() {
            @Override public void run() {
                // Posted to the default handler with a 100 ms delay, so the store reset runs later
                // rather than inline with the rest of the cleanup.
                StoreWebView.getInstance(mContext).resetState();
            }
        }, 100L);

        // Sent only after all the clearing above has been issued, including the credential wipe.
        mContext.sendBroadcast(new Intent("com.amazon.mp3.account.credentials.ACTION_NEW_CREDENTIALS"));
        Log.info(TAG, "Signed out");
    }

    /**
     *  Ensures that the app credentials match the device registration.
     *
     * @param context Instance that calls this method
     * @param launchSignIn True to launch an sign in activity if required, otherwise False
     */
    public void synchronizeWithDeviceRegistration(Activity context, boolean launchSignIn) {
        final AccountCredentialStorage credentials = AccountCredentialStorage.get(context);

        // Pull directly from device registration...
        String mapAccount = MapAccount.getManager(context).getAccount();
        // The stored id is empty before any sign-in and after removeAll.
        String musicAccount = credentials.getAccountId();
        // Three cases follow. No registered account: clear local state if any remains. A
        // registered account that differs from the stored one: clear, then maybe launch sign-in.
        // Matching accounts: maybe show the SSO welcome.
        if(TextUtils.isEmpty(mapAccount)) {

            // Device is unregistered, and app credentials aren't null...
            if(!TextUtils.isEmpty(musicAccount) && this.isSignedIn()) {
                this.removeCredentialsAndSettings();
                Log.warning(TAG, "synchronizeWithDeviceRegistration: mapAccount is empty, musicAccount is not empty, user is signed in. Starting clear cache job.");
                ClearCacheService.startClearCache(mContext, true);
            }
        } else if(!mapAccount.equals(musicAccount)) {
            // Need to sign out, no valid user.
            if (isSignedIn()) {
                this.removeCredentialsAndSettings();
                Log.warning(TAG, "synchronizeWithDeviceRegistration: mapAccount is not empty, musicAccount is not equal to mapAccount. Starting clear cache job.");
                ClearCacheService.startClearCache(mContext, true);
            }

            // Started for a result, so the calling Activity gets the outcome under
            // SignInFlowLauncherActivity.REQUEST_CODE.
            if(launchSignIn) {
                // Send user to sign in activity
                context.startActivityForResult(new Intent(context,
                                SignInFlowLauncherActivity.class), SignInFlowLauncherActivity.REQUEST_CODE);
            }
        } else if(!credentials.hasShownSsoWelcome() && !AutomotiveServiceUtil.INSTANCE.isAutomotiveServiceRunning()) {
            // Shown only when the accounts match, hasShownSsoWelcome is false and no automotive
            // service is running.
            context.startActivity(SsoWelcomeActivity.createIntent(context));
        }
    }
}
