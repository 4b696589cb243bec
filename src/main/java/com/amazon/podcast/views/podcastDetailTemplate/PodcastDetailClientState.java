/*
 * Stores and reads the refinement choices (sort, season, downloaded-only and unplayed-only
 * filters) of each podcast detail view in Android SharedPreferences, one preferences file per
 * client state name. Every write first records the name in a shared index file, so that clear can
 * later find and empty every per-name file and then the index itself. Names are passed through
 * compatibleClientStateName before they are used as file names, so a name built for the v2_0
 * interface reads and writes the same file as its v1_0 counterpart. The enum has a single
 * instance, and its only per-call state is the Context it is given.
 */
package com.amazon.podcast.views.podcastDetailTemplate;

import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.RefinementOptionsClientState;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum PodcastDetailClientState {
    INSTANCE;

    private static final String TAG = PodcastDetailClientState.class.getSimpleName();
    private static final Logger logger = LoggerFactory.getLogger(TAG);

    /**
     * Name of the index preferences file; unlike the per-name files it is used as is, without the
     * v2_0 to v1_0 mapping.
     */
    private static final String REFINEMENT_SHARED_PREFS
            = "Podcast.Touch.PodcastDetailTemplateInterface.v2_0.RefinementOptionsClientState";
    /**
     * Key in the index file that holds the set of every client state name written so far.
     */
    private static final String CLIENT_STATE_NAMES_KEY = "clientStateNames";

    private static final String SORT_KEY = "sort";
    private static final String SEASONS_KEY = "seasons";
    private static final String DOWNLOAD_KEY = "downloaded";
    private static final String UN_PLAYED_KEY = "unplayed";

    private void clearRefinementsForClientStateName(Context context, String clientStateName) {
        SharedPreferences sharedPreferences = getSharedPrefsForClientStateName(context, clientStateName);
        sharedPreferences.edit().clear().apply();
    }

    /**
     * Maps any "v2_0" in a name to "v1_0"; for example "A.v2_0.B#x" becomes "A.v1_0.B#x", and a
     * name without "v2_0" comes back unchanged, so applying it twice gives the same result.
     */
    private String compatibleClientStateName(String clientStateName) {
        if (clientStateName.contains("v2_0")) {
            return clientStateName.replace("v2_0", "v1_0");
        }
        return clientStateName;
    }

    /**
     * Builds a name as the canonical class name of RefinementOptionsClientState, then '#', then
     * the given suffix; an empty suffix yields null rather than a name ending in '#'. The class
     * sits in a v2_0 package, so the result contains "v2_0", which the per-name lookups then map
     * to v1_0.
     */
    public static String getRefinementClientStateName(String refinementClientStateName) {
        if (refinementClientStateName.isEmpty()) {
            return null;
        }
        return RefinementOptionsClientState.class.getCanonicalName() + '#' + refinementClientStateName;
    }

    private SharedPreferences getRefinementsSharedPref(Context context) {
        return context.getSharedPreferences(REFINEMENT_SHARED_PREFS, Context.MODE_PRIVATE);
    }

    private SharedPreferences getSharedPrefsForClientStateName(Context context, String clientStateName) {
        return context.getSharedPreferences(compatibleClientStateName(clientStateName), Context.MODE_PRIVATE);
    }

    private void saveClientStateName(Context context, String clientStateName) {
        // Normalises the name first, so the index holds the same mapped names that the per-name
        // files are opened with, and clear finds those files.
        clientStateName = compatibleClientStateName(clientStateName);
        SharedPreferences sharedPreferences = getRefinementsSharedPref(context);
        final Set<String> clientStateNames = sharedPreferences.getStringSet(CLIENT_STATE_NAMES_KEY, new HashSet<>());

        // Returns early when the name is already indexed, which avoids an extra write on every
        // filter change.
        if (clientStateNames.contains(clientStateName)) {
            return;
        }

        // Android documents that the set returned by getStringSet must not be modified, so the new
        // name goes into a copy, and the copy is written back.
        Set<String> newNames = new HashSet<>(clientStateNames);
        newNames.add(clientStateName);

        sharedPreferences.edit().putStringSet(CLIENT_STATE_NAMES_KEY, newNames).apply();
    }

    /**
     * Empties every per-name file listed in the index, then the index itself; the index must be
     * emptied last, because it is the only record of which files exist.
     */
    public void clear(Context context) {
        SharedPreferences sharedPreferences = getRefinementsSharedPref(context);
        final Set<String> clientStateNames = sharedPreferences.getStringSet(CLIENT_STATE_NAMES_KEY, new HashSet<>());

        for (String clientStateName : clientStateNames) {
            clearRefinementsForClientStateName(context, clientStateName);
        }

        // It is the responsibility of this class to clear the CLIENT_STATE_NAMES
        // since it is this class which sets that value
        sharedPreferences.edit().clear().apply();
    }

    /**
     * Fields never written come back as defaults: sort and season are null, and both filters are
     * false.
     */
    public RefinementOptionsClientState readClientState(Context context, String clientStateName) {
        SharedPreferences sharedPreferences = getSharedPrefsForClientStateName(context, clientStateName);
        return RefinementOptionsClientState.builder()
                .withSort(sharedPreferences.getString(SORT_KEY, null))
                .withDownload(sharedPreferences.getBoolean(DOWNLOAD_KEY, false))
                .withUnplayed(sharedPreferences.getBoolean(UN_PLAYED_KEY, false))
                .withSeasonNumber(sharedPreferences.getString(SEASONS_KEY, null))
                .build();
    }

    void writeDownloadFilterValue(Context context, boolean downloaded, String clientStateName) {
        // Indexes the name before writing, so that clear can reach this file; the same order is
        // repeated in the other three write methods. apply writes asynchronously, although later
        // reads through the same preferences object see the value at once.
        saveClientStateName(context, clientStateName);
        SharedPreferences sharedPreferences = getSharedPrefsForClientStateName(context, clientStateName);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(DOWNLOAD_KEY, downloaded);
        editor.apply();
    }

    void writeSeasonNumber(Context context, String seasonsNumber, String clientStateName) {
        saveClientStateName(context, clientStateName);
        SharedPreferences sharedPreferences = getSharedPrefsForClientStateName(context, clientStateName);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SEASONS_KEY, seasonsNumber);
        editor.apply();
    }

    void writeSortValue(Context context, String sort, String clientStateName) {
        saveClientStateName(context, clientStateName);
        SharedPreferences sharedPreferences = getSharedPrefsForClientStateName(context, clientStateName);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SORT_KEY, sort);
        editor.apply();
    }

    void writeUnPlayedFilterValue(Context context, boolean unPlayed, String clientStateName) {
        saveClientStateName(context, clientStateName);
        SharedPreferences sharedPreferences = getSharedPrefsForClientStateName(context, clientStateName);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(UN_PLAYED_KEY, unPlayed);
        editor.apply();
    }
}
