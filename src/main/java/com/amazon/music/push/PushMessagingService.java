/*
 * Receives push messages and token changes from Firebase Cloud Messaging for the app. It registers
 * with the process lifecycle so that ON_START and ON_STOP keep a foreground flag, which is passed
 * along with each delivered message's campaign id for delivery metrics. The first push token is
 * only cached; a later token is reported through PushNotificationManager.
 */
package com.amazon.music.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.amazon.music.push.sonarpush.PushNotificationManager;
import com.amazon.music.push.sonarpush.SonarPushCacheManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class PushMessagingService extends FirebaseMessagingService implements LifecycleObserver {
  private static final String TAG = PushMessagingService.class.getSimpleName();
  private NotificationHandler notificationHandler = new NotificationHandler();
  /**
   * Starts false; registering the observer delivers ON_START at once when the process is already
   * started.
   */
  private boolean isAppInForeground;

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public void onAppBackgrounded() {
    isAppInForeground = false;
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onAppForegrounded() {
    isAppInForeground = true;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
  }

  @Override
  public void onMessageReceived(RemoteMessage rcvNotification) {
    Map<String, String> mappedData = rcvNotification.getData();
    // Null when the message carries no campaign id key.
    String campaignId = mappedData.get("pinpoint.campaign.campaign_id");
    // Failures from handling or metrics are logged instead of escaping the messaging callback.
    try {
      notificationHandler.handlePushDelivered(getApplicationContext(), mappedData);
      notificationHandler.emitPushDeliveredServiceMetrics(campaignId, isAppInForeground);
    } catch (Exception e) {
      Log.e(TAG, "Error while invoking notificationHandler for push delivered event" + e.toString());
    }
  }

  @Override
  public void onNewToken(String pushToken) {
    Log.i(TAG, "New Push token acquired");
    Context appContext = getApplicationContext();
    // An empty or absent cached token means this is the first one, so it is only stored; any later
    // token is sent as an update.
    if (TextUtils.isEmpty(SonarPushCacheManager.getString(appContext, "fcmToken"))) {
      Log.i(TAG, "Saving push token in cache");
      SonarPushCacheManager.putString(appContext, "fcmToken", pushToken);
    } else {
      PushNotificationManager.getInstance().updateApplicationFCMToken(appContext, pushToken);
    }
  }
}
