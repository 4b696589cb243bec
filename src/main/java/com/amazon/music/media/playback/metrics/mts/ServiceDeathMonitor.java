package com.amazon.music.media.playback.metrics.mts;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.util.AndroidUtils;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.media.playback.util.ObjectUtils;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Monitor to detect playback framework service death.
 * </p>
 * The general approach is to update some shared prefs with relevant information
 * on the state of the service, such as current play state and app/service
 * foreground/background transitions
 * </p>
 * When a service creation is seen, a check is made for an improper death, by
 * looking at the last play state and the last service foreground state
 * </p>
 * Cause of death is based on those signals.
 */
public class ServiceDeathMonitor {

    private static final Logger logger = LoggerFactory.getLogger(ServiceDeathMonitor.class.getSimpleName());

    private final Playback playback;
    private final SharedPreferences prefs;

    private boolean serviceForeground;
    private boolean appForeground;
    private int playState;
    private long appBackgroundTime;
    private long timeInBackground;
    private String playerName;
    private boolean destroyed;
    private boolean restricted;

    /**
     * This is static so it survives recreating the monitor within a process but resets on a new
     * process. That lets the death event tell a cold process start apart from a restart within the
     * same process.
     */
    private static boolean serviceCreated;

    public ServiceDeathMonitor(final Playback playback) {
        this.playback = playback;

        prefs = createSharedPrefs();

        // The state from the previous process run is restored first. This lets onServiceCreate
        // judge whether that run ended while it was still active. appBackgroundTime is not
        // persisted because it is a clock reading from the old process.
        playState = prefs.getInt("playState", 0);
        serviceForeground = prefs.getBoolean("serviceForeground", false);
        appForeground = prefs.getBoolean("appForeground", false);
        destroyed = prefs.getBoolean("destroyed", false);
        playerName = prefs.getString("playerName", "");
        appBackgroundTime = 0;
        timeInBackground = prefs.getLong("timeInBackground", 0L);
        // Restriction is sticky: a restriction recorded earlier is kept even if it has since been
        // lifted.
        restricted = prefs.getBoolean("restricted", false) || isRestricted();
    }

    private int getCurrentPlayState() {
        final PlayStatus playStatus = getCurrentPlayStatus();
        // Play state codes are 0 for paused or idle, 1 for will-play (buffering) and 2 for
        // rendering. Any non-zero code at the next startup counts as an improper death.
        if (playStatus == PlayStatus.RENDERING) {
            return 2;
        } else if (playStatus.willPlay()) {
            return 1;
        } else {
            return 0;
        }
    }

    private static String getPlayStateString(final int ps) {
        switch (ps) {
            case 1:
                return "Buffering";
            case 2:
                return "Playing";
            default:
                return "Paused";
        }
    }

    private void onServiceDeath() {
        final FlexEvent flexEvent = FlexEvent.builder("ServiceDeath")
                .withFlexStr1(serviceForeground ? "ForegroundService" : "BackgroundService")
                .withFlexStr2(appForeground ? "ForegroundApp" : "BackgroundApp")
                .withFlexStr3(getPlayStateString(playState))
                .withFlexStr4(playerName)
                .withFlexNum1((float) TimeUnit.MILLISECONDS.toSeconds(timeInBackground))
                // Note 0 and 1 correspond to false and true, respectively,
                // since flex numbers are numeric (Float) values
                .withFlexNum2(destroyed ? 1f : 0f)
                // 1 when no service was created earlier in this process
                .withFlexNum3(serviceCreated ? 0f : 1f)
                .withFlexNum4(restricted ? 1f : 0f)
                .build();
        sendFlexEvent(flexEvent);
    }

    void sendFlexEvent(final FlexEvent flexEvent) {
        logger.warn("sending flexEvent for service death: " + flexEvent.getEventAttributes());
        playback.getPlaybackConfig().getMTSMetricsSender().sendMetricsEvent(flexEvent);
    }

