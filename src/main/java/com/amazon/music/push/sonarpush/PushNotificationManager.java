package com.amazon.music.push.sonarpush;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.MetricsManager;
import com.amazon.music.metrics.mts.event.definition.push.PushCampaignEvent;
import com.amazon.music.push.citadel.CitadelClient;
import com.google.firebase.FirebaseApp;

import java.util.Iterator;
import java.util.Map;

/**
 * The PushNotificationManager is the entry point to perform different notification actions involving various Push Backend services with respect to
 * notification subscription.
 *
 */

public class PushNotificationManager {

    private static PushNotificationManager pushManager;
    private static final String TAG = "PushNotificationManager";

    private PushNotificationManager() {
    }

    /**
     * Gets instance of PushNotificationManager
     *
     * @return PushNotificationManager
     */
    public static synchronized PushNotificationManager getInstance() {
        // Lazy creation is guarded by the synchronized method, so concurrent first calls still
        // build exactly one instance.
        if (pushManager == null) {
            pushManager = new PushNotificationManager();
        }
        return pushManager;
    }

    /**
     * Send subscription event that customer opted out for specific push notification topic
     *
     * @param context
     * @param subscriptionsMap new subscription map to compare against the cached one
     */
    private void sendSubscriptionEventToMTS(Context context, Map<String, Boolean> subscriptionsMap){
        MetricsManager manager = MetricsHolder.getManager();
        // Must run before the cache is overwritten with the new map, or every comparison would see
        // the new state and no opt-out would be found.
        Map<String, Boolean> previousSubscriptionsMap = SonarPushCacheManager.getMap(context, "arePushTopicsOptedIn");
        Iterator subscriptionsIterator = subscriptionsMap.entrySet().iterator();

        while (subscriptionsIterator.hasNext()) {
            Map.Entry pair = (Map.Entry)subscriptionsIterator.next();

            // Reports only a true-to-false change for a topic already in the cache; new topics and
            // opt-ins send nothing. The cached Boolean is unboxed, so a stored null value would
            // throw.
            if(previousSubscriptionsMap.containsKey(pair.getKey()) && previousSubscriptionsMap.get(pair.getKey())
                    && pair.getValue() == Boolean.FALSE){
                String actionType = "opted_out." + pair.getKey();

                String appId = NotificationUtil.getApplicationInstallId(context);
                PushCampaignEvent event = PushCampaignEvent.builder(actionType, appId, "", "sonar", "regular").withOptOutType("application").build();
                Log.i(TAG, "Sending optout metrics to MTS with actionType " + actionType + " for App Id "+appId);
                manager.handleEvent(event);
            }
        }
    }

    /**
     * Creates NotificationTarget with the passed values
     * @param applicationId
     * @param targetType
     * @param targetHandle
     * @return NotificationTarget
     */
    public NotificationTarget constructNotificationTarget(String applicationId, int targetType,
            String targetHandle) {
        NotificationTarget notificationTarget = new NotificationTarget();
        notificationTarget.setApplicationId(applicationId);
        notificationTarget.setDestination(targetHandle);
        notificationTarget.setType(targetType);
        return notificationTarget;
    }

    /**
     * Gets the {@link NotificationTarget} for registering with the Push Notification Backend
     *
     * @param context
     * @param fcmToken FCM notification token
     * @return NotificationTarget that contains the application id and fcm Notification token,
     *         or null if Firebase is not initialised or the token is empty
     */
    public NotificationTarget getNewNotificationTarget(final Context context, String fcmToken) {
        // Returns null when no FirebaseApp exists, because the FCM token cannot be used yet;
        // callers must handle a null target.
        if (FirebaseApp.getApps(context).isEmpty()) {
            Log.e(TAG, "Firebase should have been initialised by now.");
            return null;
        }

        String destination = null;
        // A null or empty token gives no target, so no registration with an empty destination
        // happens.
        if (!TextUtils.isEmpty(fcmToken)) {
            destination = fcmToken;
        } else {
            return null;
        }

        // Build the notification target with target type 1
        NotificationTarget notificationTarget = constructNotificationTarget(
                "com.amazon.mp3", 1, destination);

        return notificationTarget;
    }

