/*
 * Stores a count of tracks that failed to add in shared preferences, and later shows it as a short
 * pluralized toast. setToShowWhenInForeground writes the count. showToastIfNecessaryAndPossible
 * acts only when the app is not paused and the key exists, then posts the read, removal and toast
 * to the default handler.
 */
package com.amazon.mp3.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp4.R;

public class FailedToAddPrimeTrackToastUtil {
    public static void setToShowWhenInForeground(Context context, int numOfTracksThatFailedToAdd) {
        SharedPreferences.Editor editor = SettingsUtil.getPrefs(context).edit();
        editor.putInt("KEY_SHOW_FAILED_TO_ADD_TOAST", numOfTracksThatFailedToAdd);
        editor.apply();
    }

    public static void showToastIfNecessaryAndPossible(final Context context) {
        final SharedPreferences prefs = SettingsUtil.getPrefs(context);
        // While paused, nothing is posted and the key stays stored, so a later call can still show
        // the toast.
        if (!AmazonApplication.getApplication().getPauseState() && prefs.contains("KEY_SHOW_FAILED_TO_ADD_TOAST")) {
            AmazonApplication.getDefaultHandler().post(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences prefs = SettingsUtil.getPrefs(context);
                    final int numOfTracksThatFailedToAdd = prefs.getInt("KEY_SHOW_FAILED_TO_ADD_TOAST", -1);
                    // The key is removed before the toast shows, so the count is shown once; a new
                    // failure must store it again.
                    prefs.edit().remove("KEY_SHOW_FAILED_TO_ADD_TOAST").apply();
                    String songs = context.getResources().getQuantityString(R.plurals.dmusic_unable_to_add_songs_message,
                            numOfTracksThatFailedToAdd, numOfTracksThatFailedToAdd);
                    BauhausToastUtils.showDefaultToast(context, songs, Toast.LENGTH_SHORT);

                }
            });
        }
    }
}
