/*
 * Lists the app pages and surfaces from which playback can start, each with the camel-case string
 * sent in metrics. fromValue turns a metric string back into a constant, falling back to UNKNOWN
 * with a warning log instead of failing, so callers always get a non-null constant for non-null
 * input.
 */
package com.amazon.music.metrics.mts.event.types;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum PlaybackPageType {
    ALBUM_DETAIL("albumDetail"),
    ALBUMS_LIST("albumsList"),
    ARTIST_DETAIL("artistDetail"),
    ARTISTS_LIST("artistsList"),
    CLOUD_LIBRARY_SEARCH("cloudLibrarySearch"),
    EXTERNAL("external"),
    FORD_SYNC("fordSync"),
    GENRE_DETAIL("genreDetail"),
    GENRES_LIST("genresList"),
    GENRE_STATIONS_LIST("genreStationsList"),
    HOME_SCREEN_WIDGET("homeScreenWidget"),
    MOBILE_WEB("mobileWeb"),
    OFFLINE_LIBRARY_SEARCH("offlineLibrarySearch"),
    PLAYLIST_DETAIL("playlistDetail"),
    PLAYLISTS_LIST("playlistsList"),
    PRIME_BROWSE_ALBUMS_LIST("primeBrowseAlbumsList"),
    PRIME_BROWSE_ARTISTS_LIST("primeBrowseArtistsList"),
    PRIME_BROWSE_PLAYLISTS_LIST("primeBrowsePlaylistsList"),
    PRIME_BROWSE_SEARCH("primeBrowseSearch"),
    PRIME_BROWSE_SEARCH_ALBUMS("primeBrowseSearchAlbums"),
    PRIME_BROWSE_SEARCH_ARTISTS("primeBrowseSearchArtists"),
    PRIME_BROWSE_SEARCH_STATIONS("primeBrowseSearchStations"),
    PRIME_BROWSE_SEARCH_PLAYLISTS("primeBrowseSearchPlaylists"),
    PRIME_BROWSE_SEARCH_SONGS("primeBrowseSearchSongs"),
    PRIME_BROWSE_STATIONS_LIST("primeBrowseStationsList"),
    PRIME_BROWSE_SONGS_LIST("primeBrowseSongsList"),
    PRIME_PLAYLIST_DETAIL("primePlaylistDetail"),
    RECENTLY_PLAYED("recentlyPlayed"),
    SONGS_LIST("songsList"),
    STORE("store"),
    UNKNOWN("unknown"),
    SFA("staionFromAnything"),
    GOLDEN_PLAYLIST("goldenPlaylist"),
    MY_SOUNDTRACK("mySoundtrack"),
    CAR_MODE_PRESET_LIST("carModePresetList"),
    CAR_MODE_NOW_PLAYING("carModeNowPlaying"),
    CAR_MODE_PLAY_QUEUE("carModePlayQueue"),

    /**
     * Identifies playback originated from the recently played Carousel section on My Library's front page selection.
     */
    MY_LIBRARY_FRONT_PAGE_RECENTLY_PLAYED("myLibraryFrontPageRecentlyPlayed"),

    /**
     * Identifies playback originated from the made for you Carousel section on My Library's front page selection.
     */
    MY_LIBRARY_FRONT_PAGE_MADE_FOR_YOU("myLibraryFrontPageMdeForYou"),
    /**
     * Identifies playback originated from the automotive os home browse selection.
     */
    AUTOMOTIVE_OS_BROWSE_HOME("automotiveOsBrowseHome"),
    /**
     * Identifies playback originated from the automotive os home browse search result selection.
     */
    CAR_MODE_BROWSE_SEARCH("carModeBrowseSearch");


    /**
     * Static logger named by the simple class name, used only by fromValue to report strings that
     * match no constant.
     */
    private static final Logger logger = LoggerFactory.getLogger(PlaybackPageType.class.getSimpleName());
    private final String mMetricValue;

    /**
     * Each constant's metric value is distinct, so the first match found by fromValue is also the
     * only match.
     */
    PlaybackPageType(String aPageType) {
        mMetricValue = aPageType;
    }

    /**
     * Scans constants in declaration order and returns the one whose metric value equals aValue
     * exactly; a null aValue throws NullPointerException on the equals call rather than reaching
     * the UNKNOWN fallback.
     */
    public static PlaybackPageType fromValue(String aValue) {
        for (PlaybackPageType type : values()) {
            if (aValue.equals(type.getMetricValue())) {
                return type;
            }
        }
        // Unmatched input, for example "AlbumDetail" with a capital A, logs a warning and yields
        // UNKNOWN, the same result as passing "unknown" itself.
        logger.warn("Invalid playbackPageType " +aValue + ", default to UNKNOWN");
        return UNKNOWN;
    }

    public String getMetricValue() {
        return mMetricValue;
    }

}
