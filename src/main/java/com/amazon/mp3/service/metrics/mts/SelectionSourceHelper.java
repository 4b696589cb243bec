/*
 * Derives the metrics selection source, a type plus an ID, from the content URI a playback came
 * from, so MTS events can record where a selection was made. getSelectionSourceType and
 * getSelectionSourceId each test the URI against the MediaProvider URI kinds in their own if/else
 * chain, and the first kind that matches decides. The getSelectionSourceInfo overloads run both
 * methods on the same URI and wrap the pair, with an optional session ID, in a
 * SelectionSourceInfo. Album, artist and genre IDs come from the caller, while playlist and
 * station IDs are read from the URI itself. Prime playlist and station types also depend on the
 * account's browse mode, which is looked up again on each call.
 */
package com.amazon.mp3.service.metrics.mts;

import android.net.Uri;

import com.amazon.mp3.capability.FeatureFlagsProvider;
import com.amazon.mp3.library.item.AbstractItem;
import com.amazon.music.station.SynchronizedTrackItem;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.MediaProvider.Albums;
import com.amazon.mp3.library.provider.MediaProvider.Artists;
import com.amazon.mp3.library.provider.MediaProvider.Genres;
import com.amazon.mp3.library.provider.MediaProvider.PrimeBrowseTracksCollection.FirstTrack;
import com.amazon.mp3.library.provider.MediaProvider.PrimePlaylists;
import com.amazon.mp3.library.provider.MediaProvider.SharedUserPlaylists;
import com.amazon.mp3.library.provider.MediaProvider.SmartPlaylists;
import com.amazon.mp3.library.provider.MediaProvider.Station;
import com.amazon.mp3.library.provider.MediaProvider.UdoPlaylists;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.prime.station.StationTrack;
import com.amazon.mp3.util.Log;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.metrics.mts.event.types.SelectionSourceInfo;
import com.amazon.music.metrics.mts.event.types.SelectionSourceType;
import com.amazon.music.subscription.BrowseMode;

import java.util.Map;

/**
 * Has only static methods, and its one field is a constant log tag, so it keeps no state between
 * calls.
 */
public class SelectionSourceHelper {

    private static final String TAG = "SelectionSourceHelper";

    /**
     * Get a selection source ID for a MTSEvent
     * 
     * @param uri
     *            URI
     * @param album
     *            MediaItem
     * @param genreId
     *            String
     * @return The selection source ID as a string.
     */
    public static String getSelectionSourceId(Uri uri, MediaItem album,
            String genreId) {
        // Takes the album and artist ASINs from the media item through MediaItemHelper and passes
        // them to the string overload, so the result follows the same URI rules.
        return getSelectionSourceId(uri,
                MediaItemHelper.getAlbumAsin(album),
                MediaItemHelper.getArtistAsin(album),
                genreId);
    }

    /**
     * Get a selection source ID for a MTSEvent
     * 
     * @param uri
     *            URI
     * @param albumAsin
     *            String
     * @param artistAsin
     *            String
     * @param genreId
     *            String
     * @return The selection source ID as a string.
     */
    public static String getSelectionSourceId(Uri uri, String albumAsin,
            String artistAsin, String genreId) {
        // Stays null when the URI is null or matches none of the kinds below, so callers must
        // accept a null ID.
        String sourceId = null;

        if (uri != null) {
            // Only the first matching check sets the ID, so the order of this chain decides which
            // ID a URI gets when more than one check accepts it.
            if (PrimePlaylists.isPrimePlaylist(uri)) {
                sourceId = PrimePlaylists.getPlaylistAsin(uri);

            } else if (SharedUserPlaylists.isSharedUserPlaylist(uri)) {
                // Shared playlist keys and UDO luids are turned into decimal strings with
                // String.valueOf.
                sourceId = String.valueOf(SharedUserPlaylists
                        .getPlaylistKey(uri));

            } else if (UdoPlaylists.isUdoPlaylist(uri)) {
                sourceId = String.valueOf(UdoPlaylists.getPlaylistLuid(uri));

            } else if (SmartPlaylists.isSmartPlaylist(uri)) {

                // Smart playlist IDs 0 to 3 map to fixed names. For example, ID 2 yields
                // "RECENTLY_DOWNLOADED", while ID 7 falls to the else branch and yields "7".
                final long playlistId = SmartPlaylists.getPlaylistId(uri);

                if (playlistId == 0L) {
                    sourceId = "RECENTLY_PURCHASED";
                } else if (playlistId == 1L) {
                    sourceId = "RECENTLY_ADDED";
                } else if (playlistId == 2L) {
                    sourceId = "RECENTLY_DOWNLOADED";
                } else if (playlistId == 3L) {
                    sourceId = "RECENTLY_PLAYED_SONGS";
                } else {
                    sourceId = String.valueOf(playlistId);
                }

            } else if (Albums.isAlbum(uri)) {
                // The album, artist and genre branches ignore what the URI contains and return the
                // value the caller supplied, which may itself be null.
                sourceId = albumAsin;

            } else if (Artists.isArtist(uri)) {
                sourceId = artistAsin;

            } else if (Genres.isGenre(uri)) {
                sourceId = genreId;

            } else if (Station.isStation(uri)) {
                sourceId = Station.getKey(uri);
            }
        } else {
            // A null URI is logged rather than thrown, and the method returns null.
            Log.error(TAG,
                    "Null uri used to determine SelectionSourceId -- defaulting to null");
        }

        return sourceId;
    }

