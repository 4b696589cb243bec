/*
 * Handles the widget's button broadcasts by turning each action into a playback command or a
 * screen launch. Signed-out users are sent to the launcher with a cleared task, and nothing else
 * runs. Otherwise the four playback actions drive the widget-sourced PlaybackController and log a
 * PLAYER click. The now-playing action opens now playing, or the launcher when nothing is loaded,
 * and logs a NOW_PLAYING click. Any other action is ignored and sends no metric.
 */
package com.amazon.mp3.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.PlaybackController;

/**
 * Manages intent actions from the widget.
 */
public class WidgetBroadcastReceiver extends BroadcastReceiver
{
    public static final String TAG = "WidgetBroadcastReceiver";

    private Intent getLauncherIntent(Context context)
    {
        Intent homeIntent = new Intent(context, LauncherActivity.class);
        // NEW_TASK is required to start an activity from a non-activity context such as a
        // receiver. CLEAR_TASK replaces any task the app already had with a fresh launcher.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return homeIntent;
    }

    private Intent getNowPlayingIntent(Context context)
    {
        return LibraryActivityFactory.getIntentForContentUri(context,
                MediaProvider.NowPlaying.CONTENT_URI);
    }

    private boolean isPlaybackAction(String action)
    {
        // Calling equals on the constant returns false for a null action. A broadcast without an
        // action therefore never reaches the string switch below, which would throw on null.
        return "com.amazon.mp3.widget.play".equals(action)
                || "com.amazon.mp3.widget.pause".equals(action)
                || "com.amazon.mp3.widget.next".equals(action)
                || "com.amazon.mp3.widget.prev".equals(action);
    }

    private void startLauncherActivity(Context context)
    {
        context.getApplicationContext().startActivity(getLauncherIntent(context));
    }

    private void startNowPlayingActivity(Context context)
    {
        Intent nowPlayingIntent = getNowPlayingIntent(context);
        // NEW_TASK is needed for the same reason as with the launcher intent: the receiver's
        // context is not an activity.
        nowPlayingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(nowPlayingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (AccountCredentialUtil.get(context).isSignedOut()) {
            startLauncherActivity(context);
            return;
        }

        WidgetMetrics widgetMetrics = new WidgetMetrics(context.getApplicationContext());
        PlaybackController controller = PlaybackControllerProvider.getController(ControlSource.WIDGET);

        String action = intent.getAction();
        if (isPlaybackAction(action)) {
            switch (action) {
                case "com.amazon.mp3.widget.play":
                    controller.play();
                    break;
                case "com.amazon.mp3.widget.pause":
                    controller.pause();
                    break;
                case "com.amazon.mp3.widget.next":
                    controller.skipNext();
                    break;
                case "com.amazon.mp3.widget.prev":
                    controller.previousOrRestart();
                    break;
            }
            // Logged once after whichever of the four commands ran.
            widgetMetrics.sendWidgetMetricEvent(WidgetMetrics.WidgetClickEvent.PLAYER);
        } else if ("open now playing".equals(action)) {
            // With no current item there is nothing to show on now playing, so the launcher opens
            // instead; the metric is still NOW_PLAYING.
            if (controller.getCurrentMediaItem() == null) {
                startLauncherActivity(context);
            } else {
                startNowPlayingActivity(context);
            }
            widgetMetrics.sendWidgetMetricEvent(WidgetMetrics.WidgetClickEvent.NOW_PLAYING);
        }
    }
}
