/*
 * Keeps the chosen sort value and the unplayed-only filter for the saves list in one private
 * SharedPreferences file, with the enum's single constant acting as the shared access point.
 */
package com.amazon.podcast.views.savesTemplate;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Provide api to read and write refinement state in podcastSavesTemplateRefinementSelection.xml file
 *
 */
public enum SaveRefinementPreferences {

    INSTANCE;

    private static final String SORT_KEY = "SORT";
    private static final String UNPLAYED_KEY = "UNPLAYED";

    private static final String PODCAST_SAVES_TEMPLATE_REFINEMENT_SELECTION = "podcastSavesTemplateRefinementSelection";

    private SharedPreferences getPreference(Context context) {
        // Looked up on every call rather than cached, so any Context can be passed.
        return context.getSharedPreferences(PODCAST_SAVES_TEMPLATE_REFINEMENT_SELECTION, Context.MODE_PRIVATE);
    }

    public void clear(Context context) {
        // Removes both stored keys; reads then fall back to their defaults.
        getPreference(context).edit().clear().apply();
    }

    /**
     * Null means no sort has been saved, and the caller then uses the element's default.
     */
    String readSortValue(Context context) {
        return getPreference(context).getString(SORT_KEY, null);
    }

    boolean readUnplayedFilterValue(Context context) {
        // Defaults to false, meaning all saves are shown.
        return getPreference(context).getBoolean(UNPLAYED_KEY, false);
    }

    void writeSortValue(Context context, String value) {
        final SharedPreferences.Editor editor = getPreference(context).edit();
        editor.putString(SORT_KEY, value);
        // apply writes to disk in the background and does not report failure.
        editor.apply();
    }

    void writeUnPlayedFilterValue(Context context, boolean value) {
        final SharedPreferences.Editor editor = getPreference(context).edit();
        editor.putBoolean(UNPLAYED_KEY, value);
        editor.apply();
    }
}
