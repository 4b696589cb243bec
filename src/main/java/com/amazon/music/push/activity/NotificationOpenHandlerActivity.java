/*
 * Handles a tapped push notification: it records the click with CitadelClient and the click
 * metrics, then opens the notification's deeplink or, without one, launches the app, and finishes
 * itself. The deeplink and campaign id come from the starting intent's extras.
 */
package com.amazon.music.push.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.amazon.music.push.citadel.CitadelClient;
import com.amazon.music.push.sonarpush.NotificationUtil;

public class NotificationOpenHandlerActivity extends Activity {
  private static final String TAG = NotificationOpenHandlerActivity.class.getSimpleName();
  private void openApp() {
    Log.i(TAG, "Open app from push");
    Intent openAppInterntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
    // NEW_TASK with RESET_TASK_IF_NEEDED brings the app's existing task to the front when there is
    // one, instead of stacking another copy.
    openAppInterntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
      | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
    );
    startActivity(openAppInterntent);

  }

  private void openURL(String deeplink) {
    Log.i(TAG, "Opening push deeplink");

    if (!deeplink.startsWith("https://") && !deeplink.startsWith("http://")) {
      deeplink = "http://" + deeplink;
    }

    Intent openSpecificURLintent = new Intent(Intent.ACTION_VIEW);
    openSpecificURLintent.setData(Uri.parse(deeplink));
    openSpecificURLintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(openSpecificURLintent);

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Intent intent = this.getIntent();
    String deeplink = intent.getStringExtra("deeplink");
    String campaignIdFromIntent = intent.getStringExtra("campaignId");
    Log.i(TAG, "Push received with deeplink " + deeplink);
    // The click is recorded before navigation, whether or not a deeplink is present.
    CitadelClient.getInstance().updateCustomerAction(this, "Push Clicked", "", campaignIdFromIntent, deeplink);
    NotificationUtil.publishPushClickedMetrics(this, campaignIdFromIntent);
    super.onCreate(savedInstanceState);

    if (deeplink != null) {
      openURL(deeplink);
    } else {
      openApp();
    }
    // Closes this activity so it does not remain behind the opened screen.
    finish();

  }
}
