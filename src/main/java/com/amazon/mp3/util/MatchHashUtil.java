package com.amazon.mp3.util;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.mp3.playlist.CatalogPlaylistTrack;

import java.util.Locale;

public class MatchHashUtil {
    private static final String TAG = "MatchHashUtil";

    private static final String TRACK_HASH_DELIMITER = "-";

    /**
     * Generates a match hash from track metadata. The artist falls back to the
     * fallback artist and then to "Unknown Artist".
     */
    private static int generateMatchHash(final Context context,
                                         final String trackName,
                                         final String albumName,
                                         final String artistName,
                                         final String fallbackArtistName,
                                         final int trackNumber,
                                         final int discNumber)
    {
        // The artist precedence is: artistName, then fallbackArtistName, then the literal "Unknown
        // Artist". Null and "" count as missing.
        String artistForHash = "Unknown Artist";

        if (!TextUtils.isEmpty(artistName)) {
            artistForHash = artistName;
        } else if (!TextUtils.isEmpty(fallbackArtistName)) {
            artistForHash = fallbackArtistName;
        }

        // A null trackName becomes the text "null", while a null album becomes "" just below, so
        // the two nulls hash differently.
        String track = trackName + TRACK_HASH_DELIMITER;
        String album = albumName;
        if (album == null) {
            album = "";
        }
        album += TRACK_HASH_DELIMITER;

        String tracknum = trackNumber + TRACK_HASH_DELIMITER;
        String discnum = discNumber + TRACK_HASH_DELIMITER;

        // The field order is track-album-tracknum-discnum-artist. For example, "Song", "Album", 3,
        // 1, "Band" hashes "song-album-3-1-band". Changing the order or the delimiter changes
        // every hash that was already stored.
        String hashSource = track + album + tracknum + discnum + artistForHash;

        // Locale.US lowercasing keeps the hash independent of the device locale. String.hashCode
        // is an int, so unrelated tracks can collide.
        return hashSource.toLowerCase(Locale.US).hashCode();
    }

    /**
     * The context argument is passed through but does not change the result.
     */
    public static int generateMatchHashForNotNormalizedMetadata(final Context context,
                                                                final String trackName,
                                                                final String albumName,
                                                                final String artistName,
                                                                final String fallbackArtistName,
                                                                final int trackNumber,
                                                                final int discNumber)
    {
        final String normTrackName = StringUtil.normalizeTrackName(trackName);
        final String normAlbumName = StringUtil.normalizeAlbumName(albumName);
        final String normArtistName = StringUtil.normalizeArtistName(artistName);
        final String normFallbackArtistName = StringUtil.normalizeArtistName(fallbackArtistName);
        return generateMatchHash(context,
                                 normTrackName,
                                 normAlbumName,
                                 normArtistName,
                                 normFallbackArtistName,
                                 trackNumber,
                                 discNumber);
    }

    /**
     * Generates the match hash used to match garden tracks with playlist tracks
     *
     * @param track track to generate match hash
     * @return match hash for the track
     */
    public static int generatePrimePlaylistTrackMatchHash(CatalogPlaylistTrack track) {
        final String trackTitle = StringUtil.normalizeTrackName(track.getTitle());
        final String artistName = StringUtil.normalizeArtistName(track.getArtistName());
        final String asin = track.getAsin();

        return generatePrimePlaylistTrackMatchHash(trackTitle, artistName, asin);
    }

    /**
     * Generates the match hash used to match garden tracks with playlist tracks
     *
     * @param trackTitle normalized track title
     * @param artistName normalized artist name
     * @param asin asin of the track
     *
     * @return match hash for the track
     */
    public static int generatePrimePlaylistTrackMatchHash(String trackTitle,
                                                          String artistName,
                                                          String asin) {
        String asinDelimiter = "-";
        // Nulls concatenate as "null". For example, "a", "b", "X1" hashes "a-b-x1".
        return (trackTitle +
                asinDelimiter +
                artistName +
                asinDelimiter +
                asin).toLowerCase(Locale.US).hashCode();
    }
}
