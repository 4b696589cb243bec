package com.amazon.podcast.followPrompt;

import Podcast.FollowPromptInterface.v1_0.HidePromptPreferenceClientState;
import Podcast.FollowPromptInterface.v1_0.HidePromptPreferenceElement;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Single-instance holder of the follow prompt preferences: for each podcast id on which the
 * customer asked to hide the follow prompt, the time of that choice, kept in shared preferences.
 */
public enum FollowPromptPreferences {
    /**
     * This is the only instance. No state is held in fields; every call goes to the same named
     * preferences file.
     */
    INSTANCE;

    private static final String PREF_NAME = "FollowPromptPreferences";

    private SharedPreferences getSharedPreferences(final Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the hide-prompt choice for a podcast; a later choice for the same podcast replaces it.
     */
    public final void writeHidePromptPreference(final Context context, final String podcastId,
                                                final HidePromptPreferenceElement preference) {
        // The podcast id is the key, and only the updated time is kept. Any other field of the
        // element is lost, so a read gives back elements carrying updatedTime alone.
        getSharedPreferences(context).edit()
                .putLong(podcastId, preference.getUpdatedTime())
                .apply();
    }

    /**
     * @return A client state mapping each podcast id to its stored hide-prompt preference.
     */
    public final HidePromptPreferenceClientState readHidePromptPreferenceClientState(final Context context) {
        final Map<String, HidePromptPreferenceElement> preferenceMap = new HashMap<>();
        for (Map.Entry<String, ?> entry : getSharedPreferences(context).getAll().entrySet()) {
            // Only Long values become entries. Any other value type in the file is skipped.
            if (entry.getValue() instanceof Long) {
                preferenceMap.put(entry.getKey(), HidePromptPreferenceElement.builder()
                        .withUpdatedTime((Long) entry.getValue())
                        .build());
            }
        }
        // When nothing is stored, the map is empty rather than null.
        return HidePromptPreferenceClientState.builder().withPreferenceMap(preferenceMap).build();
    }

    public final void clearData(final Context context) {
        // Removes every podcast's stored choice at once.
        getSharedPreferences(context).edit().clear().apply();
    }
}
