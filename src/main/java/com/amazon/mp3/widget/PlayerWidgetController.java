/*
 * Keeps the home-screen player widget in step with playback through one lazily created instance.
 * Its constructor subscribes a listener to the widget-sourced playback controller, and every
 * play-state change other than seeking calls updateWidget. updateWidget reads an enabled flag
 * stored in the same preferences file WidgetMetrics uses, and reports that flag through the
 * ENABLED metric. When the flag is set, it starts foreground initialization and then asks
 * PlayerWidgetUtils to refresh the widget. clearWidget makes the same worker call with true
 * instead of false, and only while the flag is set.
 */
package com.amazon.mp3.widget;

import static com.amazon.mp3.widget.WidgetMetrics.WidgetMetricsType.ENABLED;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.init.ForegroundLaunchInitializationTask;
import com.amazon.mp3.init.InitializationHandler;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.health.AppHealthUtil;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.PlaybackController;

/**
 * Controller responsible for keeping the widget up-to-date with the PlaybackController.
 */
public class PlayerWidgetController {
    private static final String TAG = PlayerWidgetController.class.getSimpleName();

    /**
     * Fetches the controller from the provider on every change instead of using
     * mPlaybackController. Seeking states are skipped, so a seek alone does not refresh the
     * widget.
     */
    private OnPlayStateChangedListener mPlayStateListener = () -> {
        PlaybackController controller = PlaybackControllerProvider.getController(ControlSource.WIDGET);

        Log.verbose(TAG, "Play State change: " + controller.getPlayStatus());
        if (controller.getPlayStatus() != PlayStatus.SEEKING) {
            updateWidget();
        }
    };

    // Lazy Loading
    private static class WidgetHolder {
        public static final PlayerWidgetController INSTANCE = new PlayerWidgetController();
    }

    private PlaybackController mPlaybackController;

    private PlayerWidgetController() {
        mPlaybackController = PlaybackControllerProvider.getController(ControlSource.WIDGET);
        mPlaybackController.addOnPlayStateChangedListener(mPlayStateListener);
    }

    public static PlayerWidgetController getInstance() {
        return WidgetHolder.INSTANCE;
    }

    private SharedPreferences getSharedPrefs() {
        return AmazonApplication.getContext()
                .getSharedPreferences("com.amazon.mp3.try_our_widget", Context.MODE_PRIVATE);
    }


    public static boolean isSupported() {
        return AmazonApplication.getCapabilities().hasWidgets();
    }

    private boolean isWidgetEnabled() {
        // Defaults to false, so until setWidgetEnabled has been called the widget counts as
        // disabled and updateWidget only reports the metric.
        return getSharedPrefs().getBoolean("widget_already_enabled", false);
    }

    private void setWidgetEnabldSharedPrefs(boolean enabled) {
        SharedPreferences.Editor edit = getSharedPrefs().edit();
        edit.putBoolean("widget_already_enabled", enabled);
        // apply() writes to disk in the background but updates the in-memory value at once, so an
        // immediate isWidgetEnabled already sees the new flag.
        edit.apply();
    }

    public void clearWidget(Context context) {
        if (!isWidgetEnabled()) {
            return;
        }
        PlayerWidgetUtils.updateWidgetWithWorker(true, context);
    }

    public void setWidgetDisabled() {
        Log.debug(TAG, "Widget Disabled");
        setWidgetEnabldSharedPrefs(false);
    }

    public void setWidgetEnabled() {
        Log.debug(TAG, "Widget Enabled");
        setWidgetEnabldSharedPrefs(true);
    }

    public void updateWidget() {
        updateWidget(AmazonApplication.getContext());
    }

    public void updateWidget(Context context) {
        WidgetMetrics widgetMetrics = new WidgetMetrics(context);

        // The ENABLED metric is sent on both paths: false here, true after the refresh.
        // WidgetMetrics limits it to once a day unless the value changed.
        if (!isWidgetEnabled()) {
            widgetMetrics.checkIfShouldSendFlexEvent(ENABLED, false);
            return;
        }

        //initialize the widget with on-demand initialization tasks
        AppHealthUtil healthUtil = new AppHealthUtil(
                PreferenceManager.getDefaultSharedPreferences(AmazonApplication.getContext())
        );
        // Built on each call with the passed context, while AppHealthUtil reads the
        // application-wide default preferences.
        ForegroundLaunchInitializationTask task =
                new ForegroundLaunchInitializationTask(context, healthUtil);
        new InitializationHandler(task).initializeOnNewThread();

        PlayerWidgetUtils.updateWidgetWithWorker(false, context);
        widgetMetrics.checkIfShouldSendFlexEvent(ENABLED, true);
        Log.debug(TAG, "updateWidget called");
    }
}
