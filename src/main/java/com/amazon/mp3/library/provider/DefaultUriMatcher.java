/*
 * Maps content URIs under MediaProvider.AUTHORITY to integer match codes and to MIME type strings.
 * The static block registers every path pattern on one Android UriMatcher, then fills a map from
 * match code to MIME type. Both are built once when the class loads and are only read after that.
 * match returns the raw code. getType runs the same match and looks the code up in the map, so a
 * URI gets a type only if it matches a pattern and its code has a map entry. In the patterns, "*"
 * stands for any one path segment and "#" for a segment made only of digits.
 */
package com.amazon.mp3.library.provider;

import android.app.SearchManager;
import android.content.UriMatcher;
import android.net.Uri;

import java.security.InvalidParameterException;
import java.util.HashMap;

public final class DefaultUriMatcher {

    /**
     * Match codes returned by match. Several patterns share one code, so a code names a kind of
     * result rather than one path. All codes are positive, so none can equal UriMatcher.NO_MATCH
     * (-1).
     */
    private static final int TRACK_DIR                   = 1;
    private static final int TRACK_ID                    = 2;
    private static final int ALBUM_DIR                   = 3;
    private static final int ALBUM_ID                    = 4;
    private static final int ALBUM_TRACK_DIR             = 5;
    private static final int ARTIST_DIR                  = 7;
    private static final int ARTIST_ID                   = 8;
    private static final int ARTIST_TRACK_DIR            = 9;
    private static final int ARTIST_ALBUM_DIR            = 10;
    private static final int PLAYLIST_DIR                = 11;
    private static final int PLAYLIST_ID                 = 12;
    private static final int SMART_PLAYLIST_ID           = 13;
    private static final int UDO_PLAYLIST_ID             = 14;
    private static final int SMART_PLAYLIST_TRACK_DIR    = 15;
    private static final int PLAYLIST_TRACK_DIR          = 16;
    private static final int PLAYLIST_TRACK_ID           = 17;
    private static final int ONDEVICE_DIR                = 18;
    private static final int ONDEVICE_ID                 = 19;
    private static final int ONDEVICE_RECENT_DIR         = 20;
    private static final int SEARCH_SUGGEST_DIR          = 21;
    private static final int GENRE_DIR                   = 24;
    private static final int GENRE_ID                    = 25;
    private static final int GENRE_TRACK_DIR             = 26;
    private static final int GENRE_ALBUM_DIR             = 27;
    private static final int PRIME_PLAYLIST_DIR          = 28;
    private static final int PRIME_PLAYLIST_ROOT_DIR     = 29;
    private static final int PRIME_BROWSE_DIR            = 31;
    private static final int PRIME_STATION_DIR           = 32;
    private static final int SHARED_USER_PLAYLIST_DIR    = 33;
    private static final int SHARED_USER_PLAYLIST_ROOT   = 34;
    private static final int ALEXA_STATION_DIR           = 35;
    private static final int ALEXA_RECENT_DIR            = 36;
    private static final int CASTING_STATION_DIR         = 37;
    private static final int CASTING_RECENT_DIR          = 38;
    private static final int PRIME_ARTIST_ID             = 39;
    private static final int PRIME_ARTIST_DIR            = 40;

    /**
     * A URI that matches nothing yields NO_MATCH (-1), which has no map entry, so it ends in the
     * same IllegalArgumentException as a matched code that was never given a type. For example,
     * .../library/x/albums/42/tracks matches ALBUM_TRACK_DIR and returns the track directory type.
     */
    public static String getType(Uri uri) {
        // InvalidParameterException is a subclass of IllegalArgumentException, so a caller
        // catching the latter sees both the null case and the unknown-URI case.
        if (uri == null) {
            throw new InvalidParameterException("Uri cannot be null");
        }

        String mimeType = sMatchTypes.get(sUriMatcher.match(uri));
        if (mimeType == null) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        return mimeType;
    }

    /**
     * Unlike getType, this never checks for a MIME type. It returns codes that getType rejects,
     * such as PLAYLIST_ID, ONDEVICE_ID, PRIME_BROWSE_DIR or CASTING_STATION_DIR, and it returns
     * NO_MATCH (-1) instead of throwing for an unknown URI.
     */
    public static int match(Uri uri) {
        return sUriMatcher.match(uri);
    }

    /**
     * Only the static methods are meant to be used, so no instances are made.
     */
    private DefaultUriMatcher() { }

