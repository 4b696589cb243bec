package com.amazon.music.push.sonarpush;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.amazon.KiangService.ApplicationInformation;
import com.amazon.KiangService.DeviceUniqueID;
import com.amazon.KiangService.PushInformation;
import com.amazon.music.account.AccountManager;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.authentication.mapr5.OAuthProviderMAPR5;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.MetricsManager;
import com.amazon.music.metrics.mts.event.definition.push.PushCampaignEvent;
import com.amazon.music.push.util.PushSchedulers;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * Class to provide utilities for push notification registration
 */
public class NotificationUtil {
    private static final String TAG = NotificationUtil.class.getSimpleName();

    /**
     * Holds the last fetched token; it starts empty and keeps a stale value when a refresh throws.
     */
    private static String authToken = "";

    /**
     * Get a Map of push notification settings and their default value.
     *
     * @return Map of push notification types and if they are enabled or disabled.
     */
    public static Map<String, Boolean> cacheAndReturnDefaultSubscriptionValues(Context context) {
        // All topics default to opted in, and this overwrites any cached choices with these
        // defaults.
        Map<String, Boolean> allNotificationTypeState = new HashMap<>();
        allNotificationTypeState.put("MUSIC_promo", true);
        allNotificationTypeState.put("MUSIC_social", true);
        allNotificationTypeState.put("MUSIC_profile", true);
        allNotificationTypeState.put("MUSIC_live_stream", true);
        allNotificationTypeState.put("MUSIC_merch", true);
        allNotificationTypeState.put("MUSIC_podcast", true);
        allNotificationTypeState.put("MUSIC_video", true);
        SonarPushCacheManager.putMap(context, "arePushTopicsOptedIn", allNotificationTypeState);
        return allNotificationTypeState;
    }