    /**
     * Get a SelectionSourceInfo object for a MTSEvent
     * 
     * @param source
     *            URI
     * @param track
     *            MusicTrack
     * @param genreId
     *            String
     * @return SelectionSourceInfo
     */
    public static SelectionSourceInfo getSelectionSourceInfo(final Uri source,
            final MusicTrack track, String genreId) {

        String selectionSourceSessionId = null;
        // Only station tracks can supply a session ID, read from the "selectionSourceSessionId"
        // entry of their track item's metrics context. For any other track, or when that map is
        // null or lacks the key, null is passed on.
        if (track instanceof StationTrack) {
            StationTrack stationTrack = (StationTrack) track;
            SynchronizedTrackItem abstractItem = stationTrack.getTrackItem();
            Map<String, String> metricsContext = abstractItem.getMetricsContext();
            if (metricsContext != null) {
                selectionSourceSessionId = metricsContext.get("selectionSourceSessionId");
            }
        }

        // Delegates to the five-argument overload using the track's own album and artist ASINs.
        return getSelectionSourceInfo(source, track.getAlbumAsin(),
                track.getArtistAsin(), genreId, selectionSourceSessionId);
    }

    /**
     * Get a SelectionSourceInfo object for a MTSEvent
     * 
     * @param source
     *            URI
     * @param albumAsin
     *            String
     * @param artistAsin
     *            String
     * @param genreId
     *            String
     * @return SelectionSourceInfo
     */
    public static SelectionSourceInfo getSelectionSourceInfo(
            final Uri source, final String albumAsin,
            final String artistAsin, final String genreId) {
        // Type and ID are computed separately from the same URI, each through its own chain. This
        // overload builds the info without a session ID.
        SelectionSourceType selectionSourceType = getSelectionSourceType(source);
        String selectionSourceId = getSelectionSourceId(source, albumAsin,
                artistAsin, genreId);

        return new SelectionSourceInfo(selectionSourceType, selectionSourceId);
    }

    /**
     * Get a SelectionSourceInfo object for a MTSEvent
     * 
     * @param source
     *            URI
     * @param albumAsin
     *            String
     * @param artistAsin
     *            String
     * @param genreId
     *            String
     * @param selectionSourceSessionId
     *            String
     * @return SelectionSourceInfo
     */
    public static SelectionSourceInfo getSelectionSourceInfo(
            final Uri source, final String albumAsin,
            final String artistAsin, final String genreId, final String selectionSourceSessionId) {
        SelectionSourceType selectionSourceType = getSelectionSourceType(source);
        String selectionSourceId = getSelectionSourceId(source, albumAsin,
                artistAsin, genreId);

        // Unlike the four-argument overload, this one forwards the session ID, which may be null.
        return new SelectionSourceInfo(selectionSourceType, selectionSourceId, selectionSourceSessionId);
    }

    /**
     * Get the SelectionSourceType for a MTSEvent
     * 
     * @param source
     *            Uri
     * @return SelectionSourceType
     */
    public static SelectionSourceType getSelectionSourceType(Uri source) {
        // With no selected item, a prime-playlist URI is classified by browse mode alone.
        return getSelectionSourceType(source, null);
    }

