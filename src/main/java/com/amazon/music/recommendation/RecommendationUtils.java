/*
 * Converts store-service recommendation objects into typed item lists and a RecommendationResult.
 * Each BaseRecommendations carries a type string; RecommendationType.fromString turns it into a
 * type, and that type decides which subclass the object is cast to. fromRecommendations unwraps a
 * single object, while fromResponse walks a whole response, keeping one item list per kind and a
 * RecommendationInfo for each recognised entry. The type string must match the runtime subclass,
 * or the cast throws ClassCastException.
 */
package com.amazon.music.recommendation;

import com.amazon.music.storeservice.model.AlbumRecommendations;
import com.amazon.music.storeservice.model.BaseRecommendations;
import com.amazon.music.storeservice.model.PlaylistRecommendations;
import com.amazon.music.storeservice.model.RecommendedAlbumItem;
import com.amazon.music.storeservice.model.RecommendedPlaylistItem;
import com.amazon.music.storeservice.model.RecommendedStationItem;
import com.amazon.music.storeservice.model.RecommendedTrackItem;
import com.amazon.music.storeservice.model.StationRecommendations;
import com.amazon.music.storeservice.model.TrackRecommendations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class RecommendationUtils {
    /**
     * The logger is keyed by the simple class name rather than the fully qualified one.
     */
    private static final Logger LOG = LoggerFactory.getLogger(RecommendationUtils.class.getSimpleName());

    /**
     * T is picked by the caller and the cast is unchecked. If T does not match the real element
     * type, the error surfaces only when elements are read. For example, an object whose type
     * parses to TRACK returns its getTracks list.
     */
    static final <T> List<T> fromRecommendations(BaseRecommendations recommendations) {
        RecommendationType type = RecommendationType.fromString(recommendations.getRecommendationType());
        // A null type from fromString skips the switch and falls through to the empty list.
        if (type != null) {
            switch (type) {
                case TRACK:
                    return (List<T>) ((TrackRecommendations) recommendations).getTracks();
                case ALBUM:
                    return (List<T>) ((AlbumRecommendations) recommendations).getAlbums();
                case PLAYLIST:
                    return (List<T>) ((PlaylistRecommendations) recommendations).getPlaylists();
                case STATION:
                    return (List<T>) ((StationRecommendations) recommendations).getStations();
            }
        }
        // Also reached for any RecommendationType constant other than the four handled kinds. The
        // returned list is immutable.
        return Collections.emptyList();
    }

    /**
     * Each kind's list starts as null and stays null in the result if the response has no entry of
     * that kind, so callers get null rather than an empty list. If two entries share a kind, the
     * later one's items replace the earlier ones, but both still add a RecommendationInfo. For
     * example, two TRACK entries give the second entry's tracks and two TRACK infos. Infos keep
     * response order, and an empty input yields four nulls and an empty info list.
     */
    static final RecommendationResult fromResponse(List<BaseRecommendations> recommendationsList) {
        final List<RecommendationInfo> recommendationInfos = new ArrayList<>();
        List<RecommendedTrackItem> tracks = null;
        List<RecommendedAlbumItem> albums = null;
        List<RecommendedPlaylistItem> playlists = null;
        List<RecommendedStationItem> stations = null;
        for (BaseRecommendations recommendations : recommendationsList) {
            final RecommendationType type = RecommendationType.fromString(recommendations.getRecommendationType());
            if (type != null) {
                switch (type) {
                    case TRACK:
                        TrackRecommendations trackRecommendations =
                                ((TrackRecommendations) recommendations);
                        tracks = trackRecommendations.getTracks();
                        recommendationInfos.add(new RecommendationInfo(
                                RecommendationType.TRACK,
                                trackRecommendations.getWidgetId(),
                                trackRecommendations.getContentInfo()));
                        break;
                    case ALBUM:
                        AlbumRecommendations albumRecommendations =
                                ((AlbumRecommendations) recommendations);
                        albums = albumRecommendations.getAlbums();
                        recommendationInfos.add(new RecommendationInfo(
                                RecommendationType.ALBUM,
                                albumRecommendations.getWidgetId(),
                                albumRecommendations.getContentInfo()));
                        break;
                    case PLAYLIST:
                        PlaylistRecommendations playlistRecommendations =
                                ((PlaylistRecommendations) recommendations);
                        playlists = playlistRecommendations.getPlaylists();
                        recommendationInfos.add(new RecommendationInfo(
                                RecommendationType.PLAYLIST,
                                playlistRecommendations.getWidgetId(),
                                playlistRecommendations.getContentInfo()));
                        break;
                    case STATION:
                        StationRecommendations stationRecommendations =
                                ((StationRecommendations) recommendations);
                        stations = stationRecommendations.getStations();
                        recommendationInfos.add(
                                new RecommendationInfo(
                                        RecommendationType.STATION,
                                        stationRecommendations.getWidgetId(),
                                        stationRecommendations.getContentInfo()));
                        break;
                    // Only reached for enum constants outside the four cases. Such entries add
                    // neither items nor an info.
                    default:
                        LOG.error("Recommendation type not recognised. Type: " + type);
                }
            } else {
                // Entries whose type string does not parse are logged and skipped, leaving the
                // result lists untouched.
                LOG.error("Recommendation type is null.");
            }
        }
        return new RecommendationResult(tracks, albums, playlists, stations, recommendationInfos);
    }
}
