/*
 * Wraps the default SharedPreferences to keep the podcast library's last visited tab and whether
 * transcripts were turned off in settings. Reads query SharedPreferences directly; writes go
 * through one Editor made in the constructor and are applied asynchronously.
 */
package com.amazon.podcast;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

public final class UserPreferences {

    private final static String PODCAST_LIBRARY_LAST_VISITED_TAB = "podcast_library_last_visited_tab";

    private static UserPreferences INSTANCE;

    @NonNull
    private final Object lock = new Object();

    @NonNull
    private final SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    private UserPreferences(@NonNull final Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        editor = sharedPreferences.edit();
    }

    /**
     * Returns INSTANCE when it is set; otherwise builds a new wrapper over the application
     * context's default preferences.
     */
    @NonNull
    public static UserPreferences get(@NonNull final Context context) {
        if (INSTANCE != null) {
            return INSTANCE;
        } else {
            return new UserPreferences(context);
        }
    }

    private final static String PODCASTS_DISABLE_TRANSCRIPTS_PREFERENCE = "podcast_transcripts_disabled_from_settings";

    /**
     * Removes only the last visited tab key; the transcript setting is kept.
     */
    public void clear() {
        synchronized (lock) {
            editor.remove(PODCAST_LIBRARY_LAST_VISITED_TAB);
            editor.apply();
        }
    }

    /**
     * Returns 0 when no tab was ever written.
     */
    public int readLastVisitedLibraryTab() {
        return sharedPreferences.getInt(PODCAST_LIBRARY_LAST_VISITED_TAB, 0);
    }

    /**
     * Returns false until a value is written, so transcripts count as enabled by default.
     */
    public boolean readPodcastTranscriptDisabledFromSettings() {
        return sharedPreferences.getBoolean(PODCASTS_DISABLE_TRANSCRIPTS_PREFERENCE, false);
    }

    public void writeLastVisitedLibraryTab(int tabNumber) {
        editor.putInt(PODCAST_LIBRARY_LAST_VISITED_TAB, tabNumber);
        editor.apply();
    }

    public void writePodcastTranscriptDisabledFromSettings(boolean transcriptDisabled) {
        editor.putBoolean(PODCASTS_DISABLE_TRANSCRIPTS_PREFERENCE, transcriptDisabled);
        editor.apply();
    }
}
