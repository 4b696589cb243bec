/*
 * Keeps a device install registered with a push backend and keeps its topic subscriptions in step
 * with a local cache, each instance bound to one operation name that steers the flow. Public
 * methods schedule work on the push scheduler and send asynchronous requests through an
 * install-state client and a subscription client, whose endpoints and auth factories are set
 * before each use. Handlers record metrics, write the cache and start the next step: registration
 * success sends an app update, and an update after sign-in or marketplace change fetches
 * subscriptions, merges cached opt-ins and may write them back. A static flag allows one
 * registration in flight across instances.
 */
package com.amazon.music.push.sonarpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.ResultHandler;
import com.amazon.CoralAndroidClient.Exception.ClientException;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.KiangService.PushInformation;
import com.amazon.KiangService.RegisterApplicationInstallResponse;
import com.amazon.mobilepushfrontend.GetNotificationSubscriptionsResponse;
import com.amazon.mobilepushfrontend.GetSubscriptionsRequest;
import com.amazon.mobilepushfrontend.PushNotificationSubscription;
import com.amazon.mobilepushfrontend.SetSubscriptionsRequest;
import com.amazon.mobilepushfrontend.appstate.external.api.MobilePushFrontendExternalAppStateService;
import com.amazon.mobilepushfrontend.appstate.external.api.MobilePushFrontendExternalAppStateServiceClientImp;
import com.amazon.mobilepushfrontend.external.api.MobilePushFrontendExternalService;
import com.amazon.mobilepushfrontend.external.api.MobilePushFrontendExternalServiceClientImp;
import com.amazon.mobilepushfrontendappstateexternal.RegisterApplicationInstallRequest;
import com.amazon.mobilepushfrontendappstateexternal.UpdateApplicationInstallRequest;
import com.amazon.music.metrics.technical.TechnicalMetricsCollection;
import com.amazon.music.push.citadel.CitadelClient;
import com.amazon.music.push.util.MetricsUtil;
import com.amazon.music.push.util.PushSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscriber;

/**
 * PFENotificationService communicates application state and subscriptions with the Notification Service
 */
public class PFENotificationService {

    private static final String TAG = "PFENotificationService";
    /**
     * Static, so shared by every instance: registerAppImpl sets it with getAndSet so only one
     * registration request is in flight at a time, and only onRegisterFailure and
     * onRegisterSuccess clear it.
     */
    private static final AtomicBoolean mRegisterInProgress = new AtomicBoolean(false);

    /**
     * Static but reassigned by each constructor, so all instances record into the collection made
     * by the most recent construction; timers started in one method are stopped by name in the
     * matching handler.
     */
    private static TechnicalMetricsCollection technicalMetricsCollection;
  
    /**
     * Filled by GetSubscriptionsHandler with the merged opt-in values and persisted by
     * SetSubscriptionsHandler after a successful write, so the two handlers of one instance hand
     * data to each other through this field.
     */
    private Map<String, Boolean> mPushTopicOptInMap;
    private final SharedPreferences sharedPreferences;

    /**
     * Created lazily in mobileNotificationService under that method's lock; null until the first
     * subscription call.
     */
    private MobilePushFrontendExternalServiceClientImp mMobileNotificationService;
    private final MobilePushFrontendExternalAppStateServiceClientImp mMobileNotificationAppStateService;

    private final Context mContext;
    /**
     * Operation name that picks branches in the handlers, such as "SignIn", "SignOut",
     * "LocaleUpdate", "MarketPlaceUpdate", "RegisterWithFirstSignIn", "SubscriptionUpdate" and
     * "SubscriptionRetrieve"; it is also passed when fetching the auth token and push information,
     * and appended to update metric names.
     */
    private final String mOperationInProgress;
    /**
     * Set only from a registration response; every other lookup of the install id goes through
     * NotificationUtil rather than this field.
     */
    private String mAppInstallId = null;

    /**
     * Replaced with a newly registered listener on every successful registration response.
     */
    private MarketplaceStateChangedListener marketplaceStateChangedListener;