    /**
     * Gets the name of the notification provider
     *
     * @return String name for the notification provider.
     */
    public String getNotificationProvider() {
        return "GCM";
    }

    /**
     * Makes an attempt to register the application with the Push Notification BackEnd
     * @param context
     * @param notificationActionType notificationActionType for metrics
     */
    void registerApplication(Context context, String notificationActionType) {
        Log.d(TAG, "Register Application Attempt");
        PFENotificationService pushNotificationService = new PFENotificationService(context, notificationActionType);
        pushNotificationService.registerApplication(context);
    }

    /**
     * Retrieves the push notification subscription status of a user from push backend and updates it to the subscriptions cache
     * @param context
     */
    public void retrieveAndCachePushNotificationSubscription(Context context){
        String appId = NotificationUtil.getApplicationInstallId(context);
        if(!TextUtils.isEmpty(appId)) {
            Log.d(TAG, "Retrieving notification subscription for customer with App Id " + appId);
            PFENotificationService pushNotificationService = new PFENotificationService(context, "SubscriptionRetrieve");
            try {
                pushNotificationService.getAndSetSubscriptions(context);

            } catch (NotificationException nexp) {
                Log.e(TAG, "NotificationException while retrieving subscription for App Id "+appId, nexp);
            }
        }
    }

    /**
     * Update an application to the Notification Backend
     * @param context
     * @param notificationActionType notificationActionType for metrics
     */
    void updateApplication(Context context, String notificationActionType) {
        PFENotificationService pushNotificationService = new PFENotificationService(context, notificationActionType);
        pushNotificationService.updateAppInfo(context);
    }

    /**
     * Update the application version
     *
     * @param context
     * @param appVersion The updated app version
     */
    public void updateApplicationAppVersion(Context context, String appVersion) {
        String signedIn = SonarPushCacheManager.getString(context, "isCustomerSignedIn");
        String appId = NotificationUtil.getApplicationInstallId(context);
        // getString returns "" for a missing key, so equals never throws here; a customer who
        // never signed in counts as signed out.
        if(signedIn.equals("YES")) {
            // An empty install id means the app was never registered, so this registers instead of
            // updating.
            if (!TextUtils.isEmpty(appId)) {
                SonarPushCacheManager.putString(context, "appVersion", appVersion);
                Log.d(TAG, "Updating app version for customer with App Id " + appId);
                updateApplication(context, "AppVersionUpdate");
            }else{
                registerApplication(context, "AppVersionUpdate");
            }
        }else {
            Log.d(TAG, "Customer NOT signed in, not proceeding with app version update, App Id " + appId);
        }
    }


    /**
     * Update an application with FCM Token.
     *
     * @param context
     * @param fcmToken The updated fcm token
     */
    public void updateApplicationFCMToken(Context context, String fcmToken) {
        String appId = NotificationUtil.getApplicationInstallId(context);
        // Compared before storing, so repeating the same token makes no backend call; a null
        // fcmToken would throw here.
        if(fcmToken.equals(SonarPushCacheManager.getString(context, "fcmToken"))){
            Log.w(TAG, "Attempt to update duplicate FCM token detected for App Id "+appId);
        }else {
            Log.d(TAG, "Updating FCM token for App Id "+appId);
            // The token is cached before the update or registration call, so that call can read
            // the new value from the cache.
            SonarPushCacheManager.putString(context, "fcmToken", fcmToken);
            if (!TextUtils.isEmpty(appId)) {
                updateApplication(context, "FCMTokenUpdate");
            } else {
                registerApplication(context, "RegisterWithFCMTokenUpdate");
            }
        }
    }

