/*
 * Static helpers that refresh account state from the account manager and the Cirrus library
 * service, and save the results in account detail and credential storage. The main refresh paths
 * call retrieveAccount first, which updates the shared user before any of its fields are read and
 * may register the customer id with push messaging. A Prime status change is found by comparing
 * with the stored flag. Only an actual change sends a content-observer notification and a
 * credentials broadcast. A change of library home marketplace reloads the remote configuration in
 * the background.
 */
package com.amazon.mp3.account;

import android.content.Context;
import android.content.Intent;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.account.details.AccountDetailStorage;
import com.amazon.mp3.account.details.AccountDetails;
import com.amazon.mp3.activity.BootstrapSingletonTask;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.cirrus.CirrusExceptions;
import com.amazon.mp3.net.cirrus.CirrusV3Request;
import com.amazon.mp3.net.cirrus.LibraryRequest;
import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.store.html5.map.CookiesManager;
import com.amazon.mp3.store.html5.map.MAPCookiesManager;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.music.account.AccountManager;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.DataNotReadyException;
import com.amazon.music.account.MusicAccountNotCreatedException;
import com.amazon.music.account.User;
import com.amazon.music.config.Configuration;
import com.amazon.music.push.PushMessagingClient;
import com.amazon.music.subscription.UserSubscription;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class AccountRequestUtil {
    private static final String TAG = AccountRequestUtil.class.getSimpleName();

    /**
     * Compared with each fetched customer id in retrieveAccount; while it is null or differs, the
     * push-messaging registration runs.
     */
    private static String currentCustomerId = null;

    private AccountRequestUtil() {
        // Do nothing
    }

    /**
     * Accept the terms of use for the logged in user.
     */
    public static void acceptTermsOfUse() {
        AccountManagerSingleton.get().acceptTermsOfUse();
    }

    // Creates count tracks request
    private static JSONObject createCountTracksRequest() throws JSONException {
        JSONArray countTypes = new JSONArray();
        countTypes.put("TRACKS");

        /**
         * Currently, this JSON looks like:
         * {
         *    "counts":
         *    [
         *       "TRACKS"
         *    ]
         * }
         */

        final JSONObject jsonRequest = new JSONObject();
        jsonRequest.put("counts", countTypes);

        return jsonRequest;
    }

    /**
     *  Generates a nonce if the device supports cloud.
     *
     * @param context
     * @return The nonce, or null if cloud is not supported or the response holds no nonce
     * @throws JSONException
     * @throws CirrusExceptions.CirrusException
     * @throws AbstractHttpClient.HttpClientException
     */
    public static String generateNonce(Context context) throws JSONException, CirrusExceptions.CirrusException,
            AbstractHttpClient.HttpClientException {
        // When the capability check says cloud is unsupported, no request is made and nothing is
        // stored.
        if (!AmazonApplication.getCapabilities().shouldCloudBeSupported()) {
            return null;
        }

        final JSONObject requestObject = new JSONObject().put("nonceContext", "accountValidation");
        final JSONObject responseObject = LibraryRequest.GenerateNonce.execute(requestObject);

        // A missing or null wrapper object at either level leads to a null return; a result object
        // with no "nonce" key makes getString throw JSONException.
        if (!responseObject.isNull("generateNonceResponse")) {
            final JSONObject generateNonceResponse = responseObject.getJSONObject("generateNonceResponse");
            if (!generateNonceResponse.isNull("generateNonceResult")) {
                final JSONObject nonceResultObject = generateNonceResponse.getJSONObject("generateNonceResult");
                // The sanitized value is stored even when it is null; for example, a response
                // nonce of "null" is stored and returned as null.
                final String nonce = sanitizeResponseString(nonceResultObject.getString("nonce"));
                AccountCredentialStorage.get(context).setCirrusNonce(nonce);
                return nonce;
            }
        }

        return null;
    }

    public static AccountDetails getAccountDetails(Context context) throws Exception {
        AccountDetailStorage storage = AccountDetailStorage.get(context);
        // Fetches and updates the user first, so the verification flag, Prime marketplace and
        // cloud status read below reflect the latest account data.
        User user = retrieveAccount(context);
        boolean isVerified = user.isAccountVerified();
        // Storing the Prime-market flag is a side effect of this getter; the returned details
        // carry only the cloud status, Prime and verified values.
        storage.setPrimeMusicMarket(userInPrimeSupportedMarketplace());

        boolean isPrime = userHasPrimeBenefit();

        return new AccountDetails(user.getCloudAccountStatus().toString(), isPrime, isVerified);
    }

    /**
     * Returns an empty string when there is no cookies manager or when getToken throws; the error
     * is logged and not passed on.
     */
    private static String getAuthToken() {
        String token = "";
        CookiesManager cookiesManager = MAPCookiesManager.getCookiesManager();
        if (cookiesManager != null) {
            try {
                token = cookiesManager.getToken();
            } catch (Exception e) {
                Log.error(TAG, "Exception from MAPCookiesManager getToken:", e);
            }
        }
        return token;
    }

    /**
     * Queries cirrus for the count of cloud tracks.
     * @return the count if the account is signed into the cloud, 0 otherwise
     */
    public static int getCirrusTrackCount() {
        final Context context = AmazonApplication.getContext();

        // If cloud is not supported or the account is signed out, return 0
        if (!AmazonApplication.getCapabilities().shouldCloudBeSupported()) {
            // The fetch time is set to the current time when cloud is unsupported, but to -1 for
            // signed-out or unverified accounts.
            AccountDetailStorage.get().setLastFetchedCirrusTrackCountTime(System.currentTimeMillis());
            return 0;
        } else if (AccountCredentialUtil.get(context).isSignedOut()) {
            AccountDetailStorage.get().setLastFetchedCirrusTrackCountTime(-1);
            return 0;
        }

        // If account is not verified, we can't talk to the cloud, return 0
        if (!AccountDetailStorage.get().isAccountVerified()) {
            AccountDetailStorage.get().setLastFetchedCirrusTrackCountTime(-1);
            return 0;
        }

        try {
            final JSONObject jsonRequest = createCountTracksRequest();
            JSONObject countsResponse = CirrusV3Request.GetLibraryCounts.execute(jsonRequest);
            // The fetch time is recorded as soon as the request returns, before the response is
            // parsed, so a malformed response still records the attempt.
            AccountDetailStorage.get().setLastFetchedCirrusTrackCountTime(System.currentTimeMillis());
            int trackCount = countsResponse.getJSONObject("counts").getInt("TRACKS");
            // For example, a response of {"counts":{"TRACKS":12}} returns 12 and stores true; a
            // count of 0 stores false.
            AccountDetailStorage.get().setHasTracksCirrus(trackCount > 0);
            return trackCount;
        } catch (JSONException e) {
            Log.error(TAG, "JSONException during getCirrusTrackCount()", e);
        } catch (AbstractHttpClient.CanceledException e) {
            Log.error(TAG, "CanceledException during getCirrusTrackCount()", e);
        } catch (AbstractHttpClient.FailedException e) {
            Log.error(TAG, "FailedException during getCirrusTrackCount()", e);
        } catch (AbstractHttpClient.UnexpectedHttpStatusException e) {
            Log.error(TAG, "UnexpectedHttpStatusException during getCirrusTrackCount()", e);
        } catch (AbstractHttpClient.IncompleteResultException e) {
            Log.error(TAG, "IncompleteResultExeception during getCirrusTrackCount()", e);
        } catch (CirrusExceptions.CirrusException e) {
            Log.error(TAG, "CirrusException during getCirrusTrackCount()", e);
        } catch (ServiceException e) {
            Log.error(TAG, "ServiceException during getCirrusTrackCount()", e);
        }

        // Every caught failure ends here and returns 0, the same as an empty library, and leaves
        // the has-tracks flag unchanged.
        return 0;
    }

    public static CustomerHomeDetails getCustomerHome(Context context) throws Exception {
        User user = retrieveAccount(context);
        boolean cloudAccountExists = user.hasCloudPlayerAccount();
        String cloudHome = user.getLibraryHomeMarketplace().getObfuscatedId();

        AccountDetailStorage storage = AccountDetailStorage.get(context);
        // On a first run the stored value defaults to "", so a home of "X" compares unequal and
        // triggers a reload; the comparison uses this saved old value, not the one stored just
        // below.
        final String oldHomeMarketplace = storage.getLibraryHomeMarketplace("");

        storage.setCloudPlayerAccountExist(cloudAccountExists);
        storage.setLibraryHomeMarketplace(cloudHome);

        // The home marketplace has changed, so reload the remote config
        if (!oldHomeMarketplace.equals(cloudHome)) {
            loadNewRemoteConfig(context);
        }

        return new CustomerHomeDetails(cloudAccountExists, cloudHome);
    }

    /**
     * Both notifications are sent on the calling thread, and only when setPrimeUserStatus finds a
     * real change.
     */
    private static void handlePrimeStatusChanged(Context context, boolean isPrimeUser) {
        // Tell all content observers that the status of the tracks in Cirrus has changed.
        context.getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI, null);

        // Broadcast that the credentials have changed.
        Intent intent = new Intent("com.amazon.mp3.account.credentials.ACTION_NEW_CREDENTIALS");
        context.sendBroadcast(intent);
        Log.info(TAG, "Prime content is %s accessible", isPrimeUser? "now" : "no longer");
    }

    /**
     * Checks with the account manager whether the current account is valid.
     * @param context the context to use
     * @return true if the account is valid, false otherwise
     */
    public static boolean isAccountValid(final Context context) {
        // A not-ready user or a missing music account counts as invalid; neither exception is
        // rethrown.
        try {
            boolean validAccount = false;

            if (AccountManagerSingleton.get().getUser().isAccountValid()) {
                validAccount = true;

                // A migration candidate is only valid once it has completed the account flow.
                if (AccountManagerSingleton.get().shouldInvokeAccountWorkflow()
                        && !AccountDetailStorage.get(context).migrationCandidateCompletedAccountFlow()) {
                    validAccount = false;
                }
            }

            return validAccount;
        } catch (DataNotReadyException e) {
            return false;
        } catch (MusicAccountNotCreatedException e) {
            return false;
        }
    }

    /**
     * A migration candidate is a valid account for which the manager still asks for the account
     * workflow; unlike isAccountValid, this does not check whether the flow was completed, and
     * errors reading the user give false.
     */
    public static boolean isMigrationCandidate() {
        boolean isMigrationCandidate = false;
        try {

            if (AccountManagerSingleton.get().getUser().isAccountValid() && AccountManagerSingleton.get().shouldInvokeAccountWorkflow()) {
                isMigrationCandidate = true;
            }
        } catch (DataNotReadyException e) {
        } catch (MusicAccountNotCreatedException e) {
        }

        return isMigrationCandidate;
    }

    private static void loadNewRemoteConfig(Context context) {
        // Once the user observer completes, the config is cleared and reloaded on the io
        // scheduler; errors are only logged, and the returned subscription is not kept.
        BootstrapSingletonTask.get(context)
            .registerUserObserver()
            .observeOn(Schedulers.io())
            .doOnCompleted(new Action0() {
                @Override
                public void call() {
                    Configuration config = AmazonApplication.getConfiguration(context);
                    config.clearConfiguration();
                    config.reloadRemoteEndpoint();
                }
            })
            .doOnError(new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Log.warning(AccountRequestUtil.TAG, "Error loading the new remote config for home market change. BootstrapSingletonTask error message: " + throwable.getMessage(), throwable);
                }
            })
            .subscribe();
    }

    /**
     * Static synchronized, so concurrent refreshes run one at a time; the nested MRIC token call
     * takes the same class lock, which Java lets the holding thread re-enter.
     */
    public static synchronized void refreshAndStoreAccountDetailsForCurrentUser(Context context) throws Exception {
        AccountDetails details = getAccountDetails(context);
        AccountDetailStorage.get(context).setAccountDetails(details);
        // Resets the track-count fetch time to -1, the same value stored for signed-out or
        // unverified accounts.
        AccountDetailStorage.get(context).setLastFetchedCirrusTrackCountTime(-1);

        // Store MRICToken for child users
        refreshAndStoreMRICTokenForCurrentUser(context);
    }

    /**
     * This ensures that the isFreeTrialEligible value is set to false.
     *
     * @param context Context of the app, used to get the account detail storage.
     */
    private static void refreshFreeTrialEligibility(Context context) {
        AccountDetailStorage storage = AccountDetailStorage.get(context);
        storage.setFreeTrialEligible(false);
    }

    /**
     * Pulls updated account information from the server and stores the user's Prime status.
     *
     * @param context A context object.
     * @return Whether the Prime status of the user changed.
     */
    public static boolean refreshPrimeBenefits(Context context) throws Exception {
        // The free-trial flag is cleared first; the user returned by retrieveAccount is discarded,
        // but the call updates the shared user before the market and Prime reads below.
        refreshFreeTrialEligibility(context);
        retrieveAccount(context);

        AccountDetailStorage storage = AccountDetailStorage.get(context);
        storage.setPrimeMusicMarket(userInPrimeSupportedMarketplace());

        // Returns true only when the fetched Prime status differs from the stored one.
        return setPrimeUserStatus(context, userHasPrimeBenefit());
    }

    // Request Account from Account Management Service.
    protected static User retrieveAccount(Context context) throws Exception {
        // updateUser runs before getUser so the returned user reflects fresh data; exceptions from
        // either call reach the caller.
        AccountManagerSingleton.get().updateUser();
        User user = AccountManagerSingleton.get().getUser();
        String customerId = user.getCustomerId();

        if (currentCustomerId == null || !currentCustomerId.equals(customerId)) {
            // Takes only the first feature-flag emission, fetches the auth token on the io
            // scheduler, then sets the push user id on the main thread, passing an empty string
            // when the token is null.
            BootstrapSingletonTask.get(context)
                    .registerFeatureFlagObserver()
                    .take(1)
                    .observeOn(Schedulers.io())
                    .map(featureFlags -> getAuthToken())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            new PushMessagingClient().setUserId(customerId, context, o != null ? o.toString() : "");
                        }
                    });
        }

        return user;
    }

    private static String sanitizeResponseString(final String dirty) {
        // Treats null, the literal text "null" and an empty string the same way, mapping all three
        // to null.
        if (dirty == null || "null".equals(dirty) || dirty.length() == 0) {
            return null;
        }
        return dirty;
    }

    /**
     * @param isPrimeUser - a boolean indicating the Prime status of the user.
     * @return a boolean indicating whether or not to notify the user.
     */
    public static boolean setPrimeUserStatus(Context context, boolean isPrimeUser) {
        // For example, a stored value of true with isPrimeUser false gives needsHandling true, so
        // false is stored, observers and receivers are notified, and true is returned; equal
        // values leave storage untouched.
        boolean needsHandling = AccountDetailStorage.get(context).isPrimeMusicAccessible() != isPrimeUser;

        // Only update / persist the Prime status if it has actually changed.
        if (needsHandling) {
            AccountDetailStorage.get(context).setPrimeMusicAccessible(isPrimeUser);
            handlePrimeStatusChanged(context, isPrimeUser);
        }

        return needsHandling;
    }

    public static void updateUser() {
        AccountManagerSingleton.get().updateUser();
    }

    private static boolean userHasPrimeBenefit() {
        final UserSubscription userSubscription = UserSubscriptionUtil.getUserSubscription();

        return userSubscription.isPrime();
    }

    /**
     * Both exceptions map to false, so a user who is not ready is treated as outside Prime
     * marketplaces.
     */
    private static boolean userInPrimeSupportedMarketplace() {
        try {
            return AccountManagerSingleton.get().getUser().isInPrimeMarketplace();
        } catch (DataNotReadyException e) {
            return false;
        } catch (MusicAccountNotCreatedException e) {
            return false;
        }
    }

    // Fetches and saves the MRIC token when the current user is a child user.
    private static synchronized void refreshAndStoreMRICTokenForCurrentUser(Context context) {
        // Non-child users skip the fetch entirely; for a child user, a new account manager is
        // built from the current sign-in state just to fetch the token.
        if (ChildUserUtil.INSTANCE.isChildUser(context)) {
            AccountManager accountManager = new AccountManagerFactory().buildAccountManager(context);
            String token = accountManager.fetchMusicRequestIdentityContextToken();
            ChildUserUtil.INSTANCE.saveMusicRequestIdentityContextToken(context, token);
        }
    }
}
