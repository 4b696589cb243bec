/*
 * Derives numeric local IDs from lowercased names with String.hashCode, so names that differ only
 * in case get the same ID. It also builds and tests string IDs by their "prime-" and "local-"
 * prefixes.
 */
package com.amazon.mp3.util;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Generates local IDs
 */
public class IdGenerator {
    private static final String TAG = IdGenerator.class.getSimpleName();

    public static long generateAlbumId(String album, String artist) {
        // Integer.MAX_VALUE is returned when either name is null.
        long id = Integer.MAX_VALUE;
        if ((album != null) && (artist != null)) {
            // Adding Integer.MAX_VALUE as a long moves the hash range from [-2^31, 2^31-1] to [-1,
            // 2^32-2], with no int overflow.
            long artistHashId = artist.toLowerCase(Locale.US).hashCode() + (long) Integer.MAX_VALUE;
            long albumHashId = album.toLowerCase(Locale.US).hashCode() + (long) Integer.MAX_VALUE;
            // If both hashes were 0, each shifted value is 2147483647 and the id is 2147483647*31
            // + 2147483647 + 2147483647 = 70866960351.
            id = (artistHashId * 31) + albumHashId + Integer.MAX_VALUE;
        }
        return id;
    }

    /**
     * Creates an id for the artist.
     *
     * @param artist the name of the artist.
     * @return an id that represents the artist.
     */
    public static long generateArtistId(String artist) {
        long id = Integer.MAX_VALUE;
        if (artist != null) {
            id = artist.toLowerCase(Locale.US).hashCode() + (long) Integer.MAX_VALUE;
        } else {
            Log.warning(TAG, "The artist is null. Returning an invalid artistId.");
        }
        return id;
    }

    public static long generateGenreId(String genre) {
        // Null or empty genres are replaced by the default genre string, so they all share one ID.
        if (TextUtils.isEmpty(genre)) {
            genre = DefaultStringType.GENRE.getDefault();
        }
        return genre.toLowerCase(Locale.US).hashCode() + (long) Integer.MAX_VALUE;
    }

    public static long generatePlaylistId(String name) {
        // Unlike the other generators this does not lowercase, so the case of the name changes the
        // ID.
        return name.hashCode() + (long) Integer.MAX_VALUE;
    }

    public static String generatePrimeLuid(String tracId) {
        return "prime-" + tracId;
    }

    public static boolean isLocalLuid(String id) {
        return (id != null) && id.startsWith("local-");
    }

    public static boolean isPrimeLuid(String id) {
        return (id != null) && id.startsWith("prime-");
    }
}
