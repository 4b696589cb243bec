/*
 * Persists the lyrics sync timestamps in a private SharedPreferences file. Each getter returns 0
 * when its key has never been written, which LyricsManager treats as "not yet done". Local times
 * come from the device clock, while the completed timestamps are values returned by the server.
 */
package com.amazon.mp3.lyrics;

import android.content.Context;
import android.content.SharedPreferences;

class LyricsStorage {
    /**
     * Refresh times are stored under the update-local-time key, so "refresh" and "update" name the
     * same value.
     */
    private static String LAST_FULL_DOWNLOAD_LOCAL_TIME_KEY = "last_full_download_local_time";
    private static String LAST_TAKEDOWN_COMPLETED_TIMESTAMP_KEY = "last_takedown_completed_timestamp";
    private static String LAST_TAKEDOWN_LOCAL_TIME_KEY = "last_takedown_local_time";
    private static String LAST_UPDATE_COMPLETED_TIMESTAMP_KEY = "last_update_completed_timestamp";
    private static String LAST_UPDATE_LOCAL_TIME_KEY = "last_update_local_time";
    private static String SHARED_PREF_NAME = "com.amazon.mp3_lyrics";
    private SharedPreferences mSharedPreferences;

    public LyricsStorage(Context context) {
        mSharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    public long getLastFullDownloadLocalTimeInMillis() {
        return mSharedPreferences.getLong(LAST_FULL_DOWNLOAD_LOCAL_TIME_KEY, 0);
    }

    public long getLastRefreshLocalTimeInMillis() {
        return mSharedPreferences.getLong(LAST_UPDATE_LOCAL_TIME_KEY, 0);
    }

    public long getLastTakedownLocalTimeInMillis() {
        return mSharedPreferences.getLong(LAST_TAKEDOWN_LOCAL_TIME_KEY, 0);
    }

    public long getTakeDownsCompletedTimestamp() {
        return mSharedPreferences.getLong(LAST_TAKEDOWN_COMPLETED_TIMESTAMP_KEY, 0);
    }

    public long getUpdatesCompletedTimestamp() {
        return mSharedPreferences.getLong(LAST_UPDATE_COMPLETED_TIMESTAMP_KEY, 0);
    }

    public void setLastFullDownloadLocalTimeInMillis(long value) {
        SharedPreferences.Editor preferenceEditor = mSharedPreferences.edit();
        preferenceEditor.putLong(LAST_FULL_DOWNLOAD_LOCAL_TIME_KEY, value);
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so a
        // crash straight after may lose the value.
        preferenceEditor.apply();
    }

    public void setLastRefreshLocalTimeInMillis(long value) {
        SharedPreferences.Editor preferenceEditor = mSharedPreferences.edit();
        preferenceEditor.putLong(LAST_UPDATE_LOCAL_TIME_KEY, value);
        preferenceEditor.apply();
    }

    public void setLastTakedownLocalTimeInMillis(long value) {
        SharedPreferences.Editor preferenceEditor = mSharedPreferences.edit();
        preferenceEditor.putLong(LAST_TAKEDOWN_LOCAL_TIME_KEY, value);
        preferenceEditor.apply();
    }

    public void setTakeDownsCompletedTimestamp(long value) {
        SharedPreferences.Editor preferenceEditor = mSharedPreferences.edit();
        preferenceEditor.putLong(LAST_TAKEDOWN_COMPLETED_TIMESTAMP_KEY, value);
        preferenceEditor.apply();
    }

    public void setUpdatesCompletedTimestamp(long value) {
        SharedPreferences.Editor preferenceEditor = mSharedPreferences.edit();
        preferenceEditor.putLong(LAST_UPDATE_COMPLETED_TIMESTAMP_KEY, value);
        preferenceEditor.apply();
    }
}