    private void updatePrefs() {
        long timeSinceBackground = 0;
        // Background time is saved only once the service has been destroyed while the app is
        // backgrounded. Otherwise 0 is written, which overwrites any earlier value.
        if (destroyed && appBackgroundTime != 0) {
            // service is destroyed while app is still backgrounded - check how long it's backgrounded
            timeSinceBackground = Clock.now() - appBackgroundTime;
        }
        if (isRestricted()) {
            // remember the background restriction so it is reported if a death is logged at next startup
            restricted = true;
        }
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("serviceForeground", serviceForeground);
        editor.putBoolean("appForeground", appForeground);
        editor.putInt("playState", playState);
        editor.putLong("timeInBackground", timeSinceBackground);
        editor.putBoolean("destroyed", destroyed);
        editor.putBoolean("restricted", restricted);
        editor.putString("playerName", playerName);
        // apply() writes asynchronously. A process kill right after a change can lose that last
        // update.
        editor.apply();
    }

    SharedPreferences createSharedPrefs() {
        return playback.getPlaybackConfig().getContext().getSharedPreferences("ServiceDeathMonitor", Context.MODE_PRIVATE);
    }

    String getCurrentMediaPlayerName() {
        return playback.getPlaybackController(ControlSource.NONE).getMediaPlayerName();
    }

    PlayStatus getCurrentPlayStatus() {
        return playback.getPlaybackController(ControlSource.NONE).getPlayStatus();
    }

    boolean isRestricted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final ActivityManager actManager = (ActivityManager)
                    playback.getPlaybackConfig().getContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (actManager != null) {
                return actManager.isBackgroundRestricted();
            }
        }
        return false;
    }

    /**
     * Should be called when the app goes to the background
     */
    public void onAppInBackground() {
        // The timestamp is refreshed on every call, even when the foreground flag was already
        // false.
        appBackgroundTime = Clock.now();
        if (appForeground) {
            appForeground = false;
            updatePrefs();
        }
    }

    /**
     * Should be called when the app comes to the foreground
     */
    public void onAppInForeground() {
        appBackgroundTime = 0;
        if (!appForeground) {
            appForeground = true;
            updatePrefs();
        }
    }

    /**
     * Should be called on play state changes
     */
    public void onPlayStateChanged() {
        final int oldPlayState = playState;
        final String oldPlayerName = playerName;
        playState = getCurrentPlayState();
        playerName = getCurrentMediaPlayerName();

        // don't update prefs if nothing important actually happened
        if (oldPlayState != playState || !ObjectUtils.equal(oldPlayerName, playerName)) {
            updatePrefs();
        }
    }

    /**
     * Should be called when the service is created. Reports a service death
     * if the previous run was still playing or had the service in the foreground.
     */
    public void onServiceCreate() {
        // The check must run before the fields are reset below, because it reads the state
        // persisted by the previous run.
        if (playState != 0 || serviceForeground) {
            onServiceDeath();
        }

        // The fields are reset in memory only. Prefs keep the old values until the next state
        // change calls updatePrefs.
        restricted = isRestricted();
        // remember that the service has been created in this process
        serviceCreated = true;

        serviceForeground = false;
        destroyed = false;
        appForeground = AndroidUtils.isApplicationInForeground();
        playState = getCurrentPlayState();
        appBackgroundTime = 0;
        timeInBackground = 0;
    }

    /**
     * Should be called when the service is destroyed
     */
    public void onServiceDestroy() {
        // Only the first destroy is persisted. Repeated calls do not change the saved background
        // time.
        if (!destroyed) {
            destroyed = true;
            updatePrefs();
        }
    }

    /**
     * Should be called when the service is in the background
     */
    public void onServiceInBackground() {
        if (serviceForeground) {
            serviceForeground = false;
            updatePrefs();
        }
    }
    
    /**
     * Should be called when the service is in the foreground (e.g. posted notification)
     */
    public void onServiceInForeground() {
        if (!serviceForeground) {
            serviceForeground = true;
            updatePrefs();
        }
    }
}
