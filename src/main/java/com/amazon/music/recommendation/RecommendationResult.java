/*
 * Immutable holder of recommended tracks, albums, playlists and stations, plus per-recommendation
 * info. RecommendationUtils builds it from service responses, and Recommendation callers and
 * RecommendationPagerIterator read it.
 */
package com.amazon.music.recommendation;

import com.amazon.music.storeservice.model.RecommendedAlbumItem;
import com.amazon.music.storeservice.model.RecommendedPlaylistItem;
import com.amazon.music.storeservice.model.RecommendedStationItem;
import com.amazon.music.storeservice.model.RecommendedTrackItem;

import java.util.Collections;
import java.util.List;

/**
 * It is possible to receive different types of music entities in a single recommendation. They are called recommended content
 *
 */
public final class RecommendationResult {

    private final List<RecommendedTrackItem> tracks;
    private final List<RecommendedAlbumItem> albums;
    private final List<RecommendedPlaylistItem> playlists;
    private final List<RecommendedStationItem> stations;

    /**
     * Stored as given, without the null-to-empty replacement or the read-only wrapping that the
     * four content lists get, so it may be null.
     */
    private List<RecommendationInfo> recommendationInfos;

    public RecommendationResult(List<RecommendedTrackItem> tracks,
                                List<RecommendedAlbumItem> albums,
                                List<RecommendedPlaylistItem> playlists,
                                List<RecommendedStationItem> stations,
                               List<RecommendationInfo> recommendationInfos) {
        this.tracks = validateIntegrity(tracks);
        this.albums = validateIntegrity(albums);
        this.playlists = validateIntegrity(playlists);
        this.stations = validateIntegrity(stations);
        this.recommendationInfos = recommendationInfos;

    }

    /**
     * A null list becomes an empty immutable list, so the content getters never return null. A
     * non-null list is wrapped in a read-only view: callers cannot modify it, though changes made
     * to the original list still show through.
     */
    private <T> List<T> validateIntegrity(List<T> list) {
        return list != null ? Collections.unmodifiableList(list) : Collections.<T>emptyList();
    }

    public List<RecommendedAlbumItem> getAlbums() {
        return albums;
    }

    public List<RecommendedPlaylistItem> getPlaylists() {
        return playlists;
    }

    public List<RecommendationInfo> getRecommendationInfos() {
        return recommendationInfos;
    }

    public List<RecommendedStationItem> getStations() {
        return stations;
    }

    public List<RecommendedTrackItem> getTracks() {
        return tracks;
    }
}