    /**
     * Get the SelectionSourceType for a MTSEvent
     *
     * @param source
     *            Uri
     * @param selectedItem
     *            AbstractItem
     * @return SelectionSourceType
     */
    public static SelectionSourceType getSelectionSourceType(Uri source,
                                                             AbstractItem selectedItem) {
        // SONGS is the result for a null URI and for any URI that matches none of the kinds below.
        SelectionSourceType selectionSourceType = SelectionSourceType.SONGS;


        if (source != null) {

            if (PrimePlaylists.isPrimePlaylist(source)) {

                // The browse mode is built from the account singleton and the feature flags each
                // time this branch runs; it is not cached.
                BrowseMode.Mode browseMode = new BrowseMode(
                        AccountManagerSingleton.get(),
                        FeatureFlagsProvider.getFeatureFlagProvider()).getBrowseMode();
                boolean primeMode = browseMode.equals(BrowseMode.Mode.PRIME);
                boolean sonicRush = browseMode.equals(BrowseMode.Mode.SONIC_RUSH);
                boolean hawkfire = browseMode.equals(BrowseMode.Mode.HAWKFIRE);
                // UNLIMITED_PLAYLIST is the starting value and is kept for any mode and item
                // combination not matched below.
                selectionSourceType = SelectionSourceType.UNLIMITED_PLAYLIST;

                // With no selected item, only HAWKFIRE keeps UNLIMITED_PLAYLIST; every other mode,
                // PRIME and SONIC_RUSH included, gives PRIME_PLAYLIST.
                if ( null == selectedItem ) {
                    selectionSourceType = hawkfire ? SelectionSourceType.UNLIMITED_PLAYLIST :
                                                     SelectionSourceType.PRIME_PLAYLIST;
                } else {
                    // With a selected item, SONIC_RUSH plus a golden item gives GOLDEN_PLAYLIST,
                    // and PRIME or SONIC_RUSH with a non-golden item gives PRIME_PLAYLIST. Any
                    // other mode keeps UNLIMITED_PLAYLIST: HAWKFIRE with a golden item still
                    // yields UNLIMITED_PLAYLIST, because the golden flag is only checked in
                    // SONIC_RUSH.
                    if ( sonicRush && selectedItem.isSonicRushGolden() ) {
                        selectionSourceType = SelectionSourceType.GOLDEN_PLAYLIST;
                    } else if ( primeMode || (sonicRush && !selectedItem.isSonicRushGolden()) ) {
                        selectionSourceType = SelectionSourceType.PRIME_PLAYLIST;
                    }
                }

            } else if (SharedUserPlaylists.isSharedUserPlaylist(source)) {
                selectionSourceType = SelectionSourceType.SHARED_PLAYLIST;

            } else if (UdoPlaylists.isUdoPlaylist(source)) {
                selectionSourceType = SelectionSourceType.USER_PLAYLIST;

            } else if (SmartPlaylists.isSmartPlaylist(source)) {
                selectionSourceType = SelectionSourceType.AUTO_PLAYLIST;

            } else if (Albums.isAlbum(source)) {
                selectionSourceType = SelectionSourceType.ALBUM;

            } else if (Genres.isGenre(source)) {
                selectionSourceType = SelectionSourceType.GENRE;

            } else if (Artists.isArtist(source)) {
                selectionSourceType = SelectionSourceType.ARTIST;

            } else if (Station.isStation(source)) {
                // Station URIs need the browse mode and a further URI check, so they are handled
                // in the helper below.
                selectionSourceType = getStationSelectionSourceType(source);

            } else if (FirstTrack.isCollectionFirstTrack(source)) {
                selectionSourceType = SelectionSourceType.SONGS;
            }
        } else {
            // A null URI is logged rather than thrown, and the method returns SONGS.
            Log.error(TAG,
                    "Null uri used to determine SelectionSourceType -- defaulting to SONGS");
        }

        return selectionSourceType;
    }

    /**
     * Chooses one of four station types from two yes/no checks: whether isStationFromAnything
     * accepts the URI, and whether the browse mode is PRIME. Any mode other than PRIME counts as
     * unlimited. For example, an accepted URI in PRIME mode gives PRIME_STATION_SEED, and a
     * rejected URI in another mode gives UNLIMITED_STATION.
     */
    private static SelectionSourceType getStationSelectionSourceType(
            Uri source) {
        BrowseMode browseMode = new BrowseMode(AccountManagerSingleton.get(),
                FeatureFlagsProvider.getFeatureFlagProvider());
        boolean primeMode = browseMode.getBrowseMode().equals(
                BrowseMode.Mode.PRIME);

        SelectionSourceType selectionSourceType;
        if (MediaProvider.Station.isStationFromAnything(source)) {
            selectionSourceType = primeMode ? SelectionSourceType.PRIME_STATION_SEED
                    : SelectionSourceType.UNLIMITED_STATION_SEED;
        } else {
            selectionSourceType = primeMode ? SelectionSourceType.PRIME_STATION
                    : SelectionSourceType.UNLIMITED_STATION;
        }
        return selectionSourceType;
    }
}