    public PFENotificationService(final Context context, final String operationInProgress) {
        sharedPreferences = context.getSharedPreferences("sonarPushPreferences", Context.MODE_PRIVATE);
        mMobileNotificationAppStateService = new MobilePushFrontendExternalAppStateServiceClientImp();
        // The application context is kept because the handlers use it after the caller's own work
        // has finished, and holding a shorter-lived context there would keep it alive.
        mContext = context.getApplicationContext();
        mOperationInProgress = operationInProgress;
        // Reinitializes the shared static metrics collection, replacing whatever an earlier
        // instance set.
        technicalMetricsCollection = MetricsUtil.initializeTechnicalCollectionMetrics("com.amazon.music.push.SonarPFENotificationService");
    }

    /**
     * Gets the frontend service URL.
     *
     * @return The endpoint URL of the service based on the build type and the Sonar endpoint domain, unless the
     *         system property sonarpush.endpoint gives one.
     */
    private String getServiceBaseUrl(final Context context) {
        final String stage = SonarEndpointsProvider.get().getDomain();
        // A "sonarpush.endpoint" system property replaces the whole computed base URL; callers
        // append "pfe/" or "kfe/" to it, so an override needs its own trailing slash.
        return System.getProperty("sonarpush.endpoint",
                (NotificationUtil.getBuildType(context).equals("PROD") ? "https://msh." : "https://shm.") + stage + "/");
    }

    /**
     * Synchronized so concurrent scheduler threads do not each create a client; the endpoint is
     * set only while empty, but the connection factory is rebuilt on every call so each request
     * carries a token fetched for the current operation.
     */
    private synchronized MobilePushFrontendExternalService mobileNotificationService(final Context context) {
        if (mMobileNotificationService == null) {
            mMobileNotificationService = new MobilePushFrontendExternalServiceClientImp();
        }
        try {
            if (mMobileNotificationService.getEndpoint().isEmpty()) {
                mMobileNotificationService.setEndpoint(getServiceBaseUrl(context) + "pfe/");
            }
        } catch (NativeException nativeException) {
            // The failure is only logged; the client still gets a fresh auth factory and is
            // returned, possibly with no endpoint set.
            Log.e(TAG, "Can't resolve the server", nativeException);
        }
        mMobileNotificationService
                .setHttpURLConnectionFactory(new AuthenticatedHttpURLConnectionFactory(NotificationUtil.getAuthToken(
                        context, mOperationInProgress)));
        return mMobileNotificationService;
    }

    /**
     * Same setup as mobileNotificationService but for the install-state client, with two
     * differences: the token is always fetched for the "SignOut" operation whatever this
     * instance's operation is, and the retry limit is set on every call.
     */
    private MobilePushFrontendExternalAppStateService mobilePushAppStateService(final Context context,
            final int retryCounter) {
        try {
            if (mMobileNotificationAppStateService.getEndpoint().isEmpty()) {
                mMobileNotificationAppStateService
                        .setEndpoint(getServiceBaseUrl(context) + "kfe/");
                Log.d(TAG, "mobilePushAppStateService - PushEndPoint Set to : "
                        + mMobileNotificationAppStateService.getEndpoint());
            }
        } catch (NativeException nativeException) {
            Log.e(TAG, "Can't resolve the server", nativeException);
        }
        mMobileNotificationAppStateService
                .setHttpURLConnectionFactory(new AuthenticatedHttpURLConnectionFactory(NotificationUtil.getAuthToken(
                        context, "SignOut")));
        // The client is shared within this instance, so the limit from the latest call applies:
        // registration passes 0 and update passes 3.
        mMobileNotificationAppStateService.setMaxRetry(retryCounter);
        return mMobileNotificationAppStateService;
    }

    /**
     * Ends the register timer, counts a failure and clears the static flag so a later
     * registerApplication call can send a new request.
     */
    private void onRegisterFailure() {
        technicalMetricsCollection.stopTimer("RegisterApplicationLatency");
        technicalMetricsCollection
                .incrementCounter("sonarPushMessaging:registerApplicationFailure", 1.0);

        Log.d(TAG, "RegisterFailure -- Application install ID not fetched from Kiang");
        mRegisterInProgress.set(false);
    }

