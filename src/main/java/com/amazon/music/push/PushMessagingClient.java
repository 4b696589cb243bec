/*
 * Coordinates push-notification setup: a static builder starts a session, and instance calls then
 * record device info, sign-in state and topic opt-ins through SonarPushCacheManager and report
 * them through PushNotificationManager. A static BehaviorSubject acts as a readiness gate: get()
 * delivers its next or latest signal once on the main thread, so work queued by setDeviceInfo and
 * setSignedIn runs only after configureForNewSession has published at least once. Sign-in state is
 * kept in the cache as the string "YES" under isCustomerSignedIn and gates the app-version, locale
 * and preference-refresh updates. The static sDeviceInfo is shared by every instance.
 */
package com.amazon.music.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.music.account.AccountManager;
import com.amazon.music.push.citadel.CitadelManager;
import com.amazon.music.push.sonarpush.NotificationUtil;
import com.amazon.music.push.sonarpush.PushNotificationManager;
import com.amazon.music.push.sonarpush.SonarPushCacheManager;
import com.amazon.music.push.util.PushSchedulers;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class PushMessagingClient {

  public static final String TAG = PushMessagingClient.class.getSimpleName();
  /**
   * Carries only null values as signals; being a BehaviorSubject it replays the latest signal to
   * late subscribers, while before the first onNext subscribers simply wait.
   */
  private static BehaviorSubject<Void> sPushMessagingClientPublishSubject = BehaviorSubject.create();
  private static Builder sBuilder = null;
  private static DeviceInfo sDeviceInfo;


  /**
   * Builder.
   * @param buildType BuildType
   * @param platformType PlatformType
   * @param installType InstallType
   * @param accountManager AccountManager
   * @return Builder
   */
  public static Builder builder(BuildType buildType, PlatformType platformType,
                                  InstallType installType,
                                  AccountManager accountManager) {
    return new Builder(buildType, platformType, installType, accountManager);
  }

  private static Observable<Void> get() {
    // The filter passes every item, so the chain amounts to: take the first signal, replayed or
    // new, then complete and deliver it on the Android main thread.
    return sPushMessagingClientPublishSubject
      .filter(new Func1<Void, Boolean>() {
        @Override
        public Boolean call(Void handler) {
          return true;
        }
      })
      .take(1)
      .observeOn(AndroidSchedulers.mainThread());
  }
  /**
   * getDeviceInfo.
   * @return DeviceInfo
   */
  public static DeviceInfo getDeviceInfo() {
    return sDeviceInfo;
  }

  /**
   * Shared error sink for the Rx chains here; it only logs, so a failure inside a callback is not
   * rethrown to the caller.
   */
  private static Action1<Throwable> onErrorHandler = new Action1<Throwable>() {
    @Override
    public void call(Throwable throwable) {
      Log.w(TAG, "Error in observable", throwable);
    }
  };

  private boolean isOkToSignIn(String customerId, String customerName, boolean isSignedin) {

    // Example: customerId "c1", name "u1" and not signed in gives true; an empty or null id or
    // name, or an existing sign-in, gives false.
    return !TextUtils.isEmpty(customerId)
      &&
      !TextUtils.isEmpty(customerName)
      && !isSignedin;
  }

  private static void setDefaultValueForNewTopics(Context context){
    // Stored opt-ins are kept except for these four topics, which are set to true even if
    // previously false, and the whole map is written back.
    Map<String, Boolean> optedInDefaultTopics = SonarPushCacheManager.getMap(context, "arePushTopicsOptedIn");
    optedInDefaultTopics.put("MUSIC_live_stream", true);
    optedInDefaultTopics.put("MUSIC_merch", true);
    optedInDefaultTopics.put("MUSIC_podcast", true);
    optedInDefaultTopics.put("MUSIC_video", true);
    SonarPushCacheManager.putMap(context, "arePushTopicsOptedIn", optedInDefaultTopics);
  }

  private void updateAppVersionInSonarIfChanged(Context context) {
    if (TextUtils.equals(NotificationUtil.isCustomerSignedIn(context), "YES")) {
      // Reads the version from the shared device info, which setDeviceInfo assigns just before
      // queuing this call; a null device info counts as an empty version.
      String cachedAppVersion = sDeviceInfo == null ? null : sDeviceInfo.getAppVersion();
      String currentAppVersion = NotificationUtil.getAppVersion(context);
      // Acts only when both versions are non-empty and differ, for example "1.0" against "1.1"; an
      // equal or missing value skips both the version update and the preference check.
      if (!TextUtils.isEmpty(cachedAppVersion)
        && !TextUtils.isEmpty(currentAppVersion)
        && !TextUtils.equals(cachedAppVersion, currentAppVersion)) {
        PushNotificationManager.getInstance().updateApplicationAppVersion(context, cachedAppVersion);
        updatePreferencesIfNeeded(context);
      }
    }
  }

  private static void updateLocaleInSonarIfChanged(final Context context) {
    Observable.create(new Observable.OnSubscribe<Void>() {
      @Override
      public void call(Subscriber<? super Void> subscriber) {
        // Runs on the push scheduler, so the cache reads and the locale update stay off the
        // caller's thread; nothing is done when signed out or when no locale update is due.
        if (TextUtils.equals(NotificationUtil.isCustomerSignedIn(context), "YES")
          && NotificationUtil.shouldUpdateLocale(context)) {
          PushNotificationManager.getInstance().updateApplicationLocaleChanged(context);
        }
      }
    })
      .subscribeOn(PushSchedulers.getPushScheduler())
      .subscribe(new Action1<Void>() {
        @Override
        public void call(Void ignored) {
        }
      }, onErrorHandler);
  }

  private static void updatePreferencesIfNeeded(Context context) {
    // Work happens only while this flag is false; the topic defaults are applied and the complete
    // resulting map is sent as the subscription update.
    boolean isNewTopicsSynced = SonarPushCacheManager.getBoolean(context, "newSubscriptionsSynced");
    if (!isNewTopicsSynced) {
      SonarPushCacheManager.getMap(context, "arePushTopicsOptedIn");
      setDefaultValueForNewTopics(context);
      PushNotificationManager.getInstance().updatePushNotificationSubscription(context, SonarPushCacheManager.getMap(context, "arePushTopicsOptedIn"));
    }
  }

  private static void updateSonarPushCache(Context context, BuildType buildType) {
    // Dereferences sDeviceInfo, so setDeviceInfo must have run before a session's cache update; a
    // null here throws inside the callback.
    SonarPushCacheManager.putString(context, "appVersion", sDeviceInfo.getAppVersion());
    SonarPushCacheManager.putString(context, "marketPlaceId", sDeviceInfo.getMarketplace().getObfuscatedId());
    SonarPushCacheManager.putString(context, "territory", sDeviceInfo.getTerritory());
    SonarPushCacheManager.putString(context, "buildType", buildType.toString());
  }

/**
 * Returns the notification preferences, refreshing the device cache first when needed.
 * @param context Context
 * @param forceRefresh Bool
 * @return topic opt-in map
 */
  public Map<String, Boolean> getNotificationPreference(Context context, Boolean forceRefresh) {
    boolean isDeviceCacheSynced = SonarPushCacheManager.getBoolean(context, "subscriptionsynced");
    boolean isCustomerSignedIn = SonarPushCacheManager.getString(context, "isCustomerSignedIn")
      .equals("YES");
    // Refreshes only for a signed-in customer, and then only when forced or the cache has not been
    // marked synced yet.
    if (isCustomerSignedIn && (forceRefresh || !isDeviceCacheSynced)) {
      Log.i(TAG, "Refreshing subscription in device cache");
      // The synced flag is set before retrieval, so later calls skip refreshing unless
      // forceRefresh is true, whatever the retrieval's outcome.
      SonarPushCacheManager.putBoolean(context, "subscriptionsynced", true);
      PushNotificationManager.getInstance().retrieveAndCachePushNotificationSubscription(context);
    }
    return getNotificationPreferencefromPFE(context);
  }

  public Map<String, Boolean> getNotificationPreferencefromPFE(Context context) {
    Map<String, Boolean> deviceCacheSubscriptionValues = SonarPushCacheManager.getMap(context, "arePushTopicsOptedIn");
    // A missing or empty stored map falls back to the defaults from NotificationUtil, which also
    // caches them.
    if (deviceCacheSubscriptionValues == null || deviceCacheSubscriptionValues.isEmpty()) {
      return NotificationUtil.cacheAndReturnDefaultSubscriptionValues(context);
    }
    return deviceCacheSubscriptionValues;
  }

  /**
   * setDeviceInfo.
   * @param deviceInfo DeviceInfo
   * @param context Context
   */
  public void setDeviceInfo(DeviceInfo deviceInfo, final Context context) {
    // Assigned at once, but the version check is deferred through the readiness gate until a
    // session has been configured.
    sDeviceInfo = deviceInfo;
    get().subscribe(new Action1<Void>() {
      @Override
      public void call(Void ignored) {
        updateAppVersionInSonarIfChanged(context);
      }
    } , onErrorHandler);
  }

  public void setNotificationPreferenceInPFE(Context context, Map<String, Boolean> isOptedIn) {
    PushNotificationManager.getInstance().updatePushNotificationSubscription(context, isOptedIn);
  }

  /**
   * setSignedIn.
   * @param context Context
   * @param isSignedIn boolean
   */
  public void setSignedIn(final Context context, final boolean isSignedIn) {
    get().subscribe(new Action1<Void>() {
      @Override
      public void call(Void ignored) {
        // Only sign-out triggers work here; sign-in is reported by setUserId instead.
        if (!isSignedIn) {
          PushNotificationManager.getInstance().updateApplicationSignOut(context.getApplicationContext());
        }
      }
    },
      onErrorHandler
    );
  }

  /**
   * setUserId.
   * @param userId string
   * @param context Context
   * @param customerId string
   */
  public void setUserId(String userId, final Context context, String customerId) {
    final Context appContext = context.getApplicationContext();
    // Read before storing the new user id, so a customer already marked "YES" is not signed in
    // again.
    boolean isSignedin = SonarPushCacheManager.getString(appContext, "isCustomerSignedIn").equals("YES");
    // The user id is cached even when the sign-in below is skipped.
    SonarPushCacheManager.putString(appContext, "currentUserId", userId);
    if (isOkToSignIn(customerId, userId, isSignedin)) {
      // The flag and current locale are cached before PushNotificationManager is told about the
      // sign-in.
      SonarPushCacheManager.putString(appContext, "isCustomerSignedIn", "YES");
      SonarPushCacheManager.putString(appContext,
        "currentLocale",
        NotificationUtil.getCurrentLocale(appContext));
      PushNotificationManager.getInstance().updateApplicationSignIn(appContext);
    }
  }

  /**
   * Builder.
   */
  public static final class Builder {
    private final BuildType buildType;
    private final PlatformType platformType;
    private final InstallType installType;
    private final AccountManager accountManager;

    private Builder(BuildType buildType, PlatformType platformType,
                      InstallType installType, AccountManager accountManager) {
      this.buildType = buildType;
      this.platformType = platformType;
      this.installType = installType;
      this.accountManager = accountManager;
    }

    public void configureForNewSession(final Context context) {
      // When existing device info reports isFireOS, the whole session setup is skipped and no
      // readiness signal is published from here.
      if (sDeviceInfo != null && sDeviceInfo.isFireOS()) {
        return;
      }
      final Context appContext = context.getApplicationContext();
      PushMessagingClient.sBuilder = this;
      // Opens the readiness gate, releasing subscribers queued by setDeviceInfo and setSignedIn.
      sPushMessagingClientPublishSubject.onNext(null);

      // Catches only errors raised while building or subscribing the locale check; errors inside
      // its body go to onErrorHandler.
      try {
        PushMessagingClient.updateLocaleInSonarIfChanged(context);
      } catch (Exception e) {
        Log.w(TAG, "Error while verifying locale change ", e);
      }

      // Receives the signal just published, writes the device details to the cache on the main
      // thread, then signals again so later get() subscribers see the cache-updated state.
      PushMessagingClient.get().subscribeOn(PushSchedulers.getPushScheduler())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Void>() {
        @Override
        public void call(Void handler) {
          PushMessagingClient.updateSonarPushCache(appContext, buildType);
          PushMessagingClient.sPushMessagingClientPublishSubject.onNext(null);
        }
      }, PushMessagingClient.onErrorHandler);
      // Called for its effect; the returned instance is not kept.
      CitadelManager.getInstance(appContext);
    }
  }
}
