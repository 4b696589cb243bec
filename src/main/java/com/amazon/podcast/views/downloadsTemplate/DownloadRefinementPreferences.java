package com.amazon.podcast.views.downloadsTemplate;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

/**
 * Read from user preferences to see what refinement parameters the user has chosen.
 * If there was no user action related to refinement configuration in the past return default values.
 */
public enum DownloadRefinementPreferences {
    INSTANCE;

    /**
     * One preferences file holds only the refinement keys, so clear() wipes the sort and filter
     * choice without touching other settings.
     */
    private static final String PODCAST_DOWNLOADS_TEMPLATE_REFINEMENT_SELECTION =
            "podcastDownloadsTemplateRefinementSelection";

    private static final String SORT_KEY = "SORT";
    private static final String UNPLAYED_KEY = "UNPLAYED";

    private SharedPreferences getPreference(final Context context) {
        return context.getSharedPreferences(PODCAST_DOWNLOADS_TEMPLATE_REFINEMENT_SELECTION, Context.MODE_PRIVATE);
    }

    /**
     * Clears all the stored values for the user input for refinement config.
     *
     * @param context The current application context
     */
    public void clear(final Context context) {
        // apply() writes asynchronously, so a read made at once afterwards sees the cleared
        // in-memory values but the disk write may still be pending.
        getPreference(context).edit().clear().apply();
    }

    /**
     * Reads the sort value stored in preferences.
     *
     * @param context The current application context
     * @return The stored sort value in user preferences
     */
    @Nullable
    String readSortValue(final Context context) {
        // Null means the user never picked a sort, and callers then fall back to the default the
        // backend supplies.
        return getPreference(context).getString(SORT_KEY, null);
    }

    /**
     * Reads the unplayed filter value stored in preferences.
     *
     * @param context The current application context
     * @return The stored unplayed filter value in user preferences
     */
    boolean readUnplayedFilterValue(final Context context) {
        // Defaults to false, so the unplayed filter is off until the user turns it on.
        return getPreference(context).getBoolean(UNPLAYED_KEY, false);
    }

    /**
     * Write the sort value to user preferences.
     *
     * @param context The current application context
     * @param value   The sort value to store in user preferences
     **/
    void writeSortValue(final Context context, final String value) {
        final SharedPreferences.Editor editor = getPreference(context).edit();
        editor.putString(SORT_KEY, value);
        editor.apply();
    }

    /**
     * Write unplayed filter value to user preferences.
     *
     * @param context The current application context
     * @param value   The unplayed filter value to store in user preferences
     */
    void writeUnPlayedFilterValue(final Context context, final boolean value) {
        final SharedPreferences.Editor editor = getPreference(context).edit();
        editor.putBoolean(UNPLAYED_KEY, value);
        editor.apply();
    }
}
