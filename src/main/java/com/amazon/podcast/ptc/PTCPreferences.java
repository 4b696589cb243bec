package com.amazon.podcast.ptc;

import Podcast.Touch.PTCTemplateInterface.v1_0.GridItemElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCPreferencesClientState;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCSelectionsClientState;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCWriteCacheElement;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Single-instance holder for Podcast Taste Collection state: the ingress flag persists in shared
 * preferences, while selections and the trailer flag live only in memory for the process.
 */
public enum PTCPreferences {
    INSTANCE;

    private static final String PREF_NAME = "PodcastTasteCollection";
    private static final String SHOW_PTC_INGRESS = "show_ptc_ingress";

    /**
     * Cached PTC category selections.
     */
    private static final List<String> categoryIds = new ArrayList<>();

    /**
     * Cached PTC podcast selections.
     */
    private static final Map<String, GridItemElement> podcastsMap = new LinkedHashMap<>();

    /**
     * In memory only, so it resets to false when the process restarts and is never written to
     * shared preferences.
     */
    private boolean isPtcTrailerPlayed = false;

    private SharedPreferences getPTCSharedPreferences(final Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Caches the PTC selected categories locally.
     * @param categoryIds list of categories IDs selected by the customer.
     */
    public final void cachePTCCategorySelections(final List<String> categoryIds) {
        // Clearing first means the call replaces the cache; passing the returned list itself would
        // empty it before the copy.
        this.categoryIds.clear();
        this.categoryIds.addAll(categoryIds);
    }

    /**
     * Caches the PTC selected podcasts locally.
     * @param podcasts map of podcast IDs and its respective GridItemElement selected by the customer.
     */
    public final void cachePTCPodcastSelections(final Map<String, GridItemElement> podcasts) {
        // Insertion order is kept by the LinkedHashMap, so podcast IDs come out in the order they
        // were selected.
        this.podcastsMap.clear();
        this.podcastsMap.putAll(podcasts);
    }

    /**
     * Wipes every key in the "PodcastTasteCollection" file, the ingress flag included, and then
     * resets all in-memory state.
     */
    public final void clearData(final Context context){
        getPTCSharedPreferences(context).edit().clear().apply();
        clearSelections();
        clearPTCTrailerCache();
    }

    public void clearPTCTrailerCache(){
        isPtcTrailerPlayed = false;
    }

    /**
     * Clears the PTC cached selections.
     */
    public final void clearSelections() {
        this.categoryIds.clear();
        this.podcastsMap.clear();
    }

    /**
     * @return A list of category IDs explicitly selected by the customer during PTC.
     */
    public final List<String> getPTCCategorySelections() {
        return categoryIds;
    }

    /**
     * @return map of podcast IDs as key and its respective GridItemElement explicitly selected by the customer during PTC.
     */
    public final Map<String, GridItemElement> getPTCPodcastSelections() {
        return podcastsMap;
    }

    public boolean getPTCTrailerCacheValue(){
        return isPtcTrailerPlayed;
    }
    /**
     * @param context A context to access the underlying shared preferences.
     * @return A client state holding the stored Podcast Taste Collection preferences.
     */
    public final PTCPreferencesClientState readPTCPreferencesClientState(final Context context) {
        final boolean showPTCIngress = readShowPTCIngress(context);
        return PTCPreferencesClientState.builder().withShowPTCIngress(showPTCIngress).build();
    }

    /**
     * @return client state for PTC category and podcast selections.
     */
    public final PTCSelectionsClientState readPTCSelectionsClientState() {
        // Only podcast IDs go to the client state; the GridItemElement values are left out.
        final List<String> podcastIds = new ArrayList<>(podcastsMap.keySet());
        return PTCSelectionsClientState.builder()
                .withCategories(categoryIds)
                .withPodcasts(podcastIds)
                .build();
    }

    /**
     * @return True if the PTC ingress should be shown; defaults to true when nothing is stored.
     */
    public final boolean readShowPTCIngress(final Context context) {
        // A missing key reads as true, so after clearData the ingress shows again.
        return getPTCSharedPreferences(context).getBoolean(SHOW_PTC_INGRESS, true);
    }

    final void writeShowPTCIngress(final Context context, final Boolean showIngress) {
        getPTCSharedPreferences(context).edit().putBoolean(SHOW_PTC_INGRESS, showIngress).apply();
    }

    public void setPTCTrailerCache(PTCWriteCacheElement cacheElement){
        // A null element resets the flag to false instead of keeping the previous value.
        isPtcTrailerPlayed = cacheElement == null ? false : cacheElement.isDidPlayTrailer();
    }
}
