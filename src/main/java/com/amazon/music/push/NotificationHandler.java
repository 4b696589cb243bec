/*
 * Turns a received push payload into a posted Android notification. handlePushDelivered may first
 * rewrite title and body through PushLocaleInPayloadManager, records delivery with CitadelClient
 * and NotificationUtil, creates the channel, then builds the notification with a one-shot tap
 * intent to NotificationOpenHandlerActivity. createNotificationIcons waits on a background image
 * download to choose picture style; otherwise big-text style is used. Two static counters, shared
 * by all instances, number the notifications and their PendingIntents.
 */
package com.amazon.music.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.amazon.music.metrics.technical.TechnicalMetricsCollection;
import com.amazon.music.push.activity.NotificationOpenHandlerActivity;
import com.amazon.music.push.citadel.CitadelClient;
import com.amazon.music.push.sonarpush.NotificationUtil;
import com.amazon.music.push.util.MetricsUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.apache.commons.lang3.StringUtils;

public class NotificationHandler {

  private final TechnicalMetricsCollection technicalMetricsCollection =
      MetricsUtil.initializeTechnicalCollectionMetrics("com.amazon.music.push.PushMessagingService");
  private static final String TAG = NotificationHandler.class.getSimpleName();
  /**
   * Post-incremented for each posted notification, so ids run 0, 1, 2 and no earlier notification
   * in the same process is replaced; it restarts at 0 with the process.
   */
  private static int notification_id = 0;
  /**
   * A new request code on every call stops Android from handing back an earlier PendingIntent with
   * a matching intent, which would carry the previous campaign's extras.
   */
  private static int request_code = 0;

  private void createNotificationChannel(final Context context) {
    final int importance;
    // Below API 26 there are no channels, and NotificationCompat relies on the builder's priority
    // instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      importance = NotificationManager.IMPORTANCE_HIGH;
      // The id must equal the one given to NotificationCompat.Builder; creating an existing
      // channel again leaves the user's settings for it intact.
      final NotificationChannel notificationChannel
              = new NotificationChannel("AmazonMusicPush", "Amazon Music", importance);

      notificationChannel.setShowBadge(true);
      notificationChannel.setDescription("This is Amazon Music Push channel");
      notificationChannel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PRIVATE);

      NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
      notificationManager.createNotificationChannel(notificationChannel);
    }
  }

  private boolean createNotificationIcons(String imageIconUrl, NotificationCompat.Builder builder, String text) {
    // Needed to check if push had a picture or not
    boolean containsPicture = false;
    Bitmap image = null;

    // Downloads the notification image and shows it as the notification picture
    if (imageIconUrl != null) {
      try {
        // execute runs the download on AsyncTask's executor, and get() blocks this thread until
        // the bitmap, or null, comes back.
        image = new DownloadImageTask().execute(imageIconUrl).get();
        Log.d(TAG, "Download Push notification image url successful");
      } catch (InterruptedException e) {
        Log.e(TAG, "Interrupted when downloading image : " + e.getMessage(), e);
      } catch (ExecutionException e) {
        Log.e(TAG, "Failed to execute download image thread : " + e.getMessage(), e);
      }
    }

    if (image != null) {
      builder.setLargeIcon(image);

      // Checks if the image is stacked -- if so shows the notification in normal text style
      if (!imageIconUrl.contains("Stacked_Amazon_Music_WhiteOnIndigo")) {
        // Checks if the url has a picture -- if so shows the notification as a picture
        if (imageIconUrl.contains("rm=y")) {
          // Special notification style for image
          builder.setStyle(new NotificationCompat.BigPictureStyle()
                  .bigPicture(image)
                  .bigLargeIcon((Bitmap) null));
          // Only this branch returns true. A URL containing rm=y and not the stacked marker gets
          // picture style, and passing null to bigLargeIcon drops the large icon in the expanded
          // view; any other downloaded image becomes only the large icon.
          containsPicture = true;
        }
      }
    }
    return containsPicture;
  }

  /**
   * The counter name embeds the campaign id, so each campaign gets its own foreground and
   * background counters, each raised by 1.
   */
  public void emitPushDeliveredServiceMetrics(String campaignId, boolean isAppInForeground) {
    if (isAppInForeground) {
      Log.d(TAG, "sonarPushMessaging:campaignReceivedInForeground:" + campaignId);
      technicalMetricsCollection.incrementCounter("sonarPushMessaging:campaignReceivedInForeground:" + campaignId, 1.0);
    } else {
      Log.d(TAG, "sonarPushMessaging:campaignReceivedInBackground:" + campaignId);
      technicalMetricsCollection.incrementCounter("sonarPushMessaging:campaignReceivedInBackground:" + campaignId, 1.0);
    }
  }

  public void emitPushPayloadModifiedServiceMetrics(boolean isPayloadModified) {
    if (isPayloadModified) {
      Log.d(TAG, "pushPayloadModifiedSuccess");
      technicalMetricsCollection.incrementCounter("pushPayloadModifiedSuccess", 1.0);
    } else {
      Log.d(TAG, "pushPayloadModifiedFailure");
      technicalMetricsCollection.incrementCounter("pushPayloadModifiedFailure", 1.0);
    }
  }

  /**
   * A payload without "pinpoint.deeplink" skips locale rewriting and is shown as delivered.
   */
  public void handlePushDelivered(final Context context, final Map<String, String> data) {
    String campaignId = data.get("pinpoint.campaign.campaign_id");
    String sonarImageIconUrl = data.get("pinpoint.notification.imageIconUrl");
    String deeplink = data.get("pinpoint.deeplink");
    String notificationTitle =  data.get("pinpoint.notification.title");
    String notificationText = data.get("pinpoint.notification.body");
    // Rewriting runs whenever the text locale appears anywhere in the deeplink, not only as a
    // parameter name.
    if (deeplink != null && deeplink.contains("locale")) {
      try {
        // The result is either the original data, when the deeplink locale matches the device, or
        // a map holding at most the body and title keys; an empty map falls into the blank check
        // below.
        Map<String, String> modifiedPayload = new PushLocaleInPayloadManager(context).pushLocaleHandler(data);
        if (StringUtils.isBlank(modifiedPayload.get("pinpoint.notification.body")) || StringUtils.isBlank(modifiedPayload.get("pinpoint.notification.title"))) {
          Log.w(TAG, "Modified payload returned has blank body/title, suppressing notification");
          emitPushPayloadModifiedServiceMetrics(false);
          // A blank field drops the notification entirely: no Citadel update, delivery metric or
          // notify takes place.
          return;
        }
        notificationTitle = modifiedPayload.get("pinpoint.notification.title");
        notificationText = modifiedPayload.get("pinpoint.notification.body");
        // Success is counted only when a field actually changed, so the unchanged payload returned
        // for a matching locale emits no metric.
        if(!TextUtils.equals(notificationTitle, data.get("pinpoint.notification.title")) || !TextUtils.equals(notificationText, data.get("pinpoint.notification.body"))){
          emitPushPayloadModifiedServiceMetrics(true);
        }
      } catch (Exception e) {
        // Exceptions such as a malformed percent escape or a repeated query key in the deeplink
        // also suppress the notification and are counted as a failure.
        Log.e(TAG, "Error while modifying push payload " + e);
        emitPushPayloadModifiedServiceMetrics(false);
        return;
      }
    }
    // Delivery is recorded before any display work, with the original deeplink and campaign id,
    // even when the text was rewritten.
    CitadelClient citadelClient = CitadelClient.getInstance();
    citadelClient.updateCustomerAction(context, "Push Delivered", "", campaignId,
            deeplink);

    if (campaignId != null && !campaignId.isEmpty()) {
      NotificationUtil.publishPushDeliveredMetrics(context, campaignId);
    }
    createNotificationChannel(context);

    // NEW_TASK is required to start an activity from a non-activity context, and together with
    // CLEAR_TASK it clears the existing task before the handler activity starts.
    Intent snoozeIntent = new Intent(context, NotificationOpenHandlerActivity.class);
    snoozeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    snoozeIntent.putExtra("campaignId", campaignId);
    snoozeIntent.putExtra("deeplink", deeplink);
    snoozeIntent.setAction("com.amazon.mp3.push.intent");
    PendingIntent snoozePendingIntent;

    // FLAG_IMMUTABLE exists only from API 23 (M), so older devices get the intent without it;
    // ONE_SHOT lets each tap intent fire once.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      snoozePendingIntent = PendingIntent.getActivity(context, request_code++, snoozeIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    } else {
      snoozePendingIntent = PendingIntent.getActivity(context, request_code++, snoozeIntent, PendingIntent.FLAG_ONE_SHOT);
    }

    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "AmazonMusicPush")
            .setSmallIcon(R.drawable.notification_small_icon)
            .setContentTitle(notificationTitle)
            .setContentText(notificationText)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(snoozePendingIntent)
            .setAutoCancel(true);

    if(!createNotificationIcons(sonarImageIconUrl, builder, notificationText)){
      builder.setStyle(new NotificationCompat.BigTextStyle()
              .bigText(notificationText));
    }

    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
    Log.d(TAG, "Publishing push notification to the app");
    notificationManager.notify(notification_id++, builder.build());
  }

  private static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

    @Override
    protected Bitmap doInBackground(String... urls) {
      String url = urls[0];
      Bitmap Image = null;
      try {
        // A malformed URL or a network error is logged and yields null, and BitmapFactory also
        // returns null for bytes it cannot decode.
        URL inputUrl = new URL(url);
        final URLConnection urlConnection = inputUrl.openConnection();
        InputStream inputStream = urlConnection.getInputStream();
        Image = BitmapFactory.decodeStream(inputStream);
      } catch (IOException e) {
        Log.e(TAG, "Cannot download or find image for notification " + e.getMessage());
      }
      return Image;
    }
  }
}