    /**
     * Checks if push notification are enabled on device.
     *
     * @param context context from which we can access the app's system properties
     * @return ACTIVE: Notifications enabled
     * INACTIVE: Notifications disabled
     */
    public static String checkIfNotificationsEnabled(Context context) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        return notificationManagerCompat.areNotificationsEnabled() ? "ACTIVE" : "INACTIVE";
    }

    /**
     * Increments sequence number for current push client and returns the new value.
     *
     * @param context context from which we can retrieve sources
     * @return updated sequence number
     */
    public synchronized static int getAndIncreaseSequenceNumber(Context context) {
        int sequenceNumber = getSequenceNumber(context);
        sequenceNumber++;
        SonarPushCacheManager.putInt(context, "updateSequenceNumber", sequenceNumber);
        return sequenceNumber;
    }

    /**
     * Get all information specific to current application
     *
     * @param appContext context from which we can access the resources of the app
     * @return application information object
     */
    public static ApplicationInformation getAppInformation(Context appContext) {
        ApplicationInformation applicationInformation = new ApplicationInformation();
        String device = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
        String version = NotificationUtil.getAppVersion(appContext);

        // Empty UBID and associate tag are sent on purpose rather than left unset.
        applicationInformation.setUbid("");
        applicationInformation.setHardwareIdentifier(device);
        applicationInformation.setOsIdentifier("Android");
        applicationInformation.setOsVersion(android.os.Build.VERSION.RELEASE);
        applicationInformation.setApplicationIdentifier("Music");
        applicationInformation.setApplicationVersion(version);
        applicationInformation.setAssociateTag("");
        applicationInformation.setDeviceUniqueId(getDeviceUniqueId());
        return applicationInformation;
    }

    /**
     * Provides the application version which will be sent as part of push registration data.
     *
     * @param appContext context from which we can access resources of the app
     * @return version of the current app
     */
    public static String getAppVersion(Context appContext) {
        return SonarPushCacheManager.getString(appContext, "appVersion");
    }

    /**
     * Provides the unique id maintained by current push client, and which will be sent as part
     * of push registration data may change until the client successfully registers with Sonar
     *
     * @param appContext context from which we can access resources of the app
     * @return unique id
     */
    public static String getApplicationInstallId(Context appContext) {
        return SonarPushCacheManager.getString(appContext, "appInstallId");
    }

    /**
     * Provides the OAuth authorization token from the account's OAuth provider
     *
     * @param appContext         context using which oauth token is accessed
     * @param initiatedEventName name of event that is being initiated
     * @return authorization token
     */
    public static String getAuthToken(Context appContext, String initiatedEventName) {
        // Sign-out and Citadel state updates reuse the cached token with no refresh, so an empty
        // token is possible if none was fetched earlier.
        if (initiatedEventName.equals("SignOut")
                || initiatedEventName.equals("CitadelStateUpdate")) { // do not refresh during sign out or Citadel state update
            return authToken;
        } else {
            refreshAuthToken(appContext); // in other cases update the token first before returning
            return authToken;
        }
    }

    /**
     * Provides the build type which will be sent as part of push registration data.
     *
     * @param appContext context from which we can access resources of the app
     * @return debug/release build type of the current app
     */
    public static String getBuildType(Context appContext) {
        String buildType = SonarPushCacheManager.getString(appContext, "buildType");
        // An empty cached build type is reported as DEBUG.
        return (buildType.equals("") ? "DEBUG" : buildType);
    }

    /**
     * Returns locale of current app in language_COUNTRY format
     *
     * @param appContext context from which information is retrieved
     * @return locale tag corresponding to the current locale
     */
    public static String getCurrentLocale(Context appContext) {
        String locale = appContext.getResources().getConfiguration().locale.toString();
        // Falls back to the first marketplace locale only when the configuration locale string is
        // empty.
        return TextUtils.isEmpty(locale) ?
                AccountManagerSingleton.get().getMarketplace().getLocale().iterator().next()
                : locale;
    }

    /**
     * Provides the device serial number by reading {@link Build#SERIAL} via reflection.
     *
     * @return Build.SERIAL
     */
    public static String getDeviceId() {
        String serialId = null;
        try {
            // Reflection lets a missing or blocked SERIAL field be caught rather than fail the
            // caller.
            serialId = (String) Build.class.getDeclaredField("SERIAL").get(Build.class);
        } catch (Throwable e) {
            Log.e(TAG, "Unable to get DSN while extracting deviceId: " + e.getMessage());
        }
        // Returns null when the field cannot be read, so the device id value can be null.
        return serialId;
    }

    /**
     * Provides device unique id using {@link DeviceUniqueID} which is used to identify a device
     *
     * @return device unique id
     */

    public static DeviceUniqueID getDeviceUniqueId() {
        DeviceUniqueID DeviceUniqueID = new DeviceUniqueID();
        String deviceId = getDeviceId();
        DeviceUniqueID.setType("UDID");
        DeviceUniqueID.setValue(deviceId);
        return DeviceUniqueID;
    }

    /**
     * Returns the obfuscated avid of the current marketplace.
     *
     * @return the avid of the current marketplace as mapped in push in Kiang.
     */
    public static String getMarketplaceId() {
        AccountManager accountManager = AccountManagerSingleton.get();
        SonarEndpointsProvider sonarEndpointsProvider = SonarEndpointsProvider.get();

        String musicTerritory = accountManager.getMusicTerritory();
        // Rest-of-world territories use their own marketplace id mapping instead of the account
        // marketplace's id.
        if(sonarEndpointsProvider.isROWTerritory(musicTerritory)) {
            return sonarEndpointsProvider.getROWMarketPlaceId(musicTerritory);
        }
        return accountManager.getMarketplace().getObfuscatedId();
    }

    /**
     * Convert the provider type to provider name
     *
     * @param type {@link PushNotificationProvider}
     * @return the client name
     */
    public static String getProviderNameFromType(int type) {
        String providerName = null;
        // Only type 1 is known; every other type is logged and returns null.
        if (1 == type) {
            providerName = "GCM";
        } else {
            Log.e(TAG, "Invalid Push Provider Type " + type);
        }
        return providerName;
    }

    /**
     * Acts as wrapper method to verify the push provider and get the corresponding new push
     * registration data {@link NotificationUtil#pushInformationFromNotificationTarget(NotificationTarget)}
     *
     * @param appContext   context used to retrieve fcm token
     * @param eventRequest type of request other than UpdateUserApplication request
     *                     for which push data is needed with some extra handling
     *                     eg: PushNotificationPreferences, SignOut etc.
     * @return corresponding PushInformation data, if the current push provider & token are valid
     */
    public static PushInformation getPushInformation(Context appContext, String eventRequest) {
        PushInformation pushInformation = null;
        // Sign-out and a missing manager or provider all give null push data, so callers must
        // handle null.
        if (!(PushNotificationManager.getInstance() == null)
                && !(PushNotificationManager.getInstance().getNotificationProvider() == null)
                && !eventRequest.equals("SignOut")) {
            String fcmToken = SonarPushCacheManager
                    .getString(appContext, "fcmToken");
            NotificationTarget notificationTarget = PushNotificationManager
                    .getInstance().getNewNotificationTarget(appContext, fcmToken);
            pushInformation = pushInformationFromNotificationTarget(notificationTarget);
        }
        return pushInformation;
    }

    /**
     * Provides map containing the cached push topics subscription info in key value pairs
     *
     * @param appContext context using which it is accessed via Source factory
     * @return map containing push topics and subscription status
     */
    public static Map<String, Boolean> getPushTopicsStatus(Context appContext) {
        // The cached map is assumed to hold Boolean values.
        return SonarPushCacheManager.getMap(appContext, "arePushTopicsOptedIn");
    }

    /**
     * Provides the time marking the success of push client's registration once the client
     * successfully registers, if this value is not null
     *
     * @param context context from which we can access shared preferences
     * @return timestamp or null
     */
    public static String getRegisteredAtTimestamp(Context context) {
        return SonarPushCacheManager.getString(context, "sonarRegisteredAt");
    }

    /**
     * Provides sequence number for current push client via shared preferences
     *
     * @param context context from which app resources can be accessed
     * @return sequence number for the current push client
     */
    public static int getSequenceNumber(Context context) {
        return SonarPushCacheManager.getInt(context, "updateSequenceNumber");
    }

    /**
     * Returns current user cms id -- should only be used in notification service, will return
     * an empty value if there is no signed in user or they are a guest
     */
    public static String getUserId(Context context) {
        return SonarPushCacheManager.getString(context, "currentUserId");
    }

    /**
     * Return the cached customer signed in status
     *
     * @param context : context from which we can retrieve shared preferences.
     * @return true/false
     */
    public static String isCustomerSignedIn(Context context) {
        return SonarPushCacheManager.getString(context, "isCustomerSignedIn");
    }

    /**
     * Publishes the given event to MTS
     *
     * @param pushCampaignEvent push campaign event to be published to MTS
     * @param actionType        the name of the action being performed
     * @param campaignId        campaign id for which we want to add metrics for
     */
    private static void publishEventToMTS(PushCampaignEvent pushCampaignEvent, final String actionType, final String campaignId) {
        final MetricsManager metricsManager = MetricsHolder.getManager();
        // Runs on the push scheduler so the caller never waits for metrics handling.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                Log.i(TAG, "Publishing push notification metrics to MTS with actionType " + actionType + " and campaignId " + campaignId);
                metricsManager.handleEvent(pushCampaignEvent);
            }
        }).subscribeOn(PushSchedulers.getPushScheduler())
                .subscribe();
    }

    /**
     * Publishes click action metrics to MTS for the given campaign
     *
     * @param context    context to get the device specific info required for metrics
     * @param campaignId campaign id for which we want to add click metrics for
     */
    public static void publishPushClickedMetrics(Context context, String campaignId) {
        PushCampaignEvent eventForClicked = PushCampaignEvent
                .builder(
                        "notification_opened",
                        NotificationUtil.getApplicationInstallId(context),
                        campaignId,
                        "sonar",
                        "regular"
                )
                .build();
        publishEventToMTS(eventForClicked, "notification_opened", campaignId);
    }

    /**
     * Publishes delivered action metrics to MTS for the given campaign
     *
     * @param context    context to get the device specific info required for metrics
     * @param campaignId campaign id for which we want to add delivered metrics for
     */
    public static void publishPushDeliveredMetrics(Context context, String campaignId) {
        MetricsHolder.getManager();
        PushCampaignEvent eventForDelivered = PushCampaignEvent
                .builder(
                        "posted_notification",
                        NotificationUtil.getApplicationInstallId(context),
                        campaignId,
                        "sonar",
                        "regular"
                )
                .build();
        publishEventToMTS(eventForDelivered, "posted_notification", campaignId);
    }

    /**
     * Acts as wrapper method to get new push registration data given a notification target/token
     *
     * @param notificationTarget push notification target for a particular provider
     * @return corresponding PushInformation data
     */
    public static PushInformation pushInformationFromNotificationTarget(NotificationTarget notificationTarget) {
        // A null target gives null push information rather than an empty object.
        PushInformation pushInformation = null;
        if (notificationTarget != null) {
            pushInformation = new PushInformation();
            pushInformation.setSecret(notificationTarget.getDestination());
            pushInformation.setProvider(getProviderNameFromType(notificationTarget.getType()));
            pushInformation.setProviderKey(notificationTarget.getApplicationId());
        }
        return pushInformation;
    }

    /**
     * Called to refresh the oAuth token.
     *
     * @param appContext context from which we get or refresh oauth tokens
     */
    private static void refreshAuthToken(Context appContext) {
        try {
            AccountManager accountManager = AccountManagerSingleton.get();
            // With no context, account manager or user the token is cleared, so later cached reads
            // return empty.
            if (appContext == null || accountManager == null || accountManager.getUser() == null) {
                Log.w(TAG, "Could not retrieve auth token");
                authToken = "";
                return;
            }
            authToken = new OAuthProviderMAPR5(appContext).getOAuthInfo().accessToken;
        } catch (Exception e) {
            Log.e(TAG, "Exception while retrieving accesToken:", e);
        }
    }

    /**
     * Marks success of push client's registration via shared preference
     *
     * @param context context from which we can access shared preferences
     */
    public static void setRegisteredAtTimestamp(Context context) {
        SonarPushCacheManager.putString(
                context,
                "sonarRegisteredAt",
                Long.toString(System.currentTimeMillis())
        );
    }

    /**
     * Check if the locale should be updated
     *
     * @return True if the locale has changed and the change hasn't been persisted
     */
    public static boolean shouldUpdateLocale(Context context) {
        String musicApplicationLocale = NotificationUtil.getCurrentLocale(context);
        String previousLocale = SonarPushCacheManager.getString(context, "currentLocale");
        // Both values must be non-empty, so the first stored locale never counts as a change.
        return !TextUtils.isEmpty(musicApplicationLocale) && !TextUtils.isEmpty(previousLocale) &&
                !TextUtils.equals(musicApplicationLocale, previousLocale);
    }

    /**
     * Update push topic cache value,
     * the profile topic is always ON
     */
    public static void updatePushNotificationSubscriptionCache(
            Context context,
            Map<String,
                    Boolean>
                    notificationTypeAndState
    ) {
        // Forces profile on even when the caller turned it off; this also changes the caller's
        // map.
        notificationTypeAndState.put("MUSIC_profile", true);

        SonarPushCacheManager.putMap(
                context,
                "arePushTopicsOptedIn",
                notificationTypeAndState
        );
    }
}