    private void onRegisterSuccess(final RegisterApplicationInstallResponse result) {

        technicalMetricsCollection.stopTimer("RegisterApplicationLatency");
        technicalMetricsCollection
                .incrementCounter("sonarPushMessaging:registerApplicationSuccess", 1.0);

        // Stored even when empty; the emptiness check comes after the timestamp, flag reset and
        // listener registration, so those run on every successful response.
        mAppInstallId = result.getApplicationInstallId();
        Log.d(TAG, "App registration successful - App Id " + mAppInstallId);
        NotificationUtil.setRegisteredAtTimestamp(mContext);
        mRegisterInProgress.set(false);
        marketplaceStateChangedListener = new MarketplaceStateChangedListener(mContext);
        marketplaceStateChangedListener.registerListener();
        if (TextUtils.isEmpty(mAppInstallId)) {
            Log.e(TAG, "App Install Id received from Sonar is empty");
        } else {
            // Caches the id under "appInstallId" and then sends the first app update for the new
            // install; an empty id skips both.
            SonarPushCacheManager.putString(mContext, "appInstallId", mAppInstallId);
            updateAppInfo(mContext);
        }
    }

    private void recordCustomerPushToggleServiceMetrics() {

        // Reads the same cache key that updateSubscriptionCache and SetSubscriptionsHandler write;
        // for example topic "MUSIC_profile" cached as true adds one to
        // "customerPushToggle:MUSIC_profile:true".
        Map<String, Boolean> pushTopicOptInMap = SonarPushCacheManager.getMap(mContext, "arePushTopicsOptedIn");

        if (pushTopicOptInMap == null || pushTopicOptInMap.isEmpty()) {
            Log.d(TAG, "PushTopicOptInMap contents are null or empty ");
            return;
        }

        for (Map.Entry<String, Boolean> entry: pushTopicOptInMap.entrySet()) {
            Log.d(TAG, "After customer toggle Push topic " + entry.getKey() + " has subscription status " + entry.getValue()
                    + " for App Id " + NotificationUtil.getApplicationInstallId(mContext));
            technicalMetricsCollection.incrementCounter("customerPushToggle:" + entry.getKey() + ":" + entry.getValue(), 1.0);
        }
    }

    /**
     * Registers the application against the KFE service asynchronously.
     *
     * @param context    Application context
     * @param resultHandler Result of Registration
     */
    private void registerAppImpl(final Context context, final ResultHandler resultHandler) {
        // An install that already has an id is never registered again; the request is skipped
        // without touching the in-progress flag.
        if (!TextUtils.isEmpty(NotificationUtil.getApplicationInstallId(context))) {
            return;
        }
        // getAndSet returns the old value, so only the caller that flips false to true sends the
        // request; any other caller returns at once and relies on the handler of the request
        // already in flight.
        if (!mRegisterInProgress.getAndSet(true)) {
            RegisterApplicationInstallRequest registerApplicationInstall = new RegisterApplicationInstallRequest();
            registerApplicationInstall.setApplicationInformation(NotificationUtil.getAppInformation(context));
            registerApplicationInstall
                    .setPushInformation(NotificationUtil.getPushInformation(context, mOperationInProgress));
            // Registration uses a retry limit of 0, and the handler passed here is what later
            // clears the in-progress flag.
            mobilePushAppStateService(context, 0).registerApplicationInstallAsync(registerApplicationInstall,
                    resultHandler);
            Log.d(TAG, "Disabling retry registration if already registered");
        }
    }

