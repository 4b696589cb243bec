/*
 * Enumerates container kinds for UI interaction metrics, each constant reporting through
 * getMetricValue a string equal to its own name.
 */
package com.amazon.music.metrics.mts.event.types.uiinteraction;

public enum ContainerType {
    DIALOG("DIALOG"),
    BLOCKING_UPSELL_DIALOG("BLOCKING_UPSELL_DIALOG"),
    NON_BLOCKING_UPSELL_DIALOG("NON_BLOCKING_UPSELL_DIALOG"),
    AD_UPSELL_DIALOG("AD_UPSELL_DIALOG"),
    PRIME_UPSELL_DIALOG("PRIME_UPSELL_DIALOG"),
    IMPORT_PLAYLISTS_DIALOG("IMPORT_PLAYLISTS_DIALOG"),
    UI_COLLECTION_VIEW("UI_COLLECTION_VIEW"),
    SEARCH_CARD("SEARCH_CARD"),
    NOW_PLAYING("NOW_PLAYING"),
    MINI_TRANSPORT("MINI_TRANSPORT"),
    RIBBON("RIBBON"),
    ITEM_LIST("ITEM_LIST"),
    BANNER("BANNER"),
    TOAST("TOAST"),
    MODAL("MODAL"),
    HORIZONTAL_TILE_GRID("HORIZONTAL_TILE_GRID"),
    CAROUSEL("CAROUSEL"),
    EVENT_HEADER("EVENT_HEADER"),
    SECTION("SECTION"),
    VISUAL_SHOVELER("VISUAL_SHOVELER");

    /**
     * Kept apart from name(), so a constant can be renamed without changing the reported string.
     * For now valueOf on any reported value returns the same constant, because every value matches
     * its name.
     */
    private final String mMetricValue;
    private ContainerType(String metricValue) {
        mMetricValue = metricValue;
    }
    public String getMetricValue() {
        return mMetricValue;
    }
}
