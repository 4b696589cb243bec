/*
 * Receives the player widget's AppWidgetProvider broadcasts and forwards them to the shared
 * PlayerWidgetController and to PlayerWidgetUtils. Enable and disable only flip the controller's
 * widget flag. Each update fetches the playback controller, enqueues a delayed worker and then
 * starts asynchronous widget setup with that controller.
 */
package com.amazon.mp3.amp.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.widget.PlayerWidgetController;
import com.amazon.mp3.widget.PlayerWidgetUtils;

public class PlayerWidgetProvider extends AppWidgetProvider {

    private static final String TAG = "PlayerWidgetProvider";

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        PlayerWidgetController.getInstance().setWidgetDisabled();
    }

    @Override
    public void onEnabled(Context context) {
        Log.debug(TAG, "Enabling widget");
        PlayerWidgetController.getInstance().setWidgetEnabled();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        super.onUpdate(context, manager, appWidgetIds);
        Log.debug(TAG, "Updating widget");
        // The controller is read once here and handed to setupWidgetAsync, after the delayed
        // worker has been queued.
        final ActionValidatedPlaybackController controller = PlayerWidgetUtils.getPlaybackController();
        PlayerWidgetUtils.enqueueDelayedWorker(context);
        PlayerWidgetUtils.setupWidgetAsync(context, controller, false);
    }
}
