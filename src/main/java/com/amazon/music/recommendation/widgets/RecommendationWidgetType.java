/*
 * Maps a recommendation's type string to a widget category. The string is parsed with
 * RecommendationType.fromString, then a switch picks the category, and anything unmapped becomes
 * UNKNOWN, which RecommendationWidgetResult drops.
 */
package com.amazon.music.recommendation.widgets;

import com.amazon.music.recommendation.RecommendationType;
import com.amazon.music.storeservice.model.BaseRecommendations;

/** 
 * Enum for the possible recommendations (Recos) widget type 
 *
 */
public enum RecommendationWidgetType {

    STATIONS,
    PLAYLISTS,
    ALBUMS,
    ALBUMS_UPSELL,
    TRACKS,
    UNKNOWN;

    public static RecommendationWidgetType fromRecommendation(BaseRecommendations recommendations) {
        return fromRecommendationType(RecommendationType.fromString(recommendations.getRecommendationType()));
    }

    public static RecommendationWidgetType fromRecommendationType(RecommendationType  recoType){
        // Needed because switching on a null enum throws NullPointerException; a null type yields
        // UNKNOWN instead.
        if (recoType == null) {
            return UNKNOWN;
        }

        switch(recoType){
            case STATION :
                return STATIONS;
            case PLAYLIST :
                return PLAYLISTS;
            case ALBUM :
                return ALBUMS;
            case TRACK :
                return TRACKS;
            // Any RecommendationType other than the four above maps here.
            default :
                return UNKNOWN;
        }
    }
}
