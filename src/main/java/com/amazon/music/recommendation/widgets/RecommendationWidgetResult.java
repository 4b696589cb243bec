/*
 * Converts a list of store-service BaseRecommendations into RecommendationWidgets once, at
 * construction. Each entry goes through asRecommendationWidget. There,
 * RecommendationWidgetType.fromRecommendation picks a branch, the entry is cast to the matching
 * concrete response class, and its item list is pulled out. Entries whose type maps to no branch
 * come back as null and are left out. The finished list is kept and returned by
 * getRecommendations.
 */
package com.amazon.music.recommendation.widgets;

import com.amazon.music.recommendation.RecommendationInfo;
import com.amazon.music.recommendation.RecommendationType;
import com.amazon.music.storeservice.model.AlbumRecommendations;
import com.amazon.music.storeservice.model.BaseRecommendations;
import com.amazon.music.storeservice.model.PlaylistRecommendations;
import com.amazon.music.storeservice.model.StationRecommendations;
import com.amazon.music.storeservice.model.TrackRecommendations;

import java.util.ArrayList;
import java.util.List;

/**
 * Get the recommendations object
 *
 */
public class RecommendationWidgetResult {

    /**
     * Assigned once in the constructor and never null afterwards, though it can be empty.
     */
    private List<RecommendationWidget> recommendations;

    /**
     * An empty input list gives an empty widget list; a null input throws when size() is called.
     */
    public RecommendationWidgetResult(List<BaseRecommendations> recommendations) {
        this.recommendations = asRecommendationWidgets(recommendations);
    }


    private RecommendationWidget<?> asRecommendationWidget(BaseRecommendations recommendations) {
        String widgetId = recommendations.getWidgetId();

        // The parsed type goes into RecommendationInfo together with the widget id and the
        // response's content info.
        RecommendationType recommendationType = RecommendationType.fromString(recommendations.getRecommendationType());

        // The widget type decides which subclass the entry is cast to, so the response's runtime
        // class must match its type string or the cast throws ClassCastException.
        RecommendationWidgetType type =
                RecommendationWidgetType.fromRecommendation(recommendations);

        switch (type) {
            case STATIONS:
                StationRecommendations stationRecommendations = (StationRecommendations) recommendations;
                return new RecommendationWidget<>(widgetId,
                                                  type,
                                                  stationRecommendations.getStations(),
                                                  new RecommendationInfo(recommendationType, widgetId, stationRecommendations.getContentInfo()));
            case TRACKS:
                TrackRecommendations trackRecommendations = (TrackRecommendations) recommendations;
                return new RecommendationWidget<>(widgetId,
                                                  type,
                                                  trackRecommendations.getTracks(),
                                                  new RecommendationInfo(recommendationType, widgetId, trackRecommendations.getContentInfo()));
            case PLAYLISTS:
                PlaylistRecommendations playlistRecommendations = (PlaylistRecommendations) recommendations;
                return new RecommendationWidget<>(widgetId,
                                                  type,
                                                  playlistRecommendations.getPlaylists(),
                                                  new RecommendationInfo(recommendationType, widgetId, playlistRecommendations.getContentInfo()));
            case ALBUMS:
            // Handled the same way as ALBUMS, reading the album list.
            case ALBUMS_UPSELL:
                AlbumRecommendations albumRecommendations = (AlbumRecommendations) recommendations;
                return new RecommendationWidget<>(widgetId,
                                                  type,
                                                  albumRecommendations.getAlbums(),
                                                  new RecommendationInfo(recommendationType, widgetId, albumRecommendations.getContentInfo()));
        }

        // Reached for UNKNOWN, which no case covers; asRecommendationWidgets treats null as "skip
        // this entry".
        return null;
    }

    private List<RecommendationWidget> asRecommendationWidgets(List<BaseRecommendations> recommendations) {
        // Sized to the input count, which is an upper bound because skipped entries add nothing.
        List<RecommendationWidget> widgets = new ArrayList<>(recommendations.size());
        for (BaseRecommendations recommendation : recommendations) {
            RecommendationWidget<?> widget = asRecommendationWidget(recommendation);
            // Output keeps input order minus skipped entries. For example, inputs typed station,
            // an unrecognised string, and album give two widgets: STATIONS, then ALBUMS.
            if (widget != null) {
                widgets.add(widget);
            }
        }
        return widgets;
    }

    public List<RecommendationWidget> getRecommendations()
    {
        return recommendations;
    }
}
