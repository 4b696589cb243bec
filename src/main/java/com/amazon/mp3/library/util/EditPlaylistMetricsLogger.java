package com.amazon.mp3.library.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;

/**
 * Class used to log metrics related to editing Premium playlists.
 */
public class EditPlaylistMetricsLogger {

    private static final String TAG = EditPlaylistMetricsLogger.class.getSimpleName();

    private final Context mContext;

    public EditPlaylistMetricsLogger(Context context) {
        mContext = context;
    }

    private String getDeviceId() {
        return AccountCredentialStorage.get(mContext).getDeviceId();
    }

    /**
     * Reads and writes of the flag share this object's lock, so the check-and-clear in
     * sendCloudAndOfflinePlaylistEdited() is atomic within one instance only.
     */
    private synchronized boolean getPlaylistEditedOffline() {
        return getSharedPreference(mContext).getBoolean("playlistEditedOffline", false);
    }

    private SharedPreferences getSharedPreference(Context context) {
        return context.getSharedPreferences(
                "com.amazon.mp3_EditPlaylist",
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    private void sendFlexEvent(String metricName) {
        sendFlexEvent(metricName, null, null,  null);
    }

    private void sendFlexEvent(String metricName, String flexStr2, String flexStr3, String flexStr4) {
        FlexEvent flexEvent = FlexEvent.builder(metricName)
                .withFlexStr1(getDeviceId())
                .withFlexStr2(flexStr2)
                .withFlexStr3(flexStr3)
                .withFlexStr4(flexStr4)
                .build();
        MetricsLogger.sendEvent(flexEvent);
    }

    /*
     * Used for cloudAndOfflinePlaylistEdited metric.  Call this after
     * successfully updating the cloud state of a Premium playlist.
     * Submit a cloudAndOfflinePlaylistEdited event if there was
     * a change locally while offline.
     */
    public synchronized void sendCloudAndOfflinePlaylistEdited() {
        // The flag is cleared before sending, so each offline period yields at most one
        // cloudAndOfflinePlaylistEdited event.
        if (getPlaylistEditedOffline()) {
            setPlaylistEditedOffline(false);
            sendFlexEvent("cloudAndOfflinePlaylistEdited");
        }
    }

    /**
     * Used for offlinePlaylistEdited metric.  Call this after performing
     * an offline edit to a Premium playlist.
     * Submits an offlinePlaylistEdited event; if there is no internet
     * access, also sets the state so that the eventual
     * cloudAndOfflinePlaylistEdited will account for the modification.
     */
    public void sendOfflinePlaylistEdited(String action, String playlistLuid, String trackLuid) {
        // The event is sent whether online or not; only offline sets the flag.
        if (!ConnectivityUtil.hasAnyInternetConnection(mContext)) {
            setPlaylistEditedOffline(true);
        }
        sendFlexEvent("offlinePlaylistEdited", action, playlistLuid, trackLuid);
    }

    /**
     * Used for onlinePlaylistEdited metric.  Call this after successfully
     * updating a Premium playlist in the cloud.
     * Submits an onlinePlaylistEdited event.
     */
    public void sendOnlinePlaylistEdited() {
        sendOnlinePlaylistEdited(null, null);
    }

    /**
     * Used for onlinePlaylistEdited metric.  Call this after successfully
     * updating a Premium playlist in the cloud.
     * Submits an onlinePlaylistEdited event.
     */
    public void sendOnlinePlaylistEdited(String playlistLuid, String trackLuid) {
        sendFlexEvent("onlinePlaylistEdited", null, playlistLuid, trackLuid);
    }

    /**
     * Submits a playlistDownloadDisabled event, marking the playlist as edited
     * offline when there is no internet access.
     */
    public void sendPlaylistDownloadDisabled(String action, String playlistLuid, String trackLuid) {
        // Marks the same offline flag as an offline edit, so a disabled download also leads to a
        // later cloudAndOfflinePlaylistEdited event.
        if (!ConnectivityUtil.hasAnyInternetConnection(mContext)) {
            setPlaylistEditedOffline(true);
        }
        sendFlexEvent("playlistDownloadDisabled", action, playlistLuid, trackLuid);
    }

    public synchronized void setPlaylistEditedOffline(boolean value) {
        SharedPreferences.Editor editor = getSharedPreference(mContext).edit();
        editor.putBoolean("playlistEditedOffline", value);
        // apply() writes asynchronously; the in-memory value is updated at once.
        editor.apply();
    }

}