    // Setup the default UriMatcher and map for mimeType
    private static final UriMatcher sUriMatcher;
    /**
     * Keyed by match code, and several codes share one type string. Looking up a code with no
     * entry returns null, which getType turns into an exception.
     */
    private static final HashMap<Integer, String> sMatchTypes;
    static {
        String authority = MediaProvider.AUTHORITY;
        // NO_MATCH is the root code, so a URI that stops at the authority with no path also
        // reports NO_MATCH.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        // Library item filters
        sUriMatcher.addURI(authority, "library/*/filter", TRACK_DIR);
        // A type word follows filter, and the trailing segment may be any text, so filter/tracks
        // and filter/tracks/abc both give TRACK_DIR. The bare filter pattern registered just above
        // also gives TRACK_DIR.
        sUriMatcher.addURI(authority, "library/*/filter/tracks", TRACK_DIR);
        sUriMatcher.addURI(authority, "library/*/filter/tracks/*", TRACK_DIR);
        sUriMatcher.addURI(authority, "library/*/filter/albums", ALBUM_DIR);
        sUriMatcher.addURI(authority, "library/*/filter/albums/*", ALBUM_DIR);
        sUriMatcher.addURI(authority, "library/*/filter/artists", ARTIST_DIR);
        sUriMatcher.addURI(authority, "library/*/filter/artists/*", ARTIST_DIR);
        sUriMatcher.addURI(authority, "library/*/filter/playlists", PLAYLIST_DIR);
        sUriMatcher.addURI(authority, "library/*/filter/playlists/*", PLAYLIST_DIR);
        sUriMatcher.addURI(authority, "library/*/filter/genres", GENRE_DIR);
        sUriMatcher.addURI(authority, "library/*/filter/genres/*", GENRE_DIR);
        sUriMatcher.addURI(authority, "library/*/filter/udo_playlists/udo", PLAYLIST_DIR);
        sUriMatcher.addURI(authority, "library/*/filter/udo_playlists/udo/*", PLAYLIST_DIR);


        // Tracks
        sUriMatcher.addURI(authority, "library/*/tracks", TRACK_DIR);
        // UriMatcher walks the path one segment at a time. At each level it takes the first
        // registered child that fits, in the order added, and never goes back. Under tracks, a
        // numeric id fits "#" first, the literal prime catches the two prime forms, and any other
        // text falls to the "*" pattern added last. All of these end as TRACK_ID.
        sUriMatcher.addURI(authority, "library/*/tracks/#", TRACK_ID);
        sUriMatcher.addURI(authority, "library/*/tracks/prime/cta/*", TRACK_ID);
        sUriMatcher.addURI(authority, "library/*/tracks/prime/primeplaylist/*",
                                                                            TRACK_ID);

        sUriMatcher.addURI(authority, "library/*/tracks/*", TRACK_ID);

        // Albums
        sUriMatcher.addURI(authority, "library/*/albums", ALBUM_DIR);
        // Albums only have a "#" child here, so a non-numeric segment such as albums/abc fits
        // nothing and gives NO_MATCH.
        sUriMatcher.addURI(authority, "library/*/albums/#", ALBUM_ID);
        sUriMatcher.addURI(authority, "library/*/albums/#/tracks",
                           ALBUM_TRACK_DIR);

        // Artists
        sUriMatcher.addURI(authority, "library/*/artists", ARTIST_DIR);
        // The literal prime is registered before "#" and "*" under artists. So artists/prime and
        // artists/prime/5 take the prime branch, while artists/5 skips it and fits "#".
        sUriMatcher.addURI(authority, "library/*/artists/prime", PRIME_ARTIST_DIR);
        sUriMatcher.addURI(authority, "library/*/artists/#",   ARTIST_ID);
        sUriMatcher.addURI(authority, "library/*/artists/prime/#",  PRIME_ARTIST_ID);
        sUriMatcher.addURI(authority, "library/*/artists/#/tracks",
                           ARTIST_TRACK_DIR);
        // Tracks of a prime artist reuse PRIME_ARTIST_ID rather than a track code, so getType
        // reports the prime artist type for them too.
        sUriMatcher.addURI(authority, "library/*/artists/prime/#/tracks",
                           PRIME_ARTIST_ID);
        // Reached only when the artist segment is neither prime nor all digits, e.g.
        // artists/abc/albums. artists/prime/albums goes into the prime branch, which has no albums
        // child, and gives NO_MATCH.
        sUriMatcher.addURI(authority, "library/*/artists/*/albums",
                           ARTIST_ALBUM_DIR);
        // This is needed alongside the "*" form because a numeric segment fits "#" first and
        // matching never goes back. Without it, artists/5/albums would stop in the "#" branch with
        // no albums child and give NO_MATCH.
        sUriMatcher.addURI(authority, "library/*/artists/#/albums",
                           ARTIST_ALBUM_DIR);

        // Genres
        sUriMatcher.addURI(authority, "library/*/genres", GENRE_DIR);
        sUriMatcher.addURI(authority, "library/*/genres/#", GENRE_ID);
        sUriMatcher.addURI(authority, "library/*/genres/#/tracks",
                           GENRE_TRACK_DIR);
        sUriMatcher.addURI(authority, "library/*/genres/#/albums",
                           GENRE_ALBUM_DIR);

        // Playlists
        sUriMatcher.addURI(authority, "library/*/playlists/", PLAYLIST_DIR);
        // Both playlists/5 and playlists/5/anything give PLAYLIST_ID, which has no MIME entry, so
        // getType rejects them.
        sUriMatcher.addURI(authority, "library/*/playlists/#", PLAYLIST_ID);
        sUriMatcher.addURI(authority, "library/*/playlists/#/*", PLAYLIST_ID);
        // udo, smart, prime and shareduserplaylist are literal segments. They are not all digits,
        // so the "#" child added earlier never takes them.
        sUriMatcher.addURI(authority, "library/*/playlists/udo", PLAYLIST_DIR);
        sUriMatcher.addURI(authority, "library/*/playlists/udo/#/",
                           UDO_PLAYLIST_ID);
        sUriMatcher.addURI(authority, "library/*/playlists/udo/#/tracks",
                           PLAYLIST_TRACK_DIR);
        sUriMatcher.addURI(authority, "library/*/playlists/udo/#/tracks/#",
                           PLAYLIST_TRACK_ID);
        sUriMatcher.addURI(authority, "library/*/playlists/smart", PLAYLIST_DIR);
        sUriMatcher.addURI(authority, "library/*/playlists/smart/#/",
                           SMART_PLAYLIST_ID);
        sUriMatcher.addURI(authority, "library/*/playlists/smart/#/tracks",
                           SMART_PLAYLIST_TRACK_DIR);
        // Under playlists/prime the id may be any text, and both the playlist path and its tracks
        // path give PRIME_PLAYLIST_DIR. The bare prime path gets its own root code.
        sUriMatcher.addURI(authority, "library/*/playlists/prime/*",
                           PRIME_PLAYLIST_DIR);
        sUriMatcher.addURI(authority, "library/*/playlists/prime/*/tracks",
                           PRIME_PLAYLIST_DIR);
        sUriMatcher.addURI(authority, "library/*/playlists/prime",
                           PRIME_PLAYLIST_ROOT_DIR);
        // These mirror the prime playlist layout. The bare shareduserplaylist root code has no
        // MIME entry, so getType rejects it.
        sUriMatcher.addURI(authority, "library/*/playlists/shareduserplaylist/*",
              SHARED_USER_PLAYLIST_DIR);
        sUriMatcher.addURI(authority, "library/*/playlists/shareduserplaylist/*/tracks",
              SHARED_USER_PLAYLIST_DIR);
        sUriMatcher.addURI(authority, "library/*/playlists/shareduserplaylist",
                SHARED_USER_PLAYLIST_ROOT);

        // On Device Music providers
        sUriMatcher.addURI(authority, "nowplaying", ONDEVICE_DIR);
        sUriMatcher.addURI(authority, "nowplaying/#", ONDEVICE_ID);
        // nowplaying's "#" child is registered first, but shuffled and recent are not digits, so
        // they still reach their own literal branches.
        sUriMatcher.addURI(authority, "nowplaying/shuffled", ONDEVICE_DIR);
        sUriMatcher.addURI(authority, "nowplaying/shuffled/#",
                ONDEVICE_ID);
        sUriMatcher.addURI(authority, "nowplaying/recent", ONDEVICE_RECENT_DIR);

        // Search suggestions
        sUriMatcher.addURI(authority, "library/*/search_suggest_query/*",
                           SEARCH_SUGGEST_DIR);

        // Prime Browse
        sUriMatcher.addURI(authority, "prime/browse/*/tracks", PRIME_BROWSE_DIR);

        // Prime Stations
        sUriMatcher.addURI(authority, "library/*/stations/*", PRIME_STATION_DIR);

        // Alexa Stations
        sUriMatcher.addURI(authority, "library/*/alexa", ALEXA_STATION_DIR);

        // Alexa Recently Played
        sUriMatcher.addURI(authority, "library/*/alexarecents", ALEXA_RECENT_DIR);

        // Casting Stations
        sUriMatcher.addURI(authority, "library/*/casting", CASTING_STATION_DIR);

        // Casting Recently Played
        sUriMatcher.addURI(authority, "library/*/castingrecents", CASTING_RECENT_DIR);


        // Mime types by match code; codes without an entry are rejected by getType
        sMatchTypes = new HashMap<Integer, String>();
        // Track listings from tracks, artists, albums, smart playlists and genres (below) all
        // share one directory type, so callers cannot tell them apart by type alone.
        sMatchTypes.put(TRACK_DIR, "vnd.android.cursor.dir/vnd.amazonmp3.track");
        sMatchTypes.put(ARTIST_TRACK_DIR, "vnd.android.cursor.dir/vnd.amazonmp3.track");
        sMatchTypes.put(ALBUM_TRACK_DIR, "vnd.android.cursor.dir/vnd.amazonmp3.track");
        sMatchTypes.put(SMART_PLAYLIST_TRACK_DIR, "vnd.android.cursor.dir/vnd.amazonmp3.track");
        sMatchTypes.put(TRACK_ID, "vnd.android.cursor.item/vnd.amazonmp3.track");
        sMatchTypes.put(ALBUM_DIR, "vnd.android.cursor.dir/vnd.amazonmp3.album");
        sMatchTypes.put(ARTIST_ALBUM_DIR, "vnd.android.cursor.dir/vnd.amazonmp3.album");
        sMatchTypes.put(ALBUM_ID, "vnd.android.cursor.item/vnd.amazonmp3.album");
        sMatchTypes.put(ARTIST_DIR, "vnd.android.cursor.dir/vnd.amazonmp3.artist");
        sMatchTypes.put(PRIME_ARTIST_DIR, "vnd.android.cursor.item/vnd.amazonmp3.primeartist");
        sMatchTypes.put(PRIME_ARTIST_ID, "vnd.android.cursor.item/vnd.amazonmp3.primeartist");
        sMatchTypes.put(ARTIST_ID, "vnd.android.cursor.item/vnd.amazonmp3.artist");
        sMatchTypes.put(PLAYLIST_DIR, "vnd.android.cursor.dir/vnd.amazonmp3.playlists");
        sMatchTypes.put(SMART_PLAYLIST_ID, "vnd.android.cursor.item/vnd.amazonmp3.smartplaylist");
        sMatchTypes.put(UDO_PLAYLIST_ID, "vnd.android.cursor.item/vnd.amazonmp3.udoplaylist");
        sMatchTypes.put(PLAYLIST_TRACK_DIR, "vnd.android.cursor.dir/vnd.amazonmp3.udoplaylisttrack");
        sMatchTypes.put(ONDEVICE_DIR, "vnd.android.cursor.dir/vnd.amazonmp3.nowplaying");
        // Search suggestions use the platform suggestion type from SearchManager rather than a
        // custom string.
        sMatchTypes.put(SEARCH_SUGGEST_DIR, SearchManager.SUGGEST_MIME_TYPE);
        sMatchTypes.put(ONDEVICE_RECENT_DIR, "vnd.android.cursor.dir/vnd.amazonmp3.recent");
        sMatchTypes.put(GENRE_DIR, "vnd.android.cursor.dir/vnd.amazonmp3.genre");
        sMatchTypes.put(GENRE_ID, "vnd.android.cursor.item/vnd.amazonmp3.genre");
        sMatchTypes.put(GENRE_TRACK_DIR, "vnd.android.cursor.dir/vnd.amazonmp3.track");
        sMatchTypes.put(GENRE_ALBUM_DIR, "vnd.android.cursor.dir/vnd.amazonmp3.album");
        // The prime playlist, prime playlist root and shared user playlist codes all report the
        // same item type.
        sMatchTypes.put(PRIME_PLAYLIST_DIR, "vnd.android.cursor.item/vnd.amazonmp3.primeplaylist");
        sMatchTypes.put(PRIME_PLAYLIST_ROOT_DIR, "vnd.android.cursor.item/vnd.amazonmp3.primeplaylist");
        sMatchTypes.put(SHARED_USER_PLAYLIST_DIR, "vnd.android.cursor.item/vnd.amazonmp3.primeplaylist");
        sMatchTypes.put(PRIME_STATION_DIR, "vnd.android.cursor.item/vnd.amazonmp3.primestation");
        sMatchTypes.put(ALEXA_STATION_DIR, "vnd.android.cursor.item/vnd.amazonmp3.alexa");
    }
}
