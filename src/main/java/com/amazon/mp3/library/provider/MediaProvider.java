package com.amazon.mp3.library.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.item.Playlist;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.prime.PrimePlaylistUtil;
import com.amazon.mp3.prime.browse.pager.PaginatedRankType;
import com.amazon.mp3.prime.station.StationStorageUtil;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaProvider extends ContentProvider {
    private final static String TAG = MediaProvider.class.getSimpleName();

    /**
     * Every URI built or parsed in this file starts with this authority, so changing it changes
     * all of them at once.
     */
    public static final String AUTHORITY = "com.amazon.mp3.Media";

    /**
     * Published by onCreate and read or written only through the synchronized accessors below, so
     * any thread sees the latest value; it stays null until the system creates the provider.
     */
    private static MediaProvider sInstance;
    /**
     * Filled in onCreate; every non-station call reaches it through getProviderSourceOrThrow, so
     * those calls rely on onCreate having run.
     */
    private ProviderSourceFactory mProviderSources = null;

    private static synchronized void setInstance(MediaProvider mediaProvider) {
        sInstance = mediaProvider;
    }

    /**
     * Returns null until onCreate has run, so callers must allow for a missing provider.
     */
    public static synchronized MediaProvider getInstance() {
        return sInstance;
    }

    @Override
    public boolean onCreate() {
        // The sources are resolved before the instance is published. Because the setter and getter
        // share the class lock, a thread that sees a non-null getInstance also sees this field
        // set.
        mProviderSources = ProviderSourceFactory.getInstance(getContext());
        setInstance(this);
        return true;
    }

    /**
     * The source is the second segment when the path starts with "library", else the first. For
     * example, library/cirrus/albums gives "cirrus", and nowplaying/recent gives "nowplaying". A
     * null URI gives "". The path must have at least one segment, and two when the first is
     * "library".
     */
    public static String getSource(final Uri uri) {
        if (uri != null) {
            List<String> segs = uri.getPathSegments();
            return segs.get(0).equals("library") ? segs.get(1) : segs.get(0);
        }
        return "";
    }

    /**
     * Matches only the exact five-segment filter form library/{source}/filter/{type}/{text} with
     * non-empty text. For example, library/cirrus/filter/albums/abba is true, while the
     * four-segment URI that buildFilterContentUri makes for an empty filter is false.
     */
    public static boolean isFilterable(final Uri uri) {
        if (uri == null) {
            return false;
        }

        final List<String> pathSegments = uri.getPathSegments();
        if (pathSegments != null && pathSegments.size() >= 4 && pathSegments.get(2).equals("filter")
                && pathSegments.size() == 5) {
            return !TextUtils.isEmpty(pathSegments.get(4));
        }
        return false;
    }

    /**
     * Reads the fourth segment directly with no null or length check. The URI must have at least
     * four segments, unlike SmartPlaylists.isSmartPlaylist, which guards both.
     */
    public static boolean isSmartPlaylist(final Uri uri) {
        return uri.getPathSegments().get(3).equals("smart");
    }

    /**
     * Works on the whole URI string and removes every occurrence of "/tracks", not only a final
     * segment. For example, library/cirrus/albums/5/tracks becomes library/cirrus/albums/5.
     */
    public static Uri removeTracksSegment(final Uri uri) {
        return Uri.parse(uri.toString().replace("/tracks", ""));
    }

    /**
     * Applies the same segment rule as getSource, but with no null handling. It throws
     * IllegalArgumentException when the factory has no source registered under that name, so an
     * unknown source fails loudly rather than returning null.
     */
    private ProviderSource getProviderSourceOrThrow(final Uri uri) {
        String firstSeg = uri.getPathSegments().get(0);
        String source = uri.getPathSegments().get(firstSeg.equals("library") ? 1 : 0);

        ProviderSource providerSource = mProviderSources.getSource(source);
        if (providerSource != null) {
            return providerSource;
        }
        throw new IllegalArgumentException("Provider source for: " + uri.toString() + " is invalid");
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection,
              final String[] selectionArgs, final String sortOrder) {
        // Station URIs skip the source lookup entirely, so any source segment in
        // library/{source}/stations/... reaches station storage.
        if (Station.isStation(uri)) {
            return StationStorageUtil.query(getContext(), projection, selection, selectionArgs, sortOrder);
        }

        return getProviderSourceOrThrow(uri).query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(final Uri uri) {
        // Called only to reject URIs whose source is unknown; its result is discarded, and the
        // MIME type comes from DefaultUriMatcher.
        getProviderSourceOrThrow(uri);

        return DefaultUriMatcher.getType(uri);
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        if (Station.isStation(uri)) {
            Context context = getContext();
            StationStorageUtil.insert(context, values);
            // The change notification follows the storage write, so observers that requery see the
            // new rows. The method returns the request URI itself rather than a row-specific one.
            context.getContentResolver().notifyChange(uri, null);
            return uri;
        }

        return getProviderSourceOrThrow(uri).insert(uri, values);
    }

    @Override
    public int bulkInsert(Uri uri, final ContentValues[] values) {
        if (Station.isStation(uri)) {
            Context context = getContext();
            StationStorageUtil.insert(context, values);
            context.getContentResolver().notifyChange(uri, null);
            // Reports the array length as the inserted count; StationStorageUtil.insert returns no
            // count that is consulted here.
            return values.length;
        }

        return getProviderSourceOrThrow(uri).bulkInsert(uri, values);
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        if (Station.isStation(uri)) {
            Context context = getContext();
            // The deleted-row count from station storage is returned as is, after observers of the
            // URI are notified.
            int delete = StationStorageUtil.delete(context, selection, selectionArgs);
            context.getContentResolver().notifyChange(uri, null);
            return delete;
        }

        return getProviderSourceOrThrow(uri).delete(uri, selection, selectionArgs);
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection,
            final String[] selectionArgs) {
        if (Station.isStation(uri)) {
            Context context = getContext();
            // Same pattern as delete: write, notify observers of the request URI, then return the
            // storage's row count.
            int update = StationStorageUtil.update(context, values, selection, selectionArgs);
            context.getContentResolver().notifyChange(uri, null);
            return update;
        }

        return getProviderSourceOrThrow(uri).update(uri, values, selection, selectionArgs);
    }

    /**
     * Base class for CirrusMedia ContentProvider products
     */
    public static class CirrusBaseColumns implements BaseColumns {

        /**
         * Maps between the string source ids used in URIs and the integer codes listed in
         * ALL_SOURCES, 0 and 1.
         */
        public static class Source {
            public static final List<Integer> ALL_SOURCES =
                    Collections.unmodifiableList(Arrays.asList(0, 1 /* cirrus-local */));

            /**
             * Only the exact string "cirrus-local" maps to 1. Anything else, including null (the
             * literal is the receiver of equals), maps to 0.
             */
            public static int convertToSource(String source) {
                return ("cirrus-local".equals(source)) ? 1 : 0;
            }

            /**
             * Only 1 maps to "cirrus-local"; every other integer maps to "cirrus". As a result, an
             * unknown id passed through convertToSource comes back as "cirrus".
             */
            public static String convertToSourceId(int source) {
                return (source == 1) ? "cirrus-local" : "cirrus";
            }
        }
    }

    public static abstract class Recent implements BaseColumns {
        public static final Uri CONTENT_URI =
            Uri.parse("content://" + AUTHORITY + "/nowplaying/recent");
    }

    /**
     * This class provides access to the now playing content.
     */
    public static final class NowPlaying implements BaseColumns {
        public static final Uri CONTENT_URI =
            Uri.parse("content://" + AUTHORITY + "/nowplaying");
        public static final Uri SHUFFLE_CONTENT_URI =
            Uri.parse("content://" + AUTHORITY + "/nowplaying/shuffled");
    }


    /**
     * Rebuilds a content URI for this authority from segments joined with '/'. Segments are
     * appended verbatim, without re-encoding, and any query or fragment from the source URI is not
     * carried over.
     */
    private static Uri createUriFromStringSegs(List<String> segments) {
        StringBuilder sb = new StringBuilder();
        sb.append("content://").append(AUTHORITY);
        for (int idx=0; idx<segments.size(); idx++) {
            sb.append('/').append(segments.get(idx));
        }
        return Uri.parse(sb.toString());
    }

    /**
     * Produces library/{source}/filter/{type}[/{filter}]. A null or empty filter omits the last
     * segment, which makes isFilterable return false. Callers pass Uri.encode(name), so a name
     * such as "AC/DC" becomes the single segment "AC%2FDC".
     */
    private static Uri buildFilterContentUri(String source, String type, String filter) {
        String uriStr = "content://" + AUTHORITY + "/library/" + source +
            "/filter/" + type;
        if (filter != null && filter.length() > 0) {
            uriStr += "/" + filter;
        }
        return Uri.parse(uriStr);
    }

    /**
     * define base "virtual table" collections
     */
    public static class Genres extends CirrusBaseColumns {

        /**
         * Points at the platform MediaStore genre-members table for the given genre id, not at
         * this provider's authority.
         */
        public static Uri getLocalContentUri(String luid) {
            return  MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI
                    .buildUpon()
                    .appendPath(luid)
                    .appendPath("members")
                    .build();
        }

        /**
         * Yields library/{source}/genres/{genreId}, whose fourth segment is what getGenreId parses
         * back.
         */
        public static Uri getContentUri(final String source, final long genreId) {
            return Uri.parse("content://" + AUTHORITY + "/library/" + source +
                    "/genres/" + genreId);
        }

        public static Uri getFilterContentUri(String source, String name) {
            return buildFilterContentUri(source, "genres", Uri.encode(name));
        }

        /**
         * Parses the fourth segment as a long. It returns Long.MIN_VALUE when the URI is not a
         * genre URI, has fewer than four segments, or has a non-numeric segment such as
         * library/cirrus/genres/abc (after a debug log).
         */
        public static long getGenreId(final Uri uri) {
            if (isGenre(uri)) {
                final List<String> pathSegments = uri.getPathSegments();
                if (pathSegments != null && pathSegments.size() >= 4) {
                    try {
                        return Long.parseLong(pathSegments.get(3));
                    } catch (NumberFormatException e) {
                        Log.debug(TAG, "NumberFormatException when parsing genreId");
                    }
                }
            }
            return Long.MIN_VALUE;
        }

        /**
         * Tests only the third segment, so the genre collection, a single genre and a genre's
         * tracks URI all count as genres.
         */
        public static boolean isGenre(final Uri uri) {
            if(uri == null) {
                return false;
            }

            final List<String> pathSegments = uri.getPathSegments();
            if (pathSegments == null || pathSegments.size() < 3) {
                return false;
            }

            return pathSegments.get(2).equals("genres");
        }

        public static abstract class Tracks {
            /**
             * Appends "tracks" after the genre id, giving five segments.
             */
            public static Uri getContentUri(final String source, final long genreId) {
                return Uri.parse("content://" + AUTHORITY + "/library/" + source +
                        "/genres/" + genreId + "/tracks");
            }
        }
    }

    /**
	 * This class contains methods to represent a collection of local and cloud
	 * Playlists
	 */
    public static abstract class Playlists extends CirrusBaseColumns {
        /**
         * Integer codes 0 and 1 for private and public. NO_STATE (-1) is the fallback both parsers
         * return for unrecognised input.
         */
        public enum VisibilityState {
            PRIVATE(0),
            PUBLIC(1),
            NO_STATE(-1);

            private final int visibilityStateInt;
            /**
             * Declared before the static block so that it exists when the block fills it. It gives
             * fromInt a single hash lookup per call.
             */
            private static final Map<Integer, VisibilityState> lookup
                              = new HashMap<Integer, VisibilityState>();

            static {
                // Runs once, after every constant has been constructed, keying each constant by
                // its code, including NO_STATE under -1.
                for (VisibilityState v : EnumSet.allOf(VisibilityState.class)) {
                    lookup.put(v.getInt(), v);
                }
            }

            private VisibilityState(int visibilityStateInt) {
                this.visibilityStateInt = visibilityStateInt;
            }

            public int getInt() {
                return visibilityStateInt;
            }

            /**
             * Returns the constant name, for example "PUBLIC", because toString is not overridden.
             * fromString parses that name back through valueOf.
             */
            public String getString() {
                return this.toString();
            }

            /**
             * An unknown code such as 2 falls back to NO_STATE, and so does -1, through its own
             * lookup entry.
             */
            public static VisibilityState fromInt(int i) {
                VisibilityState v = lookup.get(i);
                if (v != null) {
                    return v;
                } else {
                    return NO_STATE;
                }
            }

            /**
             * valueOf is case-sensitive, so "public" yields NO_STATE. Only
             * IllegalArgumentException is caught; a null argument makes valueOf throw
             * NullPointerException.
             */
            public static VisibilityState fromString(String s) {
                try {
                    return VisibilityState.valueOf(s);
                } catch (IllegalArgumentException e) {
                    return NO_STATE;
                }
            }
        }

        /**
         * Base collection URI for every playlist subtype below, which append their type segment
         * (shareduserplaylist, prime, udo) to it.
         */
        public static Uri getContentUri(final String source) {
            return Uri.parse("content://" + AUTHORITY + "/library/" +
                source + "/playlists");
        }

        public static Uri getFilterContentUri(String source, String name) {
            return buildFilterContentUri(source, "playlists", Uri.encode(name));
        }

        /**
         * Checks only the third segment, so shared, prime, udo and smart playlist URIs, with or
         * without tracks, all pass.
         */
        public static boolean isPlaylist(final Uri uri) {
            if (uri == null) {
                return false;
            }

            final List<String> pathSegments = uri.getPathSegments();
            if (pathSegments == null || pathSegments.size() < 3) {
                return false;
            }
            return pathSegments.get(2).equals("playlists");
        }

        /**
         * Reads the fifth segment, for example 12 from library/cirrus/playlists/udo/12. Shared or
         * prime URIs whose fifth segment is a non-numeric key give Long.MIN_VALUE after a debug
         * log.
         */
        public static long getPlaylistId(final Uri uri) {
            if (isPlaylist(uri)) {
                final List<String> pathSegments = uri.getPathSegments();
                if (pathSegments != null && pathSegments.size() >= 5) {
                    try {
                        return Long.parseLong(pathSegments.get(4));
                    } catch (NumberFormatException e) {
                        Log.debug(TAG, "NumberFormatException when parsing playlistId");
                    }
                }
            }
            return Long.MIN_VALUE;
        }

        public static String getPlaylistLuid(Uri playlistUri) {
            // A UDO tracks URI is trimmed to its first five segments, so the factory receives the
            // playlist URI itself rather than its tracks.
            if (UdoPlaylistTracks.isUdoPlaylistTracks(playlistUri)) {
                playlistUri = extractPlaylistUri(playlistUri);
            }

            // Returns null when the application's library item factory finds no playlist for the
            // URI.
            Playlist playlist = AmazonApplication.getLibraryItemFactory().getPlaylist(playlistUri);
            return playlist != null ? playlist.getLuid() : null;
        }

        public static Uri extractPlaylistUri(Uri uri) {
            return createUriFromStringSegs(uri.getPathSegments().subList(0, 5));
        }

        // Returns luid/asin depending on the type od prime playlist
        public static String getCatalogPlaylistId(final Uri uri) {
            // The shared-user test runs first. Both branches read the fifth segment, and any other
            // playlist type, such as udo or smart, gives "".
            if (SharedUserPlaylists.isSharedUserPlaylist(uri)) {
                return SharedUserPlaylists.getPlaylistKey(uri);
            } else if (PrimePlaylists.isPrimePlaylist(uri)) {
                return PrimePlaylists.getPlaylistAsin(uri);
            } else {
                return "";
            }
        }

        public static Uri getCatalogContentUri(final Cursor cursor, final String source,
                                               final String catalogId) {
            // The cursor's flag columns choose the URI form. Entity playlists share the
            // shared-user layout, and every other row, including one with neither flag column,
            // gets the prime layout.
            if (SharedUserPlaylists.isSharedUserPlaylist(cursor)
                || EntityPlaylists.isEntityPlaylist(cursor)) {
                return SharedUserPlaylists.getContentUri(source, catalogId);
            }

            return PrimePlaylists.getContentUri(source, catalogId);
        }

    }

    public static abstract class SharedUserPlaylists extends Playlists {

        /**
         * Requires at least four segments, a playlist URI, and "shareduserplaylist" as the fourth
         * segment.
         */
        public static boolean isSharedUserPlaylist(final Uri uri) {
            if (uri == null) {
                return false;
            }

            final List<String> pathSegments = uri.getPathSegments();
            if (pathSegments == null || pathSegments.size() < 4) {
                return false;
            }

            return isPlaylist(uri)
                    && pathSegments.get(3).equals("shareduserplaylist");
        }

        /**
         * Reads the flag from the cursor's current row, so the cursor must already be positioned.
         * The value is compared as the string "1", and a missing column means false.
         */
        public static boolean isSharedUserPlaylist(final Cursor cursor) {
            final int columnIndex = cursor
                    .getColumnIndex("is_shared_user_playlist");
            if (columnIndex != -1) {
                return "1".equals(cursor.getString(columnIndex));
            }

            return false;
        }

        /**
         * Looks the flag up in the PrimePlaylists table by luid. String.valueOf turns a null luid
         * into the text "null", which is then bound as the parameter.
         */
        public static boolean isSharedUserPlaylist(Context context, String luid) {
            String sql = "SELECT " + BaseColumns._ID
                    + " FROM PrimePlaylists"
                    + " WHERE is_shared_user_playlist = '1'"
                    + " AND luid = ?";

            // An exception from rawQuery itself is outside the try and propagates. Only failures
            // while reading are logged and turned into false.
            Cursor cursor = CirrusDatabase.getReadOnlyDatabase(context)
                    .rawQuery(sql, new String[] { String.valueOf(luid) });
            try {
                if (cursor.moveToFirst()) {
                    return true;
                }
            } catch (Exception e) {
                Log.error(TAG, "Failed to get shared user playlist by id: " + luid, e);
            } finally {
                // Closed in finally, so the early true return also releases the cursor.
                DbUtil.closeCursor(cursor);
            }
            return false;
        }

        /**
         * Yields library/{source}/playlists/shareduserplaylist, to which the key variant below
         * appends.
         */
        public static final Uri getContentUri(final String source) {
            return Playlists.getContentUri(source)
                    .buildUpon()
                    .appendEncodedPath("shareduserplaylist")
                    .build();
        }

        /**
         * appendEncodedPath inserts the key without encoding it, so the key must already be valid
         * as a single path segment.
         */
        public static Uri getContentUri(final String source, final String key) {
            return getContentUri(source)
                    .buildUpon()
                    .appendEncodedPath(key)
                    .build();
        }

        /**
         * Returns the fifth segment, or "" when the URI is not a shared-user playlist or stops at
         * the collection.
         */
        public static String getPlaylistKey(final Uri uri) {
            if (!isSharedUserPlaylist(uri)) {
                return "";
            }

            final List<String> pathSegments = uri.getPathSegments();
            if (pathSegments != null && pathSegments.size() >= 5) {
                return pathSegments.get(4);
            }

            return "";
        }
    }

    public static abstract class PrimePlaylists extends Playlists {

        /**
         * Same shape test as the shared-user check, with "prime" as the fourth segment.
         */
        public static boolean isPrimePlaylist(final Uri uri) {
            if (uri == null) {
                return false;
            }

            final List<String> pathSegments = uri.getPathSegments();
            if (pathSegments == null || pathSegments.size() < 4) {
                return false;
            }

            return isPlaylist(uri) && pathSegments.get(3).equals("prime");
        }

        public static final Uri getContentUri(final String source) {
            return Playlists.getContentUri(source)
                    .buildUpon()
                    .appendEncodedPath("prime")
                    .build();
        }

        /**
         * The numeric and string overloads produce the same layout: the id or asin becomes the
         * fifth segment, appended without encoding.
         */
        public static Uri getContentUri(final String source, final long id) {
            return getContentUri(source)
                    .buildUpon()
                    .appendEncodedPath(String.valueOf(id))
                    .build();
        }

        public static Uri getContentUri(final String source, final String asin) {
            return getContentUri(source)
                    .buildUpon()
                    .appendEncodedPath(asin)
                    .build();
        }

        /**
         * Returns the fifth segment, or "" for non-prime URIs and for the bare prime collection
         * URI.
         */
        public static String getPlaylistAsin(final Uri uri) {
            if (!isPrimePlaylist(uri)) {
                return "";
            }

            final List<String> pathSegments = uri.getPathSegments();
            if (pathSegments != null && pathSegments.size() >= 5) {
                return pathSegments.get(4);
            }

            return "";
        }

        public static abstract class Tracks {

            /**
             * Gives library/{source}/playlists/prime/{asin}/tracks.
             */
            public static Uri getContentUri(final String source, final String asin) {
                return PrimePlaylists.getContentUri(source, asin)
                        .buildUpon()
                        .appendEncodedPath("tracks")
                        .build();
            }
        }
    }

    public static abstract class EntityPlaylists extends Playlists {
        /**
         * Same current-row rule as the shared-user cursor check, reading the is_entity_playlist
         * column instead.
         */
        public static boolean isEntityPlaylist(final Cursor cursor) {
            final int columnIndex = cursor
                    .getColumnIndex("is_entity_playlist");
            if (columnIndex != -1) {
                return "1".equals(cursor.getString(columnIndex));
            }

            return false;
        }

        /**
         * Same query, logging and closing pattern as the shared-user luid check, filtering on
         * is_entity_playlist.
         */
        public static boolean isEntityPlaylist(Context context, String luid) {
            String sql = "SELECT " + BaseColumns._ID
                    + " FROM PrimePlaylists"
                    + " WHERE is_entity_playlist = '1'"
                    + " AND luid = ?";

            Cursor cursor = CirrusDatabase.getReadOnlyDatabase(context)
                    .rawQuery(sql, new String[] { String.valueOf(luid) });
            try {
                if (cursor.moveToFirst()) {
                    return true;
                }
            } catch (Exception e) {
                Log.error(TAG, "Failed to get entity playlist by id: " + luid, e);
            } finally {
                DbUtil.closeCursor(cursor);
            }
            return false;
        }
    }

    public static abstract class UdoPlaylists extends Playlists {

        /**
         * Requires at least four segments, a playlist URI, and "udo" as the fourth segment.
         */
        public static boolean isUdoPlaylist(final Uri uri) {
            if (uri == null) {
                return false;
            }

            final List<String> pathSegments = uri.getPathSegments();
            if (pathSegments == null || pathSegments.size() < 4) {
                return false;
            }

            return isPlaylist(uri) && pathSegments.get(3).equals("udo");
        }

        /**
         * Returns the URI for the UDO playlist with a given name.
         */
        public static Uri getContentUri(final Context context, final String source,
                final String playlistName) {
            // Queries this provider through the resolver for rows whose name equals playlistName
            // and builds the URI from the first row's _id. With duplicate names, the first row in
            // the provider's order wins. A null cursor or no match returns null, and
            // try-with-resources closes the cursor on every path.
            try (Cursor c = context.getContentResolver().query(getContentUri(source),
                    new String[] {
                            BaseColumns._ID, "name"
                    }, "name" + "=?", new String[] {
                        playlistName
                    }, null)) {
                if (c == null) {
                    Log.verbose(TAG, "The cursor is null for " +
                        source + " and playlist: " + playlistName);
                    return null;
                }

                if (!c.moveToFirst()) {
                    return null;
                }

                return getContentUri(source, c.getLong(0));
            }
        }

        /**
         * Base UDO collection: library/{source}/playlists/udo.
         */
        public static final Uri getContentUri(final String source) {
            return Playlists.getContentUri(source)
                    .buildUpon()
                    .appendEncodedPath("udo")
                    .build();
        }

        /**
         * The row _id becomes the fifth segment, which Playlists.getPlaylistId parses back as a
         * long.
         */
        public static Uri getContentUri(final String source, final long id) {
            return getContentUri(source)
                    .buildUpon()
                    .appendEncodedPath(String.valueOf(id))
                    .build();
        }

        public static Uri getContentUriFromLuid(final Context context, final String source,
                                                final String luid) {
            // Same lookup as the name variant, but matched on the table-qualified column
            // Playlist.luid. It returns null when the cursor is null or empty.
            try (Cursor cursor = context.getContentResolver().query(getContentUri(source),
                    new String[] {
                            BaseColumns._ID, "Playlist.luid"
                    }, "Playlist.luid" + "=?",
                    new String[] {
                            luid
                    }, null)) {
                if (cursor == null) {
                    Log.verbose(TAG, "The cursor is null for " +
                            source + " and playlist: " + luid);
                    return null;
                }

                if (!cursor.moveToFirst()) {
                    return null;
                }

                return getContentUri(source, cursor.getLong(0));
            }
        }

        public static String getLuid(final Context context, final String id) {
            // Reads the database directly rather than going through the provider. The _id is bound
            // as a string parameter, and the method returns null when no row matches or reading
            // fails.
            String sql = "SELECT luid" +
                    " FROM Playlist" +
                    " WHERE " + BaseColumns._ID + " = ?";
            final String[] selectionArgs = new String[] { id };

            final Cursor cursor = CirrusDatabase.getReadOnlyDatabase(context).rawQuery(sql, selectionArgs);
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                Log.error(TAG, "Failed to get luid by _id: " + id, e);
            } finally {
                DbUtil.closeCursor(cursor);
            }
            return null;
        }

        public static abstract class Tracks {

            /**
             * Gives library/{source}/playlists/udo/{playlistId}/tracks, the six-segment form
             * isUdoPlaylistTracks recognises.
             */
            public static Uri getContentUri(final String source, final long playlistId) {
                return UdoPlaylists.getContentUri(source, playlistId)
                                   .buildUpon()
                                   .appendEncodedPath("tracks")
                                   .build();
            }

            /**
             * A null URI passes through as null; any other URI gets "tracks" appended, whatever
             * its type.
             */
            public static Uri appendTracksToUri(Uri uri) {
                if (uri == null)
                    return null;

                return uri.buildUpon()
                          .appendEncodedPath("tracks")
                          .build();
            }
        }
    }

    /**
     * Retrieve/Alter tracks in UdoPlaylists
     *
     * Note that this URI is NOT a Playlists subtype.
     */
    public static abstract class UdoPlaylistTracks implements BaseColumns {

        public static Uri getContentUri(final String source, final long id) {
            return UdoPlaylists.getContentUri(source, id)
                               .buildUpon()
                               .appendEncodedPath("tracks")
                               .build();
        }

        /**
         * Yields library/{source}/playlists/udo/{id}/tracks/{trackId}, the seven-segment form
         * whose last segment isValidTrackUri's playlist branch reads.
         */
        public static Uri getContentUri(final String source, final long id, final long trackId) {
            return UdoPlaylists.getContentUri(source, id)
                               .buildUpon()
                               .appendEncodedPath("tracks/")
                               .appendEncodedPath(String.valueOf(trackId))
                               .build();
        }

        public static Uri getContentUriFromLuid(final Context context,
                                                final String source, final String luid) {
            // Appends "tracks" to whatever URI the luid lookup returns.
            return UdoPlaylists.getContentUriFromLuid(context, source, luid)
                               .buildUpon()
                               .appendEncodedPath("tracks")
                               .build();
        }

        /**
         * Needs more than five segments, a playlist third segment and "tracks" as the sixth. The
         * fourth segment is not tested, so a tracks URI of any playlist type matches.
         */
        public static boolean isUdoPlaylistTracks(final Uri uri) {
            if (uri == null) {
                return false;
            }

            final List<String> pathSegments = uri.getPathSegments();
            if (pathSegments == null || pathSegments.size() <= 5) {
                return false;
            }

            return UdoPlaylists.isPlaylist(uri) && pathSegments.get(5).equals("tracks");
        }
    }

    /**
     * This class contains methods to represent a collection of local and cloud
     * Albums.
     */
    public static abstract class Albums extends CirrusBaseColumns {

        /**
         * Album collection, library/{source}/albums; the id overload adds the fourth segment that
         * getAlbumId parses.
         */
        public static Uri getContentUri(final String source) {
            return Uri.parse("content://" + AUTHORITY + "/library/" + source + "/albums");
        }

        public static Uri getContentUri(final String source, final long albumId) {
            return Uri.parse("content://" + AUTHORITY + "/library/" + source + "/albums/" + albumId);
        }

        /**
         * Builds library/{source}/filter/albums/{encoded name} through buildFilterContentUri.
         */
        public static Uri getFilterContentUri(String source, String name) {
            return buildFilterContentUri(source, "albums", Uri.encode(name));
        }

        /**
         * Tests only the third segment, so album collection, single album and album tracks URIs
         * all pass.
         */
        public static boolean isAlbum(final Uri uri) {
            if(uri == null) {
                return false;
            }

            final List<String> pathSegments = uri.getPathSegments();
            if (pathSegments == null || pathSegments.size() < 3) {
                return false;
            }

            return pathSegments.get(2).equals("albums");
        }

        /**
         * Parses the fourth segment as a long, returning Long.MIN_VALUE for non-album, short or
         * non-numeric URIs.
         */
        public static long getAlbumId(final Uri uri) {
            if (isAlbum(uri)) {
                final List<String> pathSegments = uri.getPathSegments();
                if (pathSegments != null && pathSegments.size() >= 4) {
                    try {
                        return Long.parseLong(pathSegments.get(3));
                    } catch (NumberFormatException e) {
                        Log.debug(TAG, "NumberFormatException when parsing albumId");
                    }
                }
            }
            return Long.MIN_VALUE;
        }

        public static abstract class Tracks {

            public static Uri getContentUri(final String source, final long albumId) {
                return Uri.parse("content://" + AUTHORITY + "/library/" + source +
                        "/albums/" + albumId + "/tracks");
            }

            /**
             * Needs at least five segments, an album third segment and "tracks" as the fifth, for
             * example library/cirrus/albums/5/tracks.
             */
            public static boolean isAlbumTracks(final Uri uri) {
                if (uri == null) {
                    return false;
                }

                final List<String> pathSegments = uri.getPathSegments();
                if (pathSegments == null || pathSegments.size() < 5) {
                    return false;
                }

                return Albums.isAlbum(uri) && pathSegments.get(4).equals("tracks");
            }

            //This method will return true if all LUID's are NOT NULL.
            public static boolean isAllLuidTracksAlbum(Context context, Uri uri) {
                // Runs a resolver query on the album tracks URI, projecting only luid.
                if (!isAlbumTracks(uri)) {
                    return false;
                }

                Cursor c = context.getContentResolver().query(uri, new String[]{ "luid" },
                        null, null, null);

                if (c != null) {
                    try {
                        int luidIndex = c.getColumnIndex("luid");
                        while (c.moveToNext()) {
                            if (c.getString(luidIndex) == null) {
                                // Returns false at the first row with a null luid; the finally
                                // block still closes the cursor.
                                return false;
                            }
                        }
                    } finally {
                        DbUtil.closeCursor(c);
                    }
                }
                // A null cursor or an album with no rows also ends here and counts as all-luid.
                return true;
            }

            //This method will return false if any ASIN is made only of digits and dashes
            public static boolean isAllAsinTracksAlbum(Context context, Uri uri) {
                if (!isAlbumTracks(uri)) {
                    return false;
                }

                Cursor cursor = context.getContentResolver().query(uri,
                        new String[]{"asin"}, null, null, null);

                if (cursor != null) {
                    try {
                        int asinColumnIndex = cursor.getColumnIndex("asin");
                        while (cursor.moveToNext()) {
                            String asin = cursor.getString(asinColumnIndex);
                            // matches needs the whole string to match, so the pattern succeeds
                            // when the asin holds any character other than a digit or dash.
                            // "B00ABC" passes; "123-456", and also "", fail the pattern and make
                            // the method return false. Null asins are skipped.
                            if (asin != null && !asin.matches(".*[^0-9\\-].*?")) {
                                return false;
                            }
                        }
                    } finally {
                        DbUtil.closeCursor(cursor);
                    }
                }
                // As with the luid check, a null cursor or zero rows yields true.
                return true;
            }
        }
    }

    /**
     * This class contains methods to represent a collection of local and cloud
     * Artists.
     */
    public static abstract class Artists extends CirrusBaseColumns {

        public static Uri getContentUri(final String source) {
            return Uri.parse("content://" + AUTHORITY + "/library/" + source + "/artists");
        }

        public static Uri getContentUri(final String source, final long id) {
            return Uri.parse("content://" + AUTHORITY + "/library/" + source + "/artists/" + id);
        }

        public static Uri getFilterContentUri(String source, String name) {
            return buildFilterContentUri(source, "artists", Uri.encode(name));
        }

        /**
         * Tests only the third segment, so prime artist URIs (library/{source}/artists/prime/{id})
         * also pass.
         */
        public static boolean isArtist(final Uri uri) {
            if(uri == null) {
                return false;
            }

            final List<String> pathSegments = uri.getPathSegments();
            if (pathSegments == null || pathSegments.size() < 3) {
                return false;
            }

            return pathSegments.get(2).equals("artists");
        }

        /**
         * Reads the fourth segment. For a prime artist URI this is "prime", which fails to parse
         * and gives Long.MIN_VALUE; PrimeArtists.getArtistId reads the fifth segment instead.
         */
        public static long getArtistId(final Uri uri) {
            if (Artists.isArtist(uri)) {
                final List<String> pathSegments = uri.getPathSegments();
                if (pathSegments != null && pathSegments.size() >= 4) {
                    try {
                        return Long.parseLong(pathSegments.get(3));
                    } catch (NumberFormatException e) {
                        Log.debug(TAG, "NumberFormatException when parsing artistId");
                    }
                }
            }
            return Long.MIN_VALUE;
        }

        public static abstract class Albums {

            /**
             * Gives library/{source}/artists/{artistId}/albums; the nested Tracks class uses the
             * same shape ending in "tracks".
             */
            public static Uri getContentUri(final String source, final long artistId) {
                return Uri.parse("content://" + AUTHORITY + "/library/" + source +
                        "/artists/" + artistId + "/albums");
            }
        }

        public static abstract class Tracks {

            public static Uri getContentUri(final String source, final long artistId) {
                return Uri.parse("content://" + AUTHORITY + "/library/" + source +
                        "/artists/" + artistId + "/tracks");
            }

            /**
             * Needs at least five segments, an artist third segment and "tracks" as the fifth.
             */
            public static boolean isArtistTracks(final Uri uri) {
                if (uri == null) {
                    return false;
                }

                final List<String> pathSegments = uri.getPathSegments();
                if (pathSegments == null || pathSegments.size() < 5) {
                    return false;
                }

                return Artists.isArtist(uri) && pathSegments.get(4).equals("tracks");
            }
        }
    }

    public static abstract class PrimeArtists extends Artists {

        /**
         * Static, so it hides rather than overrides Artists.getArtistId. Which one runs depends on
         * the class named in the call. It parses the fifth segment, for example 42 from
         * library/cirrus/artists/prime/42.
         */
        public static long getArtistId(final Uri uri) {
            if (isPrimeArtist(uri)) {
                final List<String> pathSegments = uri.getPathSegments();
                if (pathSegments != null && pathSegments.size() > 4) {
                    try {
                        return Long.parseLong(pathSegments.get(4));
                    } catch (NumberFormatException e) {
                        Log.debug(TAG, "NumberFormatException when parsing artistId");
                    }
                }
            }
            return Long.MIN_VALUE;
        }

        public static final Uri getContentUri(final String source, final long id) {
            // Long.MIN_VALUE is the not-found value of the getArtistId methods, so a failed parse
            // yields null here rather than a URI ending in that number.
            if (Long.MIN_VALUE == id) {
                return null;
            }
            return Uri.parse("content://" + AUTHORITY + "/library/" + source + "/artists/prime/" + id);
        }

        /**
         * Requires at least four segments, an artist URI and "prime" as the fourth segment.
         */
        public static boolean isPrimeArtist(final Uri uri) {
            if (uri == null) {
                return false;
            }

            final List<String> pathSegments = uri.getPathSegments();
            if (pathSegments == null || pathSegments.size() < 4) {
                return false;
            }

            return isArtist(uri) && pathSegments.get(3).equals("prime");
        }
    }

    public static class Casting {
        public static final Uri CONTENT_URI_BASE = new Uri.Builder()
                .scheme("content")
                .authority(AUTHORITY)
                .appendPath("library")
                .build();

        /**
         * No null guard here, unlike the Alexa checks, so the URI must not be null. The test is on
         * the third segment only.
         */
        public static boolean isCastingCollection(final Uri uri) {
            final List<String> pathSegments = uri.getPathSegments();
            if(pathSegments == null || pathSegments.size() < 3) {
                return false;
            }

            return pathSegments.get(2).equals("casting");
        }
    }

    public static class CastingRecentlyPlayed {
        public static final Uri CONTENT_URI_BASE = new Uri.Builder()
                .scheme("content")
                .authority(AUTHORITY)
                .appendPath("library")
                .build();

        /**
         * Same shape test as isCastingCollection, matching "castingrecents"; it also expects a
         * non-null URI.
         */
        public static boolean isCastingRecentlyPlayedCollection(final Uri uri) {
            final List<String> pathSegments = uri.getPathSegments();
            if(pathSegments == null || pathSegments.size() < 3) {
                return false;
            }

            return pathSegments.get(2).equals("castingrecents");
        }
    }

    public static class Alexa {

        public static final Uri CONTENT_URI_BASE = new Uri.Builder()
                .scheme("content")
                .authority(AUTHORITY)
                .appendPath("library")
                .build();

        /**
         * True when the third segment is "alexa", whatever the source segment.
         */
        public static boolean isAlexaCollection(final Uri uri) {
            if(uri == null) {
                return false;
            }

            final List<String> pathSegments = uri.getPathSegments();
            if(pathSegments == null || pathSegments.size() < 3) {
                return false;
            }

            return pathSegments.get(2).equals("alexa");
        }

        /**
         * The source is fixed to "cirrus", giving library/cirrus/alexa.
         */
        public static Uri getContentUri() {
            return CONTENT_URI_BASE.buildUpon()
                    .appendPath("cirrus")
                    .appendPath("alexa")
                    .build();
        }
    }

    public static class AlexaRecentlyPlayed {

        public static final Uri CONTENT_URI_BASE = new Uri.Builder()
                .scheme("content")
                .authority(AUTHORITY)
                .appendPath("library")
                .build();

        /**
         * Same test as isAlexaCollection, matching "alexarecents".
         */
        public static boolean isAlexaRecentlyPlayedCollection(final Uri uri) {
            if (uri == null) {
                return false;
            }

            final List<String> pathSegments = uri.getPathSegments();
            if (pathSegments == null || pathSegments.size() < 3) {
                return false;
            }

            return pathSegments.get(2).equals("alexarecents");
        }

        /**
         * Likewise fixed to the "cirrus" source: library/cirrus/alexarecents.
         */
        public static Uri getContentUri() {
            return CONTENT_URI_BASE.buildUpon()
                    .appendPath("cirrus")
                    .appendPath("alexarecents")
                    .build();
        }
    }

    public static class Station {

        public static final Uri CONTENT_URI_BASE = new Uri.Builder()
                .scheme("content")
                .authority(AUTHORITY)
                .appendPath("library")
                .build();

        private static final String STATIONS_PATH = "stations";
        private static final String SEED_PATH = "seed";

        /**
         * Public entry point, always using the "cirrus" source.
         */
        public static Uri getContentUri(String key) {
            return getContentUri("cirrus", key);
        }

        private static Uri getContentUri(String source, String key) {
            // appendPath encodes each value, so a key containing '/' stays one segment, and getKey
            // reads it back decoded.
            return CONTENT_URI_BASE.buildUpon()
                    .appendPath(source)
                    .appendPath(STATIONS_PATH)
                    .appendPath(key)
                    .build();
        }

        /**
         * Returns the fourth segment. For a seeded URI this is "seed", and for a legacy URI it is
         * "GENRE" or "ARTIST"; it returns "" when the URI is not a station or is too short.
         */
        public static String getKey(final Uri uri) {
            if (isStation(uri)) {
                final List<String> pathSegments = uri.getPathSegments();
                if (pathSegments != null && pathSegments.size() >= 4) {
                    return pathSegments.get(3);
                }
            }
            return "";
        }

        /**
         * The provider's CRUD methods use this test to divert a request to station storage; it
         * checks only the third segment.
         */
        public static boolean isStation(final Uri uri) {
            if(uri == null) {
                return false;
            }

            final List<String> pathSegments = uri.getPathSegments();
            if (pathSegments == null || pathSegments.size() < 3) {
                return false;
            }

            return pathSegments.get(2).equals(STATIONS_PATH);
        }

        /**
         * The seed-type segment must be exactly "GENRE" or "ARTIST", case-sensitive, with at least
         * four segments.
         */
        public static boolean isLegacyStation(final Uri uri) {
            if (uri == null) {
                return false;
            }

            final List<String> pathSegments = uri.getPathSegments();
            if (pathSegments == null || pathSegments.size() < 4) {
                return false;
            }

            final String seedType = pathSegments.get(3);
            return pathSegments.get(2).equals(STATIONS_PATH)
                    && (seedType.equals("GENRE") || seedType.equals("ARTIST"));
        }

        /**
         * Returns the fifth segment of a legacy station URI, or "" otherwise.
         */
        public static String getLegacySeedId(final Uri uri) {
            if (isStation(uri) && isLegacyStation(uri)) {
                List<String> pathSegments = uri.getPathSegments();
                if (pathSegments != null && pathSegments.size() >= 5) {
                    return pathSegments.get(4);
                }
            }
            return "";
        }

        public static Uri getContentUriWithSeeds(String seedIds) {
            String seedIdsEncoded = Uri.encode(seedIds);
            // The ids are encoded twice, by Uri.encode and again by appendPath. For example, "a,b"
            // becomes "a%2Cb" and is stored as "a%252Cb", so getStationFromAnythingSeedId, which
            // decodes once, returns "a%2Cb".
            return CONTENT_URI_BASE.buildUpon()
                    .appendPath("cirrus")
                    .appendPath(STATIONS_PATH)
                    .appendPath(SEED_PATH)
                    .appendPath(seedIdsEncoded)
                    .build();
        }

        /**
         * Needs at least five segments with "stations" third and "seed" fourth, which leaves the
         * fifth for the seed ids.
         */
        public static boolean isStationFromAnything(final Uri uri) {
            if (uri == null) {
                return false;
            }

            final List<String> pathSegments = uri.getPathSegments();
            if (pathSegments == null || pathSegments.size() < 5) {
                return false;
            }

            return pathSegments.get(2).equals(STATIONS_PATH)
                    && pathSegments.get(3).equals(SEED_PATH);
        }

        /**
         * Returns null, not "", when the URI is not seeded, unlike the other station getters.
         */
        public static String getStationFromAnythingSeedId(final Uri uri) {
            if (isStationFromAnything(uri)) {
                List<String> pathSegments = uri.getPathSegments();
                return pathSegments.get(4);
            }
            return null;
        }
    }

    public static abstract class Tracks extends CirrusBaseColumns {

        /**
         * Collection form library/{source}/tracks; the numeric overload adds the id as the fourth
         * segment.
         */
        public static Uri getContentUri(final String source) {
            return Uri.parse("content://" + AUTHORITY + "/library/" + source + "/tracks");
        }

        public static Uri getContentUri(final String source, final long id) {
            return Uri.parse("content://" + AUTHORITY + "/library/" + source + "/tracks/" + id);
        }

        public static Uri getContentUri(final String source, final String asin) {
            // Encoded first, so an asin containing reserved characters still parses as one fourth
            // segment.
            final String encodedAsin = Uri.encode(asin);
            return Uri.parse("content://" + AUTHORITY + "/library/" + source + "/tracks/" + encodedAsin);
        }

        public static Uri getFilterContentUri(String source, String name) {
            return buildFilterContentUri(source, "tracks", Uri.encode(name));
        }

        /**
         * primeId and trackAsin are concatenated without encoding, giving
         * library/{source}/tracks/prime/{primeId}/{asin}.
         */
        public static Uri getPrimeAdditionalTrackContentUri(final String source, final String primeId,
                final String trackAsin) {
            return Uri.parse("content://" + AUTHORITY + "/library/" + source + "/tracks/prime/"
                    + primeId + "/" + trackAsin);
        }

        /**
         * Needs at least six segments with "tracks" third and "prime" fourth.
         */
        public static boolean isPrimeAdditionalTrack(final Uri uri) {
            if (uri == null) {
                return false;
            }

            final List<String> pathSegments = uri.getPathSegments();
            if (pathSegments == null || pathSegments.size() <= 5) {
                return false;
            }

            return ("tracks".equals(pathSegments.get(2)) && "prime".equals(pathSegments.get(3)));
        }

        /**
         * Returns ASIN part of prime additional track uri: library/{source}/tracks/prime/{primeId}/{asin}.
         */
        public static String getPrimeAdditionalTrackAsin(final Uri uri) {
            // Returns null for a null URI, and null with a warning when the URI lacks the
            // six-segment prime layout.
            if (uri == null) {
                return null;
            }

            String asin = null;
            if (isPrimeAdditionalTrack(uri)) {
                asin = uri.getPathSegments().get(5);
            } else {
                Log.warning("MediaProvider.Tracks", "Cannot get asin for %s, it is not prime additional track.",
                        uri.toString());
            }
            return asin;
        }

        public static boolean isPrimeAsinLuidTrack(final Uri uri) {
            if (uri == null) {
                return false;
            }

            boolean isAsinLuid = false;

            final List<String> pathSegments = uri.getPathSegments();
            // Exactly four segments. The fourth must start with "prime-" and contain at least one
            // character after it that is neither a digit nor a dash. "prime-B00X1" qualifies;
            // "prime-123-45" does not.
            if (pathSegments != null && pathSegments.size() == 4
                    && pathSegments.get(3).matches("prime-.*[^0-9\\-].*?")) {
                isAsinLuid = ("tracks".equals(pathSegments.get(2)));
            }

            return isAsinLuid;
        }

        public static String getPrimeAsinLuidTrackAsin(final Uri uri) {
            if (uri == null) {
                return null;
            }

            if (!isPrimeAsinLuidTrack(uri)) {
                Log.warning("MediaProvider.Tracks", "Cannot get asin for %s, it is not prime-asin luid track.",
                                uri.toString());
                return null;
            }

            String asin = null;
            if (uri.getPathSegments().size() == 4) {
                String lastSegment = uri.getPathSegments().get(3);
                // Splitting "prime-B00X1" on "prime-" gives ["", "B00X1"]. A segment holding
                // "prime-" more than once splits into more pieces and yields null.
                String[] splitLastSegment = lastSegment.split("prime-");
                if (splitLastSegment.length == 2) {
                    asin = splitLastSegment[1];
                }
            }
            return asin;
        }

        // If the URI ends with a "tracks" segment, returns it without its "tracks"
        // segments; otherwise returns the URI unchanged.
        public static Uri getSanitizedUri(Uri track) {
            // For example, library/cirrus/albums/5/tracks becomes library/cirrus/albums/5, while
            // library/cirrus/tracks/9 comes back unchanged.
            Uri trackCollection = getNonTrackCollectionUri(track);
            if (trackCollection != null) {
                return trackCollection;
            }
            return track;
        }

        /**
         * Only URIs whose last segment is "tracks" are rebuilt; every other URI, and null, gives
         * null.
         */
        public static Uri getNonTrackCollectionUri(Uri uri) {
            if (uri == null) {
                return null;
            }

            if ("tracks".equals(uri.getLastPathSegment())) {
                Uri.Builder builder = new Uri.Builder()
                    .scheme(uri.getScheme())
                    .authority(uri.getAuthority());
                // Drops every "tracks" segment, not just the last, and keeps only scheme,
                // authority and path, so any query or fragment is lost.
                for (String segment : uri.getPathSegments()) {
                    if(!"tracks".equals(segment)) {
                        builder.appendPath(segment);
                    }
                }
                return builder.build();
            }
            return null;
        }

        /**
         * Tests only the third segment, so the track collection, single tracks and prime track
         * forms all pass.
         */
        public static boolean isTrack(final Uri uri) {
            if (uri == null) {
                return false;
            }

            final List<String> pathSegments = uri.getPathSegments();
            if (pathSegments == null || pathSegments.size() < 3) {
                return false;
            }

            return pathSegments.get(2).equals("tracks");
        }

        /**
         *
         * @param uri - any tracks uri, including track collection, specific track, Prime track
         * @param playlist - uris that count as a whole collection when they equal the uri
         * @return true if it is URI for whole collection.
         */
        public static boolean isTrackCollection(final Uri uri, final String... playlist) {
            if (uri == null) {
                return false;
            }

            if(playlist != null && playlist.length > 0) {

                // Any listed string equal to the whole URI, ignoring case, marks a collection;
                // null entries are skipped.
                for (String item : playlist) {
                    if (item != null && uri.toString().equalsIgnoreCase(item)) {
                        return true;
                    }
                }
            }

            final List<String> pathSegments = uri.getPathSegments();
            if (pathSegments == null) {
                return false;
            }

            // Otherwise the URI is a collection only when its last segment is "tracks".
            return pathSegments.get(pathSegments.size() - 1).equals("tracks");
        }

        /**
         * Needs at least four segments, with "tracks" third and a fourth segment that
         * PrimePlaylistUtil.isAsin accepts.
         */
        public static boolean isCatalogTrackInPlaylist(final Uri uri) {
            if (uri == null) {
                return false;
            }

            final List<String> pathSegments = uri.getPathSegments();
            if (pathSegments == null || pathSegments.size() <= 3) {
                return false;
            }

            return "tracks".equals(pathSegments.get(2))
                    && PrimePlaylistUtil.isAsin(pathSegments.get(3));
        }

        public static boolean isValidTrackUri(final Uri uri) {
            if (uri == null) {
                return false;
            }

            final boolean isValid;
            final List<String> pathSegments = uri.getPathSegments();

            if (isTrack(uri)) {
                // A prime additional track keeps its asin in the sixth segment, and other track
                // URIs keep their id or asin in the fourth. For example, library/cirrus/tracks
                // fails, with a warning, for lack of a fourth segment.
                final int index = isPrimeAdditionalTrack(uri) ? 5 : 3;
                isValid = pathSegments.size() > index && !TextUtils.isEmpty(pathSegments.get(index));
            } else if (Playlists.isPlaylist(uri)) {
                // The playlist branch reads the seventh segment, the track id in
                // "library/{source}/playlists/{type}/{id}/tracks/{trackId}".
                isValid = pathSegments.size() > 6 && !TextUtils.isEmpty(pathSegments.get(6));
            } else {
                isValid = false;
            }

            if (!isValid) {
                Log.warning(TAG, "Content uri %s is a not track", uri);
            }

            return isValid;
        }
    }

    public static abstract class PrimeBrowseTracksCollection {
        /**
         * Template for library-less prime browse URIs. Positions 2 and 3 are placeholders for the
         * content source and filter, and are skipped when comparing.
         */
        private static final String[] PATH_SEGMENTS = new String[] { "prime", "browse", "contentSource", "filter", "tracks" };

        /**
         * Each constant carries the path value used in URIs; toString returns it, and fromString
         * matches against it.
         */
        public enum ContentSource {

            ARTIST("artist"),
            NEW_TO_PRIME("newToPrime"),
            POPULAR_IN_PRIME("popularInPrime"),
            RECOMMENDED("recommended"),
            SIMILAR("similar"),
            SEARCH("search");

            private final String mContentSource;

            private ContentSource(String contentSource) {
                mContentSource = contentSource;
            }

            /**
             * NEWLY_RELEASED and NEWLY_ADDED both map to NEW_TO_PRIME, and any other rank type
             * gives null. ARTIST and SEARCH are never produced here.
             */
            public static final ContentSource fromRankType(PaginatedRankType type) {
                switch (type) {
                case RECOMMENDED:
                    return RECOMMENDED;
                case SIMILAR:
                    return SIMILAR;
                case NEWLY_RELEASED:
                case NEWLY_ADDED:
                    return NEW_TO_PRIME;
                case POPULAR:
                    return POPULAR_IN_PRIME;
                default:
                    return null;
                }
            }

            /**
             * Case-sensitive match on the path value, for example "newToPrime", not the constant
             * name. No match, including a null argument, gives null.
             */
            public static final ContentSource fromString(String source) {
                for (ContentSource contentSource: ContentSource.values()) {
                    if (contentSource.mContentSource.equals(source)) {
                        return contentSource;
                    }
                }
                return null;
            }

            @Override
            public String toString() {
                return mContentSource;
            }

        }

        public static Uri getContentUri(final ContentSource source, final String filter) {
            // path() sets the first segment and each appendPath encodes its value, giving
            // prime/browse/{source}/{filter}/tracks, the five segments isCollection checks.
            return new Uri.Builder().scheme("content").authority(AUTHORITY).path(PATH_SEGMENTS[0])
                    .appendPath(PATH_SEGMENTS[1]).appendPath(source.toString()).appendPath(filter)
                    .appendPath(PATH_SEGMENTS[4]).build();
        }

        /**
         * Returns null for any URI that isCollection rejects.
         */
        public static ContentSource getContentSource(final Uri uri) {
            if (isCollection(uri)) {
                return ContentSource.fromString(uri.getPathSegments().get(2));
            }
            return null;
        }

        /**
         * Matches exactly five segments whose third is a known ContentSource path value and whose
         * fixed positions equal the template. For example, prime/browse/similar/X/tracks is true,
         * and prime/browse/other/X/tracks is false.
         */
        public static boolean isCollection(final Uri uri) {
            if (uri == null) {
                return false;
            }

            final List<String> pathSegments = uri.getPathSegments();
            if (pathSegments.size() == PATH_SEGMENTS.length) {
                // check path segments
                if (ContentSource.fromString(pathSegments.get(2)) == null) {
                    return false;
                }
                for (int i = 0; i < PATH_SEGMENTS.length; ++i) {
                    if (i == 2 || i == 3) {
                        // skip content source because it is variable part
                        // skip filter type because it is variable part
                        continue;
                    }
                    if (!PATH_SEGMENTS[i].equals(pathSegments.get(i))) {
                        return false;
                    }
                }
                return true;
            }

            return false;
        }

        public abstract static class FirstTrack {
            /**
             * Same layout as the collection with a sixth segment holding the first track's asin.
             */
            private static final String[] PATH_SEGMENTS = new String[] { "prime", "browse", "contentSource", "filter", "tracks", "firstTrack" };

            /**
             * Six segments, a known content source in third place, and the fixed positions 0, 1
             * and 4 matching the template.
             */
            public static boolean isCollectionFirstTrack(final Uri uri) {
                if (uri == null) {
                    return false;
                }

                final List<String> pathSegments = uri.getPathSegments();
                if (pathSegments.size() == PATH_SEGMENTS.length) {
                    // check path segments
                    if (ContentSource.fromString(pathSegments.get(2)) == null) {
                        return false;
                    }
                    for (int i = 0; i < PATH_SEGMENTS.length; ++i) {
                        if (i == 2 || i == 3 || i == 5) {
                            // skip content source because it is variable part
                            // skip filter type because it is variable part
                            // skip asin because it is variable part
                            continue;
                        }
                        if (!PATH_SEGMENTS[i].equals(pathSegments.get(i))) {
                            return false;
                        }
                    }
                    return true;
                }

                return false;
            }

            public static Uri getContentUri(final ContentSource source, final String filter) {
                // Passes the literal "filter" as the fourth segment, and the argument named filter
                // becomes the sixth segment, the one getFirstTrackAsin reads.
                return PrimeBrowseTracksCollection.getContentUri(source, "filter")
                        .buildUpon().appendPath(filter).build();
            }

            /**
             * Returns the sixth segment, or null with a warning when the URI is not a first-track
             * URI.
             */
            public static String getFirstTrackAsin(final Uri uri) {
                if (uri == null) {
                    return null;
                }

                String asin = null;
                if (isCollectionFirstTrack(uri)) {
                    asin = uri.getPathSegments().get(5);
                } else {
                    Log.warning(TAG, "Cannot get asin for %s, it is not a Prime Browse Tracks Collection first track",
                                    uri.toString());
                }
                return asin;
            }
        }
    }

    public static abstract class SmartPlaylists extends Playlists {
        /**
         * Each constant carries the value written into the smartPlaylistsToShow query parameter;
         * queryValueToDatabaseValue maps the same strings to 0 to 3.
         */
        public enum AvailableSmartPlaylists {
            LATEST_PURCHASES("purchased"),
            LATESET_UPLOADS("addedToCloud"),
            RECENTLY_ADDED("addedToDevice"),
            RECENTLY_PLAYED_TRACKS("recentlyPlayedTracks");

            final String mParamValue;

            private AvailableSmartPlaylists(String paramValue) {
                mParamValue = paramValue;
            }
        }

        /**
         * Same shape test as the other playlist subtypes, with "smart" as the fourth segment.
         */
        public static boolean isSmartPlaylist(final Uri uri) {
            if (uri == null) {
                return false;
            }
            final List<String> pathSegments = uri.getPathSegments();
            if (pathSegments == null || pathSegments.size() < 4) {
                return false;
            }
            return isPlaylist(uri) && pathSegments.get(3).equals("smart");
        }

        /**
         * Static, so it hides Playlists.getPlaylistId. Unlike that method it does not catch
         * NumberFormatException, so a non-numeric fifth segment throws.
         */
        public static long getPlaylistId(final Uri uri) {
            if (isSmartPlaylist(uri)) {
                final List<String> pathSegments = uri.getPathSegments();
                if (pathSegments != null && pathSegments.size() >= 5) {
                    return Long.parseLong(pathSegments.get(4));
                }
            }
            return Long.MIN_VALUE;
        }

        /**
         * Yields library/{source}/playlists/smart/{id}, five segments.
         */
        public static Uri getContentUri(final String source, final long id) {
            return Uri.parse("content://" + AUTHORITY + "/library/" + source
                    + "/playlists/smart/" + String.valueOf(id));

        }

        public static long queryValueToDatabaseValue(final String queryValue)
                throws IllegalArgumentException {
            // "purchased" gives 0, "addedToCloud" 1, "addedToDevice" 2 and "recentlyPlayedTracks"
            // 3. Any other value throws IllegalArgumentException, and a null string fails in the
            // switch itself.
            switch (queryValue) {
            case "purchased":
                return 0;
            case "addedToCloud":
                return 1;
            case "addedToDevice":
                return 2;
            case "recentlyPlayedTracks":
                return 3;
            default:
                throw new IllegalArgumentException("Unknown smartplaylist type");
            }
        }

        public static Uri.Builder setSmartPlaylistsToQuery(final Uri.Builder builder,
                final EnumSet<SmartPlaylists.AvailableSmartPlaylists> smartPlaylists) {
            // The empty case returns early, which also keeps setLength below from receiving -1.
            if (smartPlaylists.isEmpty()) {
                return builder;
            }
            final StringBuilder smartPlaylistsToQuery = new StringBuilder();
            // EnumSet iterates in declaration order, so {RECENTLY_ADDED, LATEST_PURCHASES}
            // produces "purchased,addedToDevice," before trimming.
            for (SmartPlaylists.AvailableSmartPlaylists playlist : smartPlaylists) {
                smartPlaylistsToQuery.append(playlist.mParamValue).append(',');
            }
            // Drops the trailing comma left by the loop.
            smartPlaylistsToQuery.setLength(smartPlaylistsToQuery.length() - 1);
            // Mutates and returns the same builder that was passed in, so callers can keep
            // chaining.
            builder.appendQueryParameter("smartPlaylistsToShow",
                    smartPlaylistsToQuery.toString());
            return builder;
        }

        public static abstract class Tracks {

            /**
             * Adds "tracks" after the smart playlist id, giving six segments.
             */
            public static Uri getContentUri(final String source, final long playlisId) {
                return SmartPlaylists.getContentUri(source, playlisId)
                        .buildUpon()
                        .appendEncodedPath("tracks")
                        .build();
            }
        }
    }
}