    /**
     * Update the application if the customer's locale changes
     * @param context
     */
    public void updateApplicationLocaleChanged(Context context) {
        String signedIn = SonarPushCacheManager.getString(context, "isCustomerSignedIn");
        String appId = NotificationUtil.getApplicationInstallId(context);
        if(signedIn.equals("YES")) {
            if (!TextUtils.isEmpty(appId)) {
                Log.d(TAG, "Updating locale for customer with App Id " + appId);
                updateApplication(context, "LocaleUpdate");
            }
        }else {
            Log.d(TAG, "Customer NOT signed in, not proceeding with locale update, App Id " + appId);
        }
    }

    /**
     * Update the application if the customer's marketplace changes
     * @param context
     */
    public void updateApplicationMarketPlaceChanged(Context context) {
        String signedIn = SonarPushCacheManager.getString(context, "isCustomerSignedIn");
        // Cache the current marketplace id
        SonarPushCacheManager.putString(context, "marketPlaceId", NotificationUtil.getMarketplaceId());
        if(signedIn.equals("YES")) {
            String appId = NotificationUtil.getApplicationInstallId(context);
            if (!TextUtils.isEmpty(appId)) {
                Log.d(TAG, "Changing marketplace for customer with App Id " + appId);
                updateApplication(context, "MarketPlaceUpdate");
            }
        }else {
            Log.d(TAG, "Customer NOT signed in, not proceeding with Kiang marketPlace update, App Id " + NotificationUtil.getApplicationInstallId(context));
        }
    }

    /**
     * Update the application when the customer signs in
     * @param context
     */
    public void updateApplicationSignIn(Context context) {
        String appId = NotificationUtil.getApplicationInstallId(context);
        if (!TextUtils.isEmpty(appId)) {
            Log.d(TAG, "Signing in customer with App Id " + appId);
            updateApplication(context, "SignIn");
        }else {
            registerApplication(context, "RegisterWithFirstSignIn");
        }
    }

    /**
     * Update the application if the customer signs out
     * @param context
     */
    public void updateApplicationSignOut(Context context) {
        String signedIn = SonarPushCacheManager.getString(context, "isCustomerSignedIn");
        // A customer not marked signed in has nothing to sign out of, so no backend call is made.
        if(!signedIn.equals("YES")) {
            return;
        }
        String appId = NotificationUtil.getApplicationInstallId(context);
        if (!TextUtils.isEmpty(appId)) {
            Log.d(TAG, "Signing out customer with App Id " + appId);
            updateApplication(context, "SignOut");
        }
    }

    /**
     * Update the push subscription status of a user to push backend and push notification settings cache.
     *
     * @param context
     * @param subscriptionMap The {channel,status} map to update
     *
     */

    public void updatePushNotificationSubscription(Context context, Map<String, Boolean> subscriptionMap) {

        String appId = NotificationUtil.getApplicationInstallId(context);
        if (!TextUtils.isEmpty(appId)) {
            // Sent before the cache is updated, since the event compares against the previous
            // cached subscriptions.
            sendSubscriptionEventToMTS(context, subscriptionMap);
            NotificationUtil.updatePushNotificationSubscriptionCache(context, subscriptionMap);

            // CitadelClient may not be created yet; its sync is skipped then while the push
            // backend is still updated.
            if(CitadelClient.getInstance() != null){
                CitadelClient.getInstance().updateSubscriptions(context, "CitadelActionUpdate");
            }

            Log.d(TAG, "Updating notification subscription for customer with App Id " + appId);
            PFENotificationService pushNotificationService = new PFENotificationService(context, "SubscriptionUpdate");
            try {
                // A failed backend call is only logged; the local cache already holds the new
                // subscriptions, so it is not rolled back.
                pushNotificationService.getAndSetSubscriptions(context);
            } catch (NotificationException exp) {
                Log.e(TAG, "NotificationException encountered while updating subscription for App Id "+appId, exp);
            }
        }
    }
}
