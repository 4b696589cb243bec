package com.amazon.podcast.media.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This class receives actions that are performed on the notification and then forwards
 * them as a broadcast.
 */
public final class NotificationActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Re-broadcasts the notification button's action as the "action_name" extra, which
        // NotificationsReceiver reads.
        context.sendBroadcast(new Intent("notification_actions")
                .putExtra("action_name", intent.getAction()));
    }
}