    private void setSubscriptions(final Context context, final List<PushNotificationSubscription> pushSubscriptions) {
        // Read on the calling thread, so the request uses the id known when the write was
        // scheduled.
        final String appInstallId = NotificationUtil.getApplicationInstallId(context);
        // The body runs when subscribe() is called, on the push scheduler thread; the subscriber
        // is never signaled, and the outcome reaches only SetSubscriptionsHandler.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                Log.d(TAG, "Calling setSubscription for App Id " + appInstallId);
                SetSubscriptionsRequest setSubscriptionsRequest = new SetSubscriptionsRequest();
                setSubscriptionsRequest.setApplicationInstallId(appInstallId);
                setSubscriptionsRequest.setMarketplaceId(NotificationUtil.getMarketplaceId());
                setSubscriptionsRequest.setSubscriptions(pushSubscriptions);
                mobileNotificationService(context).setSubscriptionsAsync(setSubscriptionsRequest,
                        new SetSubscriptionsHandler());
            }
        }).subscribeOn(PushSchedulers.getPushScheduler()).subscribe();
    }

    /**
     * Updates the application install against the KFE service asynchronously, registering it first if no
     * install id is cached.
     *
     * @param context       Application context.
     * @param pushInfo      Push information sent to the KFE service.
     * @param localeId      Current locale of the application.
     * @param resultHandler Result of Registration or Update Application
     */
    private void updateAppInfoImpl(final Context context, final PushInformation pushInfo, final String localeId,
            final ResultHandler resultHandler) {
        final String applicationInstallId = NotificationUtil.getApplicationInstallId(context);
        // Without an install id there is nothing to update, so registration runs instead, with the
        // register handler. Its success path stores the install id and then sends the update.
        if (TextUtils.isEmpty(applicationInstallId)) {
            registerApplication(context);
        } else {
            final String customerId = NotificationUtil.getUserId(context);
            final String authToken = NotificationUtil.getAuthToken(context, mOperationInProgress);
            // A signed-in customer (non-null user id) with an empty token gets an authentication
            // exception through the handler and no request is sent; with a null user id the update
            // goes out even with an empty token.
            if (customerId != null && TextUtils.isEmpty(authToken)) {
                if (resultHandler != null) {
                    resultHandler.onException(new NotificationServiceAuthenticationException(
                            "Authentication token is empty"));
                }
            } else {
                UpdateApplicationInstallRequest updateApplicationInstallRequest = new UpdateApplicationInstallRequest();
                updateApplicationInstallRequest.setApplicationInformation(NotificationUtil.getAppInformation(context));
                updateApplicationInstallRequest.setApplicationInstallId(applicationInstallId);
                updateApplicationInstallRequest.setLocaleId(localeId);
                updateApplicationInstallRequest.setMarketplaceId(NotificationUtil.getMarketplaceId());
                updateApplicationInstallRequest.setPushInformation(pushInfo);
                updateApplicationInstallRequest.setOsNotificationState(NotificationUtil.checkIfNotificationsEnabled(
                        context));
                // Each update carries the next stored sequence number, taken and advanced just
                // before the request is built.
                updateApplicationInstallRequest
                        .setSequenceNumber(NotificationUtil.getAndIncreaseSequenceNumber(context));
                // Updates use a retry limit of 3 on the shared install-state client, and
                // UpdateAppInfo receives the result.
                mobilePushAppStateService(context, 3).updateApplicationInstallAsync(updateApplicationInstallRequest,
                        resultHandler);
                Log.d(TAG, "UpdateApplicationInstallRequest fired successfully");
            }
        }
    }

    /**
     * Updates the current state of subscriptions for this device on Sonar.
     *
     * @param context Application context.
     * @throws NotificationException If no application install id is cached.
     */
    public void getAndSetSubscriptions(final Context context) throws NotificationException {

        // Started before the install id check; SetSubscriptionsHandler stops it once a write
        // finishes.
        technicalMetricsCollection.startTimer("SetSubscriptionLatency");

        // For a customer toggle the cached opt-in values are counted before anything is fetched.
        if (mOperationInProgress.equals("SubscriptionUpdate")) {
            recordCustomerPushToggleServiceMetrics();
        }
        final String appInstallId = NotificationUtil.getApplicationInstallId(context);
        // Fails fast with a checked exception when there is no install id; UpdateAppInfo catches
        // and logs it.
        if (TextUtils.isEmpty(appInstallId)) {
            throw new NotificationException("Update subscription failed as no App Id is found");
        }
        // The fetch runs on the push scheduler; GetSubscriptionsHandler merges the result and
        // decides whether to write it back.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                Log.d(TAG, "Calling getSubscription for App Id " + appInstallId);
                GetSubscriptionsRequest getSubscriptionsRequest = new GetSubscriptionsRequest();
                getSubscriptionsRequest.setApplicationInstallId(appInstallId);
                getSubscriptionsRequest.setMarketplaceId(NotificationUtil.getMarketplaceId());
                getSubscriptionsRequest.setLocale(NotificationUtil.getCurrentLocale(context));

                mobileNotificationService(context)
                        .getSubscriptionsAsync(getSubscriptionsRequest, new GetSubscriptionsHandler());
            }
        }).subscribeOn(PushSchedulers.getPushScheduler()).subscribe();
    }

    public void registerApplication(final Context context) {
        // Stopped in onRegisterSuccess or onRegisterFailure once the response arrives.
        technicalMetricsCollection.startTimer("RegisterApplicationLatency");
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // AppRegisterHandler is given this instance explicitly because it is a static
                // nested class.
                registerAppImpl(context, new AppRegisterHandler(PFENotificationService.this, context));
            }
        }).subscribeOn(PushSchedulers.getPushScheduler()).subscribe();
    }

    /**
     * Sends the current application information to the KFE service.
     *
     * @param context         Application context.
     */
    public void updateAppInfo(final Context context) {
        // Stopped by UpdateAppInfo on success or failure; when no install id exists this run turns
        // into a registration, and onRegisterSuccess calls updateAppInfo again, starting this
        // timer anew.
        technicalMetricsCollection.startTimer("UpdateApplicationLatency");
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // Push information and locale are read on the scheduler thread at send time, not
                // when the update was requested.
                PushInformation pushInformation = NotificationUtil.getPushInformation(context, mOperationInProgress);
                updateAppInfoImpl(context, pushInformation, NotificationUtil.getCurrentLocale(context),
                        new UpdateAppInfo());
            }
        }).subscribeOn(PushSchedulers.getPushScheduler()).subscribe();

    }

    /**
     * Static nested class holding the service explicitly; it routes the registration outcome back
     * to onRegisterFailure or onRegisterSuccess.
     */
    private static class AppRegisterHandler implements ResultHandler {

        private final PFENotificationService mService;
        private final Context mContext;

        private AppRegisterHandler(PFENotificationService service, Context context) {
            mService = service;
            mContext = context;
        }

        @Override
        public void onException(ClientException clientException) {
            mService.onRegisterFailure();
        }

        @Override
        public void onSuccess(ClientOutput clientOutput) {

            // Only a registration response is handled; any other output type does nothing.
            if (clientOutput instanceof RegisterApplicationInstallResponse) {
                mService.onRegisterSuccess((RegisterApplicationInstallResponse) clientOutput);
            }
        }
    }

    /**
     * Inner class, so it reaches mPushTopicOptInMap and mContext of the instance that sent the
     * write.
     */
    private class SetSubscriptionsHandler implements ResultHandler {

        @Override
        public void onException(ClientException clientException) {

            technicalMetricsCollection.stopTimer("SetSubscriptionLatency");

            Log.e(TAG, "SetSubscriptionsHandler - Exception " + clientException.getMessage() + " for App Id "
                    + NotificationUtil.getApplicationInstallId(mContext));

            technicalMetricsCollection.incrementCounter("sonarPushMessaging:setSubscriptionFailure", 1.0);
        }

        @Override
        public void onSuccess(ClientOutput clientOutput) {

            technicalMetricsCollection.stopTimer("SetSubscriptionLatency");
            technicalMetricsCollection.incrementCounter("sonarPushMessaging:setSubscriptionSuccess", 1.0);

            // Persists the merged map only after the service accepted it, then asks the Citadel
            // client to refresh subscriptions and marks the new subscriptions as synced.
            SonarPushCacheManager.putMap(mContext, "arePushTopicsOptedIn", mPushTopicOptInMap);
            CitadelClient.getInstance().updateSubscriptions(mContext, "CitadelStateUpdate");
            SonarPushCacheManager.putBoolean(mContext, "newSubscriptionsSynced", true);

            Log.d(TAG, "SetSubscriptionsHandler - Subscription successful for App Id " + NotificationUtil
                    .getApplicationInstallId(mContext));
        }
    }

    /**
     * Handles a subscription fetch: picks a baseline opt-in map, merges it over the service's
     * list, and either caches the result or sends it back through setSubscriptions.
     */
    private class GetSubscriptionsHandler implements ResultHandler {

        @Override
        public void onException(ClientException clientException) {

            Log.e(TAG, "GetSubscriptionsHandler Exception " + clientException.getMessage() + " for App Id " + NotificationUtil
                    .getApplicationInstallId(mContext));

            technicalMetricsCollection.incrementCounter("sonarPushMessaging:getSubscriptionFailure", 1.0);
        }

        @Override
        public void onSuccess(ClientOutput clientOutput) {

            if (clientOutput instanceof GetNotificationSubscriptionsResponse) {

                technicalMetricsCollection.incrementCounter("sonarPushMessaging:getSubscriptionSuccess", 1.0);

                GetNotificationSubscriptionsResponse getNotificationSubscriptionResponse = (GetNotificationSubscriptionsResponse) clientOutput;
                List<PushNotificationSubscription> pushSubscriptions = getNotificationSubscriptionResponse
                        .getSubscriptions();

                if (mOperationInProgress.equals("RegisterWithFirstSignIn")) {
                    // We will set all push topics to default opt in values as this is first customer sign in.
                    mPushTopicOptInMap = NotificationUtil.cacheAndReturnDefaultSubscriptionValues(mContext);

                } else {

                    // Get Push topics subscription status locally cached.
                    mPushTopicOptInMap = NotificationUtil.getPushTopicsStatus(mContext);
                    // With nothing cached, the service's values become the cache as they are and
                    // the method returns, so this path never writes back to the service.
                    if (mPushTopicOptInMap == null || mPushTopicOptInMap.isEmpty()) {
                        Log.i(TAG, "Subscription app cache was null/empty for App Id " + NotificationUtil.getApplicationInstallId(
                                mContext));
                        if (mPushTopicOptInMap == null) {
                            // A null map is replaced so updateSubscriptionCache has a map to put
                            // into.
                            mPushTopicOptInMap = new HashMap<>();
                        }
                        // Cache push topics subscription status received from Sonar backend.
                        updateSubscriptionCache(pushSubscriptions);
                        return;
                    }
                }

                // By this stage the map is populated either with default values or with the cached ones.

                // Reflects whether a titled MUSIC_profile topic is present and is not subscribed
                boolean isMusicProfilePresentAndNotSubscribed = false;
                // Override the subscription status received from Sonar backend with the cached one.
                for (int count = 0; count < pushSubscriptions.size(); count++) {
                    // Untitled topics are removed in place and count is stepped back so the same
                    // index is checked again: for [A untitled, B], A is removed at 0, count goes
                    // to -1 then back to 0, and B, now at index 0, is processed.
                    String subscriptionTitle = pushSubscriptions.get(count).getTitle();
                    //Checks whether subscription name is available or not.
                    if (subscriptionTitle == null || subscriptionTitle.isEmpty()) {
                        Log.i(TAG, "Removing push topic with subscription id " + pushSubscriptions.get(count).getSubscriptionId());
                        pushSubscriptions.remove(count);
                        count--;
                    } else {
                        // Prefer the locally cached status over the one received from the service.
                        mPushTopicOptInMap.putIfAbsent(pushSubscriptions.get(count).getSubscriptionId(), false);
                        // The MUSIC_profile check reads the service's own subscribed flag, which
                        // must happen before setSubscribed below replaces it with the cached
                        // value.
                        String subscriptionId = pushSubscriptions.get(count).getSubscriptionId();
                        // Once set, this stays set, so after the loop it reflects whether an
                        // unsubscribed MUSIC_profile appeared anywhere among the titled topics.
                        isMusicProfilePresentAndNotSubscribed |= subscriptionId.equals("MUSIC_profile")
                                && !pushSubscriptions.get(count).isSubscribed();
                        Log.i(TAG, "Received topic " + pushSubscriptions.get(count).getTitle() + " with subscription status as "
                                + pushSubscriptions.get(count).isSubscribed() + ": cached status is " + mPushTopicOptInMap.get(pushSubscriptions.get(count).getSubscriptionId()));
                        // The final value comes from the map: a topic the cache did not know was
                        // given false by putIfAbsent above, so new topics go out opted out, while
                        // known topics take their cached value.
                        pushSubscriptions.get(count).setSubscribed(mPushTopicOptInMap.get(pushSubscriptions.get(count)
                                .getSubscriptionId()));
                    }
                }
                Log.d(TAG, "GetSubscriptionsHandler - Successfully fetched subscription for App Id " + NotificationUtil
                        .getApplicationInstallId(mContext));
                // A retrieve normally only refreshes the local cache. When a titled MUSIC_profile
                // topic is present and unsubscribed, the merged values are pushed back to the
                // service instead.
                if (mOperationInProgress.equals("SubscriptionRetrieve") && !isMusicProfilePresentAndNotSubscribed) {
                    // Only refresh the local cache with the retrieved subscription values.
                    updateSubscriptionCache(pushSubscriptions);
                } else {
                    // Reached for every operation other than SubscriptionRetrieve, and for a
                    // retrieve that saw an unsubscribed MUSIC_profile; for example, a retrieve
                    // where the service reports MUSIC_profile off but the cache holds true writes
                    // true back.
                    setSubscriptions(mContext, pushSubscriptions);
                }
            }
        }

        /**
         * Overwrites map entries with the service's values and persists the whole map; cached
         * topics missing from the list keep their old values.
         */
        private void updateSubscriptionCache(List<PushNotificationSubscription> pushSubscriptions) {

            for (int count = 0; count < pushSubscriptions.size(); count++) {
                PushNotificationSubscription aPushSubscription = pushSubscriptions.get(count);
                mPushTopicOptInMap.put(aPushSubscription.getSubscriptionId(), aPushSubscription.isSubscribed());

            }
            SonarPushCacheManager.putMap(mContext, "arePushTopicsOptedIn", mPushTopicOptInMap);
        }
    }

    /**
     * Handles the install update result: records latency and counts keyed by operation, then runs
     * the follow-up that operation needs.
     */
    private class UpdateAppInfo implements ResultHandler {

        private void updateLocaleCacheIfNeeded() {
            // The locale is cached only when NotificationUtil reports that an update is needed,
            // and only after the service accepted the update.
            if (NotificationUtil.shouldUpdateLocale(mContext)) {
                SonarPushCacheManager.putString(mContext, "currentLocale",
                        NotificationUtil.getCurrentLocale(mContext));
            }
        }

        @Override
        public void onException(final ClientException clientException) {

            technicalMetricsCollection.stopTimer("UpdateApplicationLatency");

            Log.e(TAG, "UpdateAppInfo exception: " + clientException.getMessage() + " for App Id " + NotificationUtil.getApplicationInstallId(mContext));

            // The counter name carries the operation, for example
            // "sonarPushMessaging:updateApplicationFailure:SignOut".
            technicalMetricsCollection
                    .incrementCounter("sonarPushMessaging:updateApplicationFailure:" + mOperationInProgress,
                            1.0);
        }

        @Override
        public void onSuccess(final ClientOutput clientOutput) {

            technicalMetricsCollection.stopTimer("UpdateApplicationLatency");

            Log.d(TAG, "Successful operation " + mOperationInProgress + " for App Id " + NotificationUtil.getApplicationInstallId(mContext));
            updateLocaleCacheIfNeeded();
            // First sign-in skips the Citadel customer-state refresh here; its subscription write,
            // once accepted, calls the Citadel subscription update instead.
            if (!mOperationInProgress.equals("RegisterWithFirstSignIn")) {
                CitadelClient.getInstance().updateCustomerState(mContext);
            }
            technicalMetricsCollection
                    .incrementCounter("sonarPushMessaging:updateApplicationSuccess:" + mOperationInProgress,
                            1.0);
            // After sign-in, first sign-in or a marketplace change, the customer is marked signed
            // in and the subscription fetch-and-merge chain starts.
            if (mOperationInProgress.equals("SignIn") || mOperationInProgress.equals("RegisterWithFirstSignIn") || mOperationInProgress
                    .equals("MarketPlaceUpdate")) {
                SonarPushCacheManager.putString(mContext, "isCustomerSignedIn", "YES");
                try {
                    getAndSetSubscriptions(mContext);
                } catch (NotificationException nException) {
                    // A missing install id surfaces here only as a log entry; no registration is
                    // started from this path.
                    Log.e(TAG, "NotificationException encountered while calling updateSubscriptions ", nException);
                }
            } else if (mOperationInProgress.equals("SignOut")) {
                // Sign-out only marks the customer signed out in the cache and fetches no
                // subscriptions.
                SonarPushCacheManager.putString(mContext, "isCustomerSignedIn", "NO");
            } else if (mOperationInProgress.equals("LocaleUpdate")) {
                technicalMetricsCollection.incrementCounter("customerLocaleUpdate:", 1.0);
            }
        }
    }
}
