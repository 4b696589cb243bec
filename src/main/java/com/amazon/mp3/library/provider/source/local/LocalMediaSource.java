/*
 * Serves content-provider reads and writes for music stored on the device by turning the app's
 * provider URIs, column names and values into queries against Android's MediaStore audio tables,
 * then turning the results back. query picks a helper from the URI's matcher code. Each helper
 * renames the projection through a static column map, adds its own selection clauses, queries
 * MediaStore through the registered context's resolver, and wraps the result in a
 * ColumnMappedCursor, adding an AlbumArtIdCursor when album_art_id is requested. Playlist listings
 * combine one computed "recently added" smart playlist row with the MediaStore playlists. Writes
 * cover only UDO playlists and their tracks, and observers are notified when a write succeeds.
 * onRegistered must be called first, and the static track map can change once at runtime if
 * MediaStore exposes an album_artist column.
 */
package com.amazon.mp3.library.provider.source.local;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.MediaStore;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.db.ColumnMappedCursor;
import com.amazon.mp3.library.db.ContentTypeAppendedCursor;
import com.amazon.mp3.library.db.SafeMergeCursor;
import com.amazon.mp3.library.provider.DefaultUriMatcher;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.ProviderSource;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.MimeTypeUtil;
import com.amazon.mp4.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Every instance method except onRegistered reads mContext, so each one fails with a
 * NullPointerException until onRegistered has stored a context. The static column maps and the
 * album_artist check flag are shared by all instances.
 */
public class LocalMediaSource implements ProviderSource {
    private final static String TAG = LocalMediaSource.class.getSimpleName();

    /** Whether the album_artist column check has already been done. */
    private static boolean sUpdatedTrackColumnMap = false;

    /**
     * Adds a computed album_art_id column to a cursor that has album title and album artist
     * columns. The computed column is given the fake index Integer.MAX_VALUE; only getLong and
     * getString on that index produce a value, and every other accessor goes to the wrapped
     * cursor.
     */
    private static class AlbumArtIdCursor extends CursorWrapper {
        /**
         * Real indexes of the album title and artist columns in the wrapped cursor, found once in
         * the constructor and read for each computed id.
         */
        private final int mAlbumIndex;
        private final int mAlbumArtistIndex;

        /**
         * Throws IllegalArgumentException if either named column is missing, so the projection
         * transforms must add these columns whenever album_art_id is requested.
         */
        public AlbumArtIdCursor(Cursor cursor, String titleColumn, String artistColumn) {
            super(cursor);

            // Calls super so that the lookup goes straight to the wrapped cursor rather than
            // through this class's overrides.
            mAlbumIndex = super.getColumnIndexOrThrow(titleColumn);
            mAlbumArtistIndex = super.getColumnIndexOrThrow(artistColumn);
        }

        @Override
        public int getColumnIndex(String columnName) {
            /*
             * Return an inordinately large column index for our 'compatibility' column to force a
             * CursorIndexOutOfBoundsException if getLong or getString are used. We expect
             * getLong to be overloaded to return our compatibility id.
             */
            if ("album_art_id".equals(columnName)) {
                return Integer.MAX_VALUE;
            } else {
                return super.getColumnIndex(columnName);
            }
        }

        /**
         * Overridden because CursorWrapper's version asks the wrapped cursor, which would never
         * return the fake index for album_art_id; routing through this.getColumnIndex keeps the
         * two lookups consistent.
         */
        @Override
        public int getColumnIndexOrThrow(String columnName)  throws IllegalArgumentException {
            final int index = this.getColumnIndex(columnName);
            if (index == -1) {
                throw new IllegalArgumentException();
            }
            return index;
        }

        /**
         * The id is computed in int arithmetic, so it can wrap, and the long shift then puts it in
         * the range -1 to 4294967294. Example: album "a" (hash 97) and artist "b" (hash 98) give
         * 97 * 31 + 98 = 3105, then 3105 + 2147483647 = 2147486752. Rows with the same album and
         * artist always get the same id.
         */
        @Override
        public long getLong(int columnIndex) {
            if (columnIndex == Integer.MAX_VALUE) {
                // Goes through this.getString, but mAlbumIndex is a real column index, so the call
                // reaches the wrapped cursor and does not recurse.
                final String album = this.getString(mAlbumIndex);
                String artist = this.getString(mAlbumArtistIndex);

                // Guarantee non-null values for compatibility purposes
                if (artist == null) {
                    artist = "";
                }
                String album_Id = album;
                // A null album is hashed the same way as an empty title, so a null album and an
                // empty album with the same artist share one id.
                if (album_Id == null) {
                    album_Id = "";
                }

                /*
                 * Mix the hashes of the album and album artist and shift the result
                 * by Integer.MAX_VALUE.
                 */
                return (album_Id.hashCode() * 31 + artist.hashCode()) + (long) Integer.MAX_VALUE;
            } else {
                return super.getLong(columnIndex);
            }
        }

        /**
         * Gives the decimal text of the computed long, so string readers see the same id as
         * getLong.
         */
        @Override
        public String getString(int columnIndex) {
            if (columnIndex == Integer.MAX_VALUE) {
                return Long.toString(this.getLong(columnIndex));
            } else {
                return super.getString(columnIndex);
            }
        }
    }

    /**
     * Set by onRegistered; it supplies the ContentResolver for every query, insert, update, delete
     * and notification in this source.
     */
    private Context mContext = null;

    /**
     * MediaStore tables on external storage that every read and write here is aimed at; query
     * helpers append ids to these paths to address one row.
     */
    public static final Uri BASE_TRACK_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    public static final Uri BASE_ALBUM_URI = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
    public static final Uri BASE_ARTIST_URI = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
    public static final Uri BASE_PLAYLIST_URI = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
    public static final Uri BASE_GENRE_URI = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;

    /**
     * Root of this provider's local-library URIs. LOCAL_TRACKS_URI is the tracks listing under it.
     */
    public static final Uri LOCAL_URI = Uri.parse("content://" + MediaProvider.AUTHORITY + "/library/local");
    public static final Uri LOCAL_TRACKS_URI = Uri.withAppendedPath(LOCAL_URI, "tracks");

    /**
     * The only smart playlist id that querySmartPlaylistTracks accepts. buildSmartPlaylistsCursor
     * also puts it in the _id column of the "recently added" row.
     */
    public static final Long RECENTLY_ADDED_SMART_PLAYLIST_ID = 0L;

    /**
     * Keys are the column names callers use with this provider, and values are the MediaStore
     * column names or SQL expressions that replace them in projections. The maps are also passed
     * to transformResultCursor, whose identity checks against TRACK_COLUMN_MAP, ALBUM_COLUMN_MAP
     * and PLAYLIST_TRACK_COLUMN_MAP decide which album-art wrapper is used.
     */
    private static final HashMap<String, String> TRACK_COLUMN_MAP = new HashMap<String, String>();
    private static final HashMap<String, String> ALBUM_COLUMN_MAP = new HashMap<String, String>();
    private static final HashMap<String, String> ARTIST_COLUMN_MAP = new HashMap<String, String>();
    private static final HashMap<String, String> PLAYLIST_COLUMN_MAP = new HashMap<String, String>();
    private static final HashMap<String, String> PLAYLIST_TRACK_COLUMN_MAP = new HashMap<String, String>();
    private static final HashMap<String, String> GENRE_COLUMN_MAP = new HashMap<String, String>();

    static {
        // Unique/key column
        TRACK_COLUMN_MAP.put("_id", "_id");
        // luid and _id both read the MediaStore row id.
        TRACK_COLUMN_MAP.put("luid", "_id");
        // Basic Columns
        TRACK_COLUMN_MAP.put("title", "title");
        TRACK_COLUMN_MAP.put("album", "album");
        TRACK_COLUMN_MAP.put("album_id", "album_id");
        TRACK_COLUMN_MAP.put("album_artist_id", "artist_id");
        TRACK_COLUMN_MAP.put("artist", "artist");
        TRACK_COLUMN_MAP.put("artist_id", "artist_id");
        TRACK_COLUMN_MAP.put("album_id", "album_id");
        // Requesting album_art_id fetches album_key from MediaStore so that the mapped cursor has
        // an album_art_id column; transformResultCursor checks for that column and then installs
        // AlbumArtIdCursor, which replaces its values with computed ids.
        TRACK_COLUMN_MAP.put("album_art_id", "album_key");
        // More Album Info
        TRACK_COLUMN_MAP.put("track_num", "track");
        TRACK_COLUMN_MAP.put("disc_num", "track");
        // Other metadata
        TRACK_COLUMN_MAP.put("local_uri", "_data");
        TRACK_COLUMN_MAP.put("date_created", "date_added");
        TRACK_COLUMN_MAP.put("size", "_size");
        TRACK_COLUMN_MAP.put("duration", "duration");
        // Starts mapped to the track artist; updateTrackColumnMapIfNecessary replaces this entry
        // with a real album_artist column when MediaStore has one.
        TRACK_COLUMN_MAP.put("album_artist", "artist");

        // Unique/key column
        ALBUM_COLUMN_MAP.put("_id", "_id");
        // Basic Columns
        ALBUM_COLUMN_MAP.put("title", "album");
        ALBUM_COLUMN_MAP.put("track_count", "numsongs");
        ALBUM_COLUMN_MAP.put("artist", "artist");
        ALBUM_COLUMN_MAP.put("artist_id", "artist_id");
        ALBUM_COLUMN_MAP.put("album_art_id", "album_key");
        // Special column for getting counts when GROUPing ROWs
        ALBUM_COLUMN_MAP.put("count", "count(*)");

        // Unique/key column
        ARTIST_COLUMN_MAP.put("_id", "_id");
        // Basic Columns
        ARTIST_COLUMN_MAP.put("name", "artist");
        ARTIST_COLUMN_MAP.put("album_count", "number_of_albums");
        ARTIST_COLUMN_MAP.put("track_count", "number_of_tracks");
        // Special column for getting counts when GROUPing ROWs
        ARTIST_COLUMN_MAP.put("count", "count(*)");

        // Unique/key column
        PLAYLIST_COLUMN_MAP.put("_id", "_id");
        // Basic Columns
        PLAYLIST_COLUMN_MAP.put("name", "name");
        // Special column for getting counts when GROUPing ROWs
        PLAYLIST_COLUMN_MAP.put("count", "count(*)");

        // Note: _ID column is part of the ContentProvider interface, uses audio_id
        PLAYLIST_TRACK_COLUMN_MAP.put("_id", "audio_id");
        // Playlist-track ids come from the members table: _id, luid and track_luid all give the
        // audio id, udo gives play_order, and udo_playlist_track_id gives the member row's own
        // _id.
        PLAYLIST_TRACK_COLUMN_MAP.put("udo", "play_order");
        PLAYLIST_TRACK_COLUMN_MAP.put("track_luid", "audio_id");
        PLAYLIST_TRACK_COLUMN_MAP.put("udo_playlist_track_id", "_id");
        PLAYLIST_TRACK_COLUMN_MAP.put("luid", "audio_id");
        // Basic Columns
        PLAYLIST_TRACK_COLUMN_MAP.put("title", "title");
        PLAYLIST_TRACK_COLUMN_MAP.put("album", "album");
        PLAYLIST_TRACK_COLUMN_MAP.put("album_id", "album_id");
        PLAYLIST_TRACK_COLUMN_MAP.put("album_artist", "artist");
        PLAYLIST_TRACK_COLUMN_MAP.put("album_artist_id", "artist_id");
        PLAYLIST_TRACK_COLUMN_MAP.put("album_art_id", "album_key");
        PLAYLIST_TRACK_COLUMN_MAP.put("artist", "artist");
        PLAYLIST_TRACK_COLUMN_MAP.put("artist_id", "artist_id");
        PLAYLIST_TRACK_COLUMN_MAP.put("album_id", "album_id");
        PLAYLIST_TRACK_COLUMN_MAP.put("track_num", "track");
        // Other metadata
        PLAYLIST_TRACK_COLUMN_MAP.put("local_uri", "_data");
        PLAYLIST_TRACK_COLUMN_MAP.put("date_created", "date_added");
        PLAYLIST_TRACK_COLUMN_MAP.put("size", "_size");
        PLAYLIST_TRACK_COLUMN_MAP.put("duration", "duration");

        // Unique/key column
        GENRE_COLUMN_MAP.put("_id", "genre_id");
        // Basic Columns
        GENRE_COLUMN_MAP.put("name", "genre");
        // These values are SQL aggregate expressions rather than stored columns, so they only give
        // useful counts in grouped queries.
        GENRE_COLUMN_MAP.put("track_count", "count(genre)");
        GENRE_COLUMN_MAP.put("album_count", "count(distinct album_id)");
        // Special column for getting counts when GROUPing ROWs
        GENRE_COLUMN_MAP.put("count", "count(*)");
    }

    /**
     * Writes one row: the type label first, then the string value at each index of oldCursor's
     * current row. It then advances oldCursor and returns whether another row exists, which
     * querySearch uses to drop that source.
     */
    private boolean addQueryRow(MatrixCursor newCursor, Cursor oldCursor, int[] indexes, String type) {
        MatrixCursor.RowBuilder builder = newCursor.newRow();
        builder.add(type);
        for (int index : indexes) {
            builder.add(oldCursor.getString(index));
        }
        return oldCursor.moveToNext();
    }

    /**
     * Adds a track to a UDO playlist
     *
     * @param uri URI of the Playlist
     * @param values track values need to be added in UDO format
     * @return URI of the track added to playlist
     */
    private Uri addTrackToUdoPlaylist(Uri uri, ContentValues values) {
        // The caller's values must contain track_luid and udo;
        // toMediaStoreUdoPlaylistTrackContentValues fails on unboxing if either is missing. The
        // playlist id is taken from the last segment of uri.
        ContentValues newValues = toMediaStoreUdoPlaylistTrackContentValues(values);
        Uri mediaStoreUri = toMediaStorePlaylistUri(uri);
        Uri newUri = mContext.getContentResolver().insert(mediaStoreUri, newValues);
        newValues.clear();
        if (newUri == null) {
            return null;
        }
        // transform it back to our UDO format
        long trackId = Long.parseLong(newUri.getLastPathSegment());
        // Rebuilds the result in the caller's URI space: the numeric last segment of the
        // MediaStore URI is appended to the caller's playlist URI. A non-numeric segment throws
        // NumberFormatException.
        newUri = ContentUris.withAppendedId(uri, trackId);

        if (newUri != null) {
            mContext.getContentResolver().notifyChange(uri, null);
        }

        return newUri;
    }

    /**
     * Adds multiple tracks to a UDO playlist
     *
     * @param uri the UDO playlist
     * @param values tracks need to be added in UDO format
     * @return total number of track added playlist
     */
    private int addTracksToUdoPlaylist(Uri uri, ContentValues[] values) {
        // Converts each element of the caller's array in place, so the caller's array holds
        // MediaStore values afterward. count serves first as the write index and is then reused
        // for the insert result.
        int count = 0;
        for (ContentValues v : values) {
            values[count] = toMediaStoreUdoPlaylistTrackContentValues(v);
            count++;
        }

        Uri mediaStoreUri = toMediaStorePlaylistUri(uri);
        // Observers of the caller's URI are notified only when at least one row was inserted, and
        // the MediaStore count is returned unchanged.
        count = mContext.getContentResolver().bulkInsert(mediaStoreUri, values);

        if (count > 0) {
            mContext.getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    /**
     * Returns a cursor with either zero rows or the single "recently added" row. In that row the
     * name column gets the localized label, _id gets RECENTLY_ADDED_SMART_PLAYLIST_ID, and any
     * other requested column is null.
     */
    private Cursor buildSmartPlaylistsCursor(String[] projection, String filterText) {
        final Object[] values = new Object[projection.length];
        MatrixCursor smartPlaylistCursor = new MatrixCursor(projection);
        String recentlyAdded = mContext.getString(R.string.dmusic_library_smart_playlist_recently_added);
        // A null or empty filter always includes the row. Otherwise the match is a
        // case-insensitive substring test under Locale.US: for example, filter "REC" matches if
        // the lowercased label contains "rec".
        if (filterText == null || filterText.length() <= 0
            || recentlyAdded.toLowerCase(Locale.US).contains(filterText.toLowerCase(Locale.US))) {

            int i = 0;
            for (String columnName : projection) {
                if (columnName.equals("name")) {
                    values[i] = recentlyAdded;
                } else if (columnName.equals("_id")) {
                    values[i] = RECENTLY_ADDED_SMART_PLAYLIST_ID;
                } else {
                    values[i] = null;
                }
                i++;
            }
            smartPlaylistCursor.addRow(values);
        }
        return smartPlaylistCursor;
    }

    /**
     * Reads only the name key from values. It returns the new playlist in this provider's local
     * UDO URI form, or null if MediaStore refused the insert or returned a non-numeric id.
     */
    private Uri createUdoPlaylist(Uri uri, ContentValues values) {
        // Only UDO playlists can be created
        final String type = uri.getLastPathSegment();
        // The last path segment must be exactly "udo", otherwise the call throws
        // IllegalArgumentException.
        if (!type.equals("udo")) {
            throw new IllegalArgumentException("Only UDO playlists can be created");
        }

        final String playlistName = values.getAsString("name");
        ContentValues newValues = new ContentValues();
        newValues.put(MediaStore.Audio.Playlists.NAME, playlistName);
        final Uri insertUri = MediaStore.Audio.Playlists.getContentUri("external");
        // Observers are notified on the MediaStore URI that the insert returned, not on the
        // caller's URI.
        Uri newUri = mContext.getContentResolver().insert(insertUri, newValues);
        if (newUri != null) {
            mContext.getContentResolver().notifyChange(newUri, null);
            // transform it back to our UDO format
            try {
                long trackId = Long.parseLong(newUri.getLastPathSegment());
                // The numeric id from MediaStore becomes the playlist id in the returned local UDO
                // URI.
                newUri = MediaProvider.UdoPlaylists.getContentUri("local", trackId);
            } catch (NumberFormatException e) {
                Log.warning("PlaylistUtil", "invalid uri format detected");
                newUri = null;
            }
        }
        return newUri;
    }

    /**
     * The fourth path segment (index 3) must be "udo" and the last segment is the playlist id; the
     * return value is the MediaStore delete count.
     */
    private int deleteUdoPlaylist(Uri uri) {
        // Can only delete UDO playlists
        List<String> pathSegments = uri.getPathSegments();
        if (!pathSegments.get(3).equals("udo")) {
            throw new IllegalArgumentException("Only UDO playlists can be deleted");
        }

        String playlistId = uri.getLastPathSegment();
        final Uri deleteUri = MediaStore.Audio.Playlists.getContentUri("external");
        // The id goes in as a bound argument, so a non-numeric id simply matches no row and the
        // count is 0.
        int deleteCount = mContext.getContentResolver().delete(deleteUri,
                                                MediaStore.Audio.Playlists._ID + "=?",
                                                new String[]{ playlistId });

        if (deleteCount > 0) {
            mContext.getContentResolver().notifyChange(uri, null);
        }

        return deleteCount;
    }

    /**
     * The URI's fifth segment is the playlist id, its last segment is the audio id, and its "udo"
     * query parameter is the track's current position. A missing or non-numeric value throws
     * NumberFormatException.
     */
    private int deleteUdoPlaylistTrack(Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        long playlistId = Long.parseLong(pathSegments.get(4));
        long audioId = Long.parseLong(uri.getLastPathSegment());
        ContentResolver resolver = mContext.getContentResolver();
        String targetUdo = uri.getQueryParameter("udo");
        int newPosition = Integer.parseInt(targetUdo);

        // Get the maximum UDO specified for the playlist
        Uri trackUri = MediaProvider.UdoPlaylistTracks.getContentUri("local", playlistId);
        // Reads the provider's own playlist-track listing sorted by play_order descending, so the
        // value read from this cursor is taken as the largest UDO in the playlist.
        Cursor cursor = resolver.query(trackUri,
                                       new String[]{ "udo" },
                                       null,
                                       null,
                                       "play_order DESC");
        // The track is first moved to one past that maximum. For example, with positions 0 to 9
        // and the track at 3, it moves to 10, and the later tracks shift up before the delete, so
        // no gap is left.
        int maxUdo = DbUtil.intFromCursor(cursor);

        // Move to the end of the list first, then delete it
        MediaStore.Audio.Playlists.Members.moveItem(mContext.getContentResolver(),
                                                    playlistId,
                                                    newPosition,
                                                    maxUdo + 1);
        // Deletes the member row addressed by audio id on the playlist's members URI, after the
        // move has been done.
        final Uri deleteUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        int deleteCount = mContext.getContentResolver().delete(ContentUris.withAppendedId(deleteUri, audioId),
                                                               null,
                                                               null);
        if (deleteCount > 0) {
            mContext.getContentResolver().notifyChange(uri, null);
        }

        return deleteCount;
    }

    /**
     * Runs a LIKE search for the filter text in the URI against tracks, albums or artists.
     *
     * @param uri filter URI
     * @param projection requested columns
     * @param selection extra selection, may be null
     * @param selectionArgs not used by the query
     * @param sortOrder sort order, or null for the filter's default
     * @return the result cursor, or null
     */
    private Cursor filter(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Only the exact value "1" turns on restricted search. Any other value or a missing
        // parameter searches the wider field list.
        String filterString = uri.getQueryParameter("restrictFields");
        boolean restrictedSearch = (filterString != null) && "1".equals(filterString);

        HashMap<String, String> columnMap = null;
        Uri contentUri = null;

        // Get the fields to search
        String[] fieldsToSearch = null;
        // Matcher code 1 searches tracks, 3 searches albums, and 7 searches artists; each chooses
        // the base URI, the result column map and the fields that the LIKE clause covers.
        switch (DefaultUriMatcher.match(uri)) {
            case 1:

                columnMap = TRACK_COLUMN_MAP;
                contentUri = BASE_TRACK_URI;
                if (restrictedSearch) {
                    fieldsToSearch = new String[] {
                            "title", "artist"
                    };
                } else {
                    fieldsToSearch = new String[] {
                            "title", "artist", "album"
                    };
                }
                // The album_artist check must run before the projection is remapped so that the
                // remap uses the current TRACK_COLUMN_MAP.
                updateTrackColumnMapIfNecessary();
                projection = transformTrackProjection(projection);
                break;

            // Albums remap through transformAlbumProjection, which adds title and artist when
            // album_art_id is requested.
            case 3:
                columnMap = ALBUM_COLUMN_MAP;
                contentUri = BASE_ALBUM_URI;
                projection = transformAlbumProjection(projection);
                if (restrictedSearch) {
                    fieldsToSearch = new String[] { "album" };
                } else {
                    fieldsToSearch = new String[] { "album", "artist" };
                }
                break;

            case 7:
                columnMap = ARTIST_COLUMN_MAP;
                contentUri = BASE_ARTIST_URI;
                projection = DbUtil.remapProjection(columnMap, projection);
                fieldsToSearch = new String[] { "artist" };
                break;

            default:
                throw new IllegalArgumentException("search uri not recognized");
        }

        // Extract the filter criteria from the URI
        List<String> uriSegments = uri.getPathSegments();
        String filterCriteria = "";
        // The filter text is read only when the path has exactly five segments, and '*' in it
        // becomes the SQL LIKE wildcard '%'; for example "be*les" becomes "be%les". Other path
        // lengths search with an empty filter.
        if ((uriSegments != null) && (uriSegments.size() == 5)) {
            filterCriteria = uriSegments.get(4).replace('*', '%');
        }

        // Build the new selection criteria
        String[] selections = DbUtil.buildLikeCriteriaAndSortOrderForFilter(filterCriteria, fieldsToSearch);

        // Determine the sortOrder
        String newSortOrder = sortOrder;
        if (newSortOrder == null) {
            // The helper's second element supplies the default order when the caller gave none,
            // and its first element is the LIKE clause.
            newSortOrder = selections[1];
        }

        // Apply the newly formed criteria to the original selection, if applicable.
        String newSelection = DbUtil.applyBinaryOperator(selection, "AND", selections[0]);

        // No selection arguments are passed, so the caller's selection must not contain
        // placeholders; the LIKE clause from DbUtil is combined directly into newSelection.
        Cursor cursor = mContext.getContentResolver().query(contentUri, projection, newSelection, null, newSortOrder);

        if (cursor == null) {
            return null;
        } else {
            return transformResultCursor(cursor, columnMap);
        }
    }

    /**
     * Returns the path segment at zero-based position pos, or defaultValue when the path is too
     * short.
     */
    private String getSegment(Uri uri, int pos, String defaultValue) {
        return (uri.getPathSegments().size() > pos) ? uri.getPathSegments().get(pos) : defaultValue;
    }

    /**
     * Matcher codes 3 and 27 use the base albums table, code 4 addresses one row by the fourth
     * path segment, and code 10 lists the albums of an artist given by name.
     */
    private Cursor queryAlbums(int uriType,
                               Uri uri,
                               String[] projection,
                               String selection,
                               String[] selectionArgs,
                               String sortOrder) {

        // A filter URI goes to filter, and the caller's selection and arguments are not used on
        // that path.
        if (MediaProvider.isFilterable(uri)) {
            return filter(uri, projection, null, null, sortOrder);
        }

        // Must run before the query so that title and artist are present when album_art_id is
        // requested; AlbumArtIdCursor needs both.
        projection = transformAlbumProjection(projection);

        String newSelection = selection;
        String[] newSelectionArgs = selectionArgs;
        Uri albumsUri = BASE_ALBUM_URI;
        switch (uriType) {
            // The fourth path segment is appended to the MediaStore albums URI as-is.
            case 4: {
                List<String> pathSegments = uri.getPathSegments();
                String artistId = pathSegments.get(3);
                albumsUri = albumsUri.buildUpon().appendPath(artistId).build();
                break;
            }
            // The fourth path segment is an artist name. It is first resolved to a MediaStore
            // artist_id through queryTracks, so the lookup is also limited to music tracks of
            // supported MIME types.
            case 10: {
                List<String> pathSegments = uri.getPathSegments();
                String albumArtistId = pathSegments.get(3);

                // look up the artist in the tracks table to get the artist id
                String artist = "artist=?";
                String selectionArg = pathSegments.get(3);
                Uri tracksUri = MediaProvider.Tracks.getContentUri("local");
                String[] columns = new String[] { "artist_id" };

                Cursor cursor = queryTracks(DefaultUriMatcher.match(tracksUri),
                                                       tracksUri,
                                                       columns,
                                                       artist,
                                                       new String[]{ selectionArg },
                                                       null);

                if (cursor == null) {
                    return null;
                }

                // A result of -1 is treated as "artist not found", and the method returns null
                // instead of querying albums.
                long artistId = DbUtil.longFromCursor(cursor);
                if (artistId == -1) {
                    return null;
                }

                // The name clause is placed first in both the selection and the argument list so
                // that its placeholder lines up with albumArtistId.
                albumsUri = MediaStore.Audio.Artists.Albums.getContentUri("external", artistId);
                newSelection = DbUtil.applyBinaryOperator(artist, "AND", selection);
                newSelectionArgs = DbUtil.mergeColumnArrays(new String[] { albumArtistId }, selectionArgs);
                break;
            }
        }

        // The default order by album_key groups the same album titles together regardless of the
        // caller.
        if (sortOrder == null) {
            sortOrder = "album_key asc";
        }

        Cursor cursor = mContext.getContentResolver().query(albumsUri, projection, newSelection, newSelectionArgs, sortOrder);
        if (cursor == null) {
            return null;
        }

        // Wrapping with ALBUM_COLUMN_MAP is what lets transformResultCursor add AlbumArtIdCursor
        // for album rows.
        return transformResultCursor(cursor, ALBUM_COLUMN_MAP);
    }

    /**
     * Code 7 lists every artist, and code 8 appends the fourth path segment, held as albumId, to
     * the artists URI. Filter URIs go to filter instead.
     */
    private Cursor queryArtists(int uriType,
                                Uri uri,
                                String[] projection,
                                String selection,
                                String[] selectionArgs,
                                String sortOrder) {

        // As in queryAlbums, the caller's selection is not used once the URI is a filter URI.
        if (MediaProvider.isFilterable(uri)) {
            return filter(uri, projection, null, null, sortOrder);
        }

        final HashMap<String, String> columnMap = ARTIST_COLUMN_MAP;
        projection = DbUtil.remapProjection(columnMap, projection);

        Uri artistsUri = BASE_ARTIST_URI;
        switch (uriType) {
            case 7: {
                break;
            }
            case 8: {
                List<String> pathSegments = uri.getPathSegments();
                String albumId = pathSegments.get(3);
                artistsUri = artistsUri.buildUpon().appendPath(albumId).build();
                break;
            }
        }

        Cursor cursor = mContext.getContentResolver().query(artistsUri, projection, selection, selectionArgs, sortOrder);
        if (cursor == null) {
            return null;
        }

        return transformResultCursor(cursor, columnMap);
    }

    /**
     * Code 24 lists every genre and code 25 appends the fourth path segment to the genres URI. The
     * genre map gives track_count and album_count as SQL counts.
     */
    private Cursor queryGenres(int uriType,
                               Uri uri,
                               String[] projection,
                               String selection,
                               String[] selectionArgs,
                               String sortOrder) {

        if (MediaProvider.isFilterable(uri)) {
            return filter(uri, projection, null, null, sortOrder);
        }

        final HashMap<String, String> columnMap = GENRE_COLUMN_MAP;
        projection = DbUtil.remapProjection(columnMap, projection);

        Uri genresUri = BASE_GENRE_URI;
        switch (uriType) {
            case 24: {
                break;
            }
            // The segment is appended without checking that it is numeric.
            case 25: {
                List<String> pathSegments = uri.getPathSegments();
                String genreId = pathSegments.get(3);
                genresUri = genresUri.buildUpon().appendPath(genreId).build();
                break;
            }
        }

        Cursor cursor = mContext.getContentResolver().query(genresUri, projection, selection, selectionArgs, sortOrder);
        if (cursor == null) {
            return null;
        }

        return transformResultCursor(cursor, columnMap);
    }

    /**
     * Merges the smart playlist row with MediaStore playlists. Both parts expose only _id, name
     * and an appended type column; the caller's projection is replaced by smartPlaylistProjection.
     */
    private Cursor queryPlaylists(int uriType,
                                  Uri uri,
                                  String[] projection,
                                  String selection,
                                  String[] selectionArgs,
                                  String sortOrder) {

        boolean udoPlaylistsOnly = false;
        String excludePlaylistId = null;
        // Only the exact value "udo_only_true" turns on UDO-only mode, and only in that mode is
        // the exclude id parameter read.
        if ("udo_only_true".equals(uri.getQueryParameter("udo_only"))) {
           udoPlaylistsOnly = true;
           excludePlaylistId = uri.getQueryParameter("udo_playlist_exclude_id");
        }
        String[] smartPlaylistProjection = new String[] { "_id", "name" };

        // Filter URIs carry the playlist type and filter text in the path;
        // other URIs carry the playlist type and id.
        String filterType = null;
        String filterCriteria = null;
        long playlistId = -1;

        // A filter path with more than five segments holds the playlist type at index 4 and the
        // text at index 5; a shorter filter path holds only the text, so both kinds are searched.
        if (MediaProvider.isFilterable(uri)) {
            if (uri.getPathSegments().size() > 5) {
                filterType = getSegment(uri, 4, null);
                filterCriteria = getSegment(uri, 5, null);
            } else {
                filterCriteria = getSegment(uri, 4, null);
            }
        } else {
            filterType = getSegment(uri, 3, null);
            // A missing id segment gives -1, which means "all playlists". A non-numeric segment
            // throws NumberFormatException.
            playlistId = Long.parseLong(getSegment(uri, 4, "-1"));
        }

        Cursor smartPlaylistCursor = null;
        // A null type or "smart" includes the smart row, which is tagged so that merged rows can
        // be told apart.
        if ((filterType == null) || "smart".equals(filterType)) {
            smartPlaylistCursor = buildSmartPlaylistsCursor(smartPlaylistProjection, filterCriteria);
            smartPlaylistCursor = new ContentTypeAppendedCursor(smartPlaylistCursor, "type",
                    "vnd.android.cursor.item/vnd.amazonmp3.smartplaylist");
        }

        Cursor udoPlaylistCursor = null;
        if ((filterType == null) || "udo".equals(filterType)) {

            final HashMap<String, String> columnMap = PLAYLIST_COLUMN_MAP;
            // The UDO query always asks for _id and name. The UDO part runs for a null type or
            // "udo", so each playlist type outside these gives null here.
            projection = DbUtil.remapProjection(columnMap, smartPlaylistProjection);

            // Each added clause is paired with its argument: both are given first to their
            // helpers, so the placeholders and arguments keep the same relative order.
            if (playlistId != -1) {
                String idSelection = "_id=?";
                selection = DbUtil.applyBinaryOperator(idSelection, "AND", selection);
                String[] playlistIdArray = new String[] { String.valueOf(playlistId) };
                selectionArgs = DbUtil.mergeColumnArrays(playlistIdArray, selectionArgs);
            }

            // Add LIKE criteria for filterCriteria
            if (filterCriteria != null) {
                String criteria = null;
                // An empty filter adds no LIKE clause; a non-empty filter "mix" is bound as
                // "%mix%" against name.
                if (filterCriteria.length() != 0) {
                    criteria = "name LIKE ?";
                }
                if (criteria != null) {
                    selection = DbUtil.applyBinaryOperator(criteria, "AND", selection);
                    String[] criteriaArgs = new String[] { "%" + filterCriteria + "%" };
                    selectionArgs = DbUtil.mergeColumnArrays(criteriaArgs, selectionArgs);
                }
            }

            // update filter
            if (udoPlaylistsOnly && excludePlaylistId != null && excludePlaylistId.length() > 0) {
                // Applies only in UDO-only mode with a non-empty exclude id, leaving that playlist
                // out.
                String idSelection = "_id<>?";
                selection = DbUtil.applyBinaryOperator(idSelection, "AND", selection);
                String[] idArray = new String[]{ excludePlaylistId };
                selectionArgs = DbUtil.mergeColumnArrays(idArray, selectionArgs);
            }

            // This can come back as null, so it must be checked
            if (sortOrder == null) {
                sortOrder = "LOWER(name) COLLATE LOCALIZED ASC";
            }

            // A null result from MediaStore leaves udoPlaylistCursor null and skips both wrappers.
            udoPlaylistCursor = mContext.getContentResolver().query(BASE_PLAYLIST_URI, projection, selection, selectionArgs, sortOrder);
            if (udoPlaylistCursor != null) {
                udoPlaylistCursor = transformResultCursor(udoPlaylistCursor, columnMap);
                udoPlaylistCursor = new ContentTypeAppendedCursor(udoPlaylistCursor, "type",
                        "vnd.android.cursor.item/vnd.amazonmp3.udoplaylist");
            }

            // In UDO-only mode the smart row is dropped and the UDO cursor, possibly null, is
            // returned directly.
            if (udoPlaylistsOnly) {
                return udoPlaylistCursor;
            }
        }

        // Return null if both cursors are null
        if (smartPlaylistCursor == null && udoPlaylistCursor == null) {
            // When at least one part exists, SafeMergeCursor receives both entries, and one of
            // them may be null.
            return null;
        }

        // Otherwise merge the cursors
        return new SafeMergeCursor(new Cursor[] { smartPlaylistCursor, udoPlaylistCursor });
    }

    /**
     * The last path segment is the search text. It is lowercased with Locale.ROOT before being
     * placed in three filter URIs, and their results are interleaved into one five-column cursor.
     */
    private Cursor querySearch(Uri uri) {
        String searchString = uri.getLastPathSegment().toLowerCase(Locale.ROOT);
        // Each single quote is doubled before the text becomes a path segment of the filter URIs.
        searchString = searchString.replace("'", "''");
        final String limitParam = uri.getQueryParameter("limit");
        // Defaults to 30 rows; a missing or non-numeric limit parameter keeps the default.
        int limit = 30;
        if (limitParam != null) {
            try {
                limit = Integer.parseInt(limitParam);
            } catch (NumberFormatException e) {
                // keep the default limit
            }
        }

        // Build queries
        Uri trackUri = Uri.parse("content://"
                + MediaProvider.AUTHORITY + "/library/local/filter/tracks/" + searchString + "?restrictFields=1");
        // restrictFields=1 narrows each filter: tracks search title and artist, albums search
        // album only, and artists search artist.
        Uri artistUri = Uri.parse("content://"
                + MediaProvider.AUTHORITY + "/library/local/filter/artists/" + searchString + "?restrictFields=1");
        Uri albumUri = Uri.parse("content://"
                + MediaProvider.AUTHORITY + "/library/local/filter/albums/" + searchString + "?restrictFields=1");

        String[] trackProjection = {"title", "artist", "album_id", "album_art_id"};
        // The artist row fills both name and artist from the artist name, and both id and artid
        // from the artist _id, so it matches the five output columns.
        String[] artistProjection = {"name", "name", "_id", "_id"};
        String[] albumProjection = {"title", "artist", "_id", "album_art_id"};

        // Execute queries
        Cursor trackCursor = query(trackUri, trackProjection, null, null, null);
        Cursor artistCursor = query(artistUri, artistProjection, null, null, null);
        Cursor albumCursor = query(albumUri, albumProjection, null, null, null);

        // Process the projections
        int[] trackIndexes = DbUtil.getIndexesFromProjection(trackCursor, trackProjection);
        int[] artistIndexes = DbUtil.getIndexesFromProjection(artistCursor, artistProjection);
        int[] albumIndexes = DbUtil.getIndexesFromProjection(albumCursor, albumProjection);

        // A null or empty cursor takes that source out of the interleave from the start.
        boolean add = (trackCursor != null) && trackCursor.moveToFirst();
        boolean add2 = (artistCursor != null) && artistCursor.moveToFirst();
        boolean add3 = (albumCursor != null) && albumCursor.moveToFirst();

        final MatrixCursor searchCursor = new MatrixCursor(new String[] {
                "type",
                "name",
                "artist",
                "id",
                "artid"
        });

        int total = 0;
        // Each round takes at most one row from each live source in track, artist, album order.
        // The limit is checked only before each round, so with limit 31 and three full sources the
        // result has 33 rows.
        while (total < limit && (add || add2 || add3)) {
            if (add) {
                add = addQueryRow(searchCursor, trackCursor, trackIndexes, "track");
                total++;
            }
            if (add2) {
                add2 = addQueryRow(searchCursor, artistCursor, artistIndexes, "artist");
                total++;
            }
            if (add3) {
                add3 = addQueryRow(searchCursor, albumCursor, albumIndexes, "album");
                total++;
            }
        }

        // The three source cursors are closed here; searchCursor is a MatrixCursor holding copies
        // of the row values.
        DbUtil.closeCursor(trackCursor);
        DbUtil.closeCursor(artistCursor);
        DbUtil.closeCursor(albumCursor);

        return searchCursor;
    }

    /**
     * The fifth path segment must be the smart playlist id. Only RECENTLY_ADDED_SMART_PLAYLIST_ID
     * is accepted.
     */
    private Cursor querySmartPlaylistTracks(int uriType,
                                            Uri uri,
                                            String[] projection,
                                            String selection,
                                            String[] selectionArgs,
                                            String sortOrder) {

        List<String> uriSegments = uri.getPathSegments();
        // A non-numeric segment throws NumberFormatException.
        long playlistId = Long.parseLong(uriSegments.get(4));

        Cursor cursor = null;

        if (playlistId == RECENTLY_ADDED_SMART_PLAYLIST_ID) {
            // SQLite's strftime('%s', ...) gives seconds since the epoch, and this clause keeps
            // tracks modified in the last 90 days. The caller's selection is replaced, not
            // combined, while selectionArgs are still passed on.
            final String recentlyAddedTimestampSelection =
                  "date_modified > strftime('%s', 'now', '-90 days')";
            selection = recentlyAddedTimestampSelection;

            if (sortOrder == null) {
                sortOrder = "date_modified DESC";
            }

            // This will handle all filtering, so just call the normal tracks query
            uri = MediaProvider.Tracks.getContentUri(MediaProvider.getSource(uri));
            // The query is re-targeted to the same source's tracks URI with matcher code 1, so
            // queryTracks applies its music-only filter and its MIME type exclusions.
            uriType = 1;
            cursor = queryTracks(uriType, uri, projection, selection, selectionArgs, sortOrder);
        } else {
            // Any other id throws IllegalArgumentException, so new smart playlists need a branch
            // here and a row in buildSmartPlaylistsCursor.
            throw new IllegalArgumentException("Unknown smart playlist: " + playlistId);
        }

        return cursor;
    }

    /**
     * Code 2 addresses one track by id, code 5 lists an album's tracks, code 9 lists an artist's
     * tracks, and the other track codes use the whole table. Every path limits rows to music.
     */
    private Cursor queryTracks(int uriType,
                               Uri uri,
                               String[] projection,
                               String selection,
                               String[] selectionArgs,
                               String sortOrder) {

        // Runs before the filter branch, so filter URIs also receive the is_music clause in their
        // selection.
        selection = DbUtil.applyBinaryOperator("is_music!=0", "AND", selection);
        if (MediaProvider.isFilterable(uri)) {
            return filter(uri, projection, selection, selectionArgs, sortOrder);
        }

        projection = transformTrackProjection(projection);

        Uri trackUri = BASE_TRACK_URI;

        switch (uriType) {
            // The fourth path segment is the track id, and it is appended to the MediaStore media
            // URI.
            case 2: {
                List<String> pathSegments = uri.getPathSegments();
                String trackId = pathSegments.get(3);
                trackUri = trackUri.buildUpon().appendPath(trackId).build();
                break;
            }
            // Album listings default to track order, so the album plays in sequence.
            case 5: {
                List<String> pathSegments = uri.getPathSegments();
                String albumId = pathSegments.get(3);

                String albumIdClause = "album_id=?";
                String albumIdArg[] = new String[] { albumId };

                selection = DbUtil.applyBinaryOperator(albumIdClause, "AND", selection);
                selectionArgs = DbUtil.mergeColumnArrays(albumIdArg, selectionArgs);

                if (sortOrder == null) {
                    sortOrder = "track asc";
                }
                break;
            }
            // Filters by the fourth path segment as artist_id and keeps the default title_key
            // order.
            case 9: {
                List<String> pathSegments = uri.getPathSegments();
                String artistId = pathSegments.get(3);

                String artistIdClause = "artist_id=?";
                String artistIdArg[] = new String[] { artistId };

                selection = DbUtil.applyBinaryOperator(artistIdClause, "AND", selection);
                selectionArgs = DbUtil.mergeColumnArrays(artistIdArg, selectionArgs);
                break;
            }
        }

        // Exclude all unsupported mime-types.
        Set<String> unsupportedMimeTypes = MimeTypeUtil.getUnsupportedTypes();
        // With no unsupported types, no MIME clause is added at all, which avoids an empty NOT IN
        // list.
        if (unsupportedMimeTypes.size() > 0) {
            final int numMimeTypes = unsupportedMimeTypes.size();
            String[] unsupportedMimeTypesStrings = new String[numMimeTypes];
            int i = 0;
            // One placeholder is written per type, so two types give "mime_type NOT IN (?,?)" with
            // their values in the argument array in the same order.
            StringBuilder extraSelection = new StringBuilder(MediaStore.Audio.Media.MIME_TYPE)
                                                            .append(" NOT IN (");
            for (String s: unsupportedMimeTypes) {
                if (i > 0) {
                    extraSelection.append(',');
                }
                extraSelection.append('?');
                unsupportedMimeTypesStrings[i] = s;
                i++;
            }

            selection = DbUtil.applyBinaryOperator(extraSelection.append(')').toString(),
                                                   "AND",
                                                   selection);
            selectionArgs = DbUtil.mergeColumnArrays(unsupportedMimeTypesStrings, selectionArgs);
        }

        // The default title_key sort applies unless the caller or the album case has already set
        // an order.
        if (sortOrder == null) {
            sortOrder = "title_key asc";
        }

        Cursor cursor = mContext.getContentResolver().query(trackUri, projection, selection, selectionArgs, sortOrder);
        if (cursor == null) {
            return null;
        }

        // Checked again before wrapping so that the column map used to read results matches the
        // one used to remap the projection.
        updateTrackColumnMapIfNecessary();
        return transformResultCursor(cursor, TRACK_COLUMN_MAP);
    }

    /**
     * Handles queries for tracks in UDO playlist. We use the Members table as a pass through to
     * the UDO format.
     *
     * @param uri URI of the playlist
     * @param projection the columns to be retrieved from the provider
     * @param selection filtering criteria
     * @param selectedArgs selection parameters
     * @param sortOrder sort order of the result.
     * @return Cursor for the playlist tracks.
     */
    private Cursor queryUdoPlaylistTracks(int uriType,
                                          Uri uri,
                                          String[] projection,
                                          String selection,
                                          String[] selectedArgs,
                                          String sortOrder) {

        // Translate the projection from UDO to columns supported by Playlist Members
        projection = transformPlaylistTrackProjection(projection);

        // The fifth path segment is the playlist id, and it selects that playlist's MediaStore
        // members table.
        List<String> pathSegments = uri.getPathSegments();
        long playlistId = Long.parseLong(pathSegments.get(4));

        Uri contentUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);

        // If the URI is for a specific track, append the ID to the WHERE clause
        if (pathSegments.size() == 7) {
            // A seven-segment path ends with a track id. Here the clause and argument are appended
            // after the caller's, which keeps their placeholders in order.
            String trackId = uri.getLastPathSegment();
            String trackSelection = "_id=?";
            selection = DbUtil.applyBinaryOperator(selection, "AND", trackSelection);

            String[] trackSelectionArgs = new String[] { trackId };
            selectedArgs = DbUtil.mergeColumnArrays(selectedArgs, trackSelectionArgs);
        }

        if (sortOrder == null) {
            sortOrder = MediaStore.Audio.Playlists.Members.PLAY_ORDER + " ASC";
        }

        /*
         * UDO and play_order mean the same thing here, so replace the udo column name in the
         * selection with the Android play_order column.
         */
        if (selection != null) {
            // Only "udo" with a space on each side is replaced, and the leading space lets a
            // selection that starts with udo match. For example, "udo >= ?" becomes "play_order >=
            // ?", but "udo>=?" is left as is.
            selection = (" " + selection).replace(" udo ", " " + MediaStore.Audio.Playlists.Members.PLAY_ORDER + " ");
        }

        Cursor cursor = mContext.getContentResolver().query(contentUri, projection, selection, selectedArgs, sortOrder);
        if (cursor == null) {
            return null;
        }

        // PLAYLIST_TRACK_COLUMN_MAP lets transformResultCursor add AlbumArtIdCursor using the
        // album and album_artist columns.
        return transformResultCursor(cursor, PLAYLIST_TRACK_COLUMN_MAP);
    }

    /**
     * Translates a UDO playlist URI to Android URI
     *
     * @param uri UDO playlist URI
     * @return URI of Android playlist
     */
    private static Uri toMediaStorePlaylistUri(Uri uri) {
        // The last path segment must be a numeric playlist id, otherwise NumberFormatException is
        // thrown.
        long playlistId = Long.parseLong(uri.getLastPathSegment());
        return ContentUris.withAppendedId(MediaStore.Audio.Playlists.getContentUri("external"), playlistId);
    }

    /**
     * Translates track attributes of a UDO playlist to Android playlist track attributes
     *
     * @param values UDO playlist track attributes
     * @return the translated Android playlist track attributes
     */
    private static ContentValues toMediaStoreUdoPlaylistTrackContentValues(ContentValues values) {
        // Only track_luid and udo are copied; any other keys in values are ignored.
        ContentValues newValues = new ContentValues();
        // getAsLong and getAsInteger return boxed values, so a missing key fails with a
        // NullPointerException on unboxing.
        long trackLuid = values.getAsLong("track_luid");
        int udo = values.getAsInteger("udo");

        newValues.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, trackLuid);
        newValues.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, udo);

        return newValues;
    }

    /**
     * A null projection passes through unchanged. Adding columns goes through a HashSet, which can
     * reorder them, so callers must look up result columns by name.
     */
    private String[] transformAlbumProjection(String[] projection) {
        if (projection != null) {
            /* The album art id column is not backed by the database and is only computed
             * through the Cursor interface, so the title and artist columns are added to the
             * projection if the album art id is. */
            final HashSet<String> projectionSet = new HashSet<String>(Arrays.asList(projection));
            // title and artist are the album-side keys that AlbumArtIdCursor reads for album rows.
            if (projectionSet.contains("album_art_id")) {
                projectionSet.add("title");
                projectionSet.add("artist");
                projection = projectionSet.toArray(new String[projectionSet.size()]);
            }

            // The remap runs whether or not album_art_id was requested.
            projection = DbUtil.remapProjection(ALBUM_COLUMN_MAP, projection);
        }
        return projection;
    }

    /**
     * Translate the projection from UDO to columns supported by Playlist Members.
     *
     * @param projection the UDO projection
     * @return the transformed projection
     */
    private String[] transformPlaylistTrackProjection(String[] projection) {
        // The projection must not be null, since Arrays.asList(null) throws. When album_art_id is
        // requested, the HashSet can reorder the requested columns.
        final HashSet<String> projectionSet = new HashSet<String>(Arrays.asList(projection));
        if (projectionSet.contains("album_art_id")) {
            projectionSet.add("album");
            projectionSet.add("album_artist");
            projection = projectionSet.toArray(new String[projectionSet.size()]);
        }
        return DbUtil.remapProjection(PLAYLIST_TRACK_COLUMN_MAP, projection);
    }

    /**
     * Translate the result cursor from framework columns to UDO columns
     *
     * @param cursor the cursor with framework columns
     * @param columnMap the column map between the UDO columns and the framework columns
     * @return cursor compatible with the UDO interface
     */
    private Cursor transformResultCursor(Cursor cursor, HashMap<String, String> columnMap){
        // Null passes through, so callers that already checked for null can still call this
        // without effect.
        if (cursor == null) {
            return null;
        }

        // The mapped cursor exposes the caller-facing names, and AlbumArtIdCursor then looks up
        // album, album_artist, title and artist by those names.
        Cursor newCursor = new ColumnMappedCursor(cursor, columnMap);
        // The checks use reference equality, so only the static maps themselves, not equal copies,
        // choose a wrapper.
        boolean trackCursor = columnMap == TRACK_COLUMN_MAP;
        boolean playlistTrackCursor = columnMap == PLAYLIST_TRACK_COLUMN_MAP;
        boolean albumCursor = columnMap == ALBUM_COLUMN_MAP;

        // Track and playlist-track rows hash album plus album_artist, which resolves to either a
        // real album_artist column or the artist column, depending on the runtime check.
        if ((trackCursor || playlistTrackCursor) && newCursor.getColumnIndex("album_art_id") != -1) {
            newCursor = new LocalMediaSource.AlbumArtIdCursor(newCursor, "album", "album_artist");
        } else if (albumCursor && newCursor.getColumnIndex("album_art_id") != -1) {
            newCursor = new LocalMediaSource.AlbumArtIdCursor(newCursor, "title", "artist");
        }
        return newCursor;
    }

    /**
     * Translates the UDO track projection to framework columns and adds the album and
     * album artist columns if the album art id is requested
     *
     * @param projection the UDO projection
     * @return the transformed projection
     */
    private String[] transformTrackProjection(String[] projection) {
        /* The album art id column is not backed by the database and is only computed
         * through the Cursor interface, so the album and album artist columns are added to
         * the projection if the album art id is. */
        final HashSet<String> projectionSet = new HashSet<String>(Arrays.asList(projection));
        // The projection must not be null. Adding album and album_artist makes sure
        // AlbumArtIdCursor's constructor finds both columns on the result.
        if (projectionSet.contains("album_art_id")) {
            projectionSet.add("album");
            projectionSet.add("album_artist");
            projection = projectionSet.toArray(new String[projectionSet.size()]);
        }

        // Must run before remapProjection so that album_artist maps to the right MediaStore
        // column.
        updateTrackColumnMapIfNecessary();
        return DbUtil.remapProjection(TRACK_COLUMN_MAP, projection);
    }

    /**
     * Checks once whether the MediaStore exposes an album_artist column and, if it does,
     * maps the album_artist track column to it.
     */
    private static void updateTrackColumnMapIfNecessary() {
        // The flag stays false when the probe query returned null, so the check is retried on the
        // next call.
        if (sUpdatedTrackColumnMap) {
            return;
        }

        Cursor cursor = null;
        try {
            // Uses the application context rather than mContext, because this method is static and
            // may run before any instance is registered.
            cursor = AmazonApplication.getContext()
                                      .getContentResolver()
                                      .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                             new String[]{ "album_artist" },
                                             null,
                                             null,
                                             null);

            // A MediaStore without the column may instead throw SQLiteException, which the catch
            // below treats as "checked, column absent".
            if (cursor != null) {
                // only set this member to true if the query completed successfully
                sUpdatedTrackColumnMap = true;

                boolean albumArtistColumnExists = cursor.getColumnIndex("album_artist") != -1;

                if (albumArtistColumnExists) {
                    Log.debug(TAG, "album_artist column exists");
                    // Changes the shared static map for every instance, so queries from then on
                    // read the real album_artist column.
                    TRACK_COLUMN_MAP.put("album_artist", "album_artist");
                }
            }
        } catch (SQLiteException e) {
            Log.debug(TAG, "album_artist column doesn't exist");
            // Marks the check as done so that the failing probe is not repeated on every track
            // query.
            sUpdatedTrackColumnMap = true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Update UDO playlist
     *
     * @param uri The playlist URI
     * @param values The playlist values to be updated
     * @return Total number of playlists updated
     */
    private int updateUdoPlaylist(Uri uri, ContentValues values) {
        // Can only update UDO playlists
        List<String> pathSegments = uri.getPathSegments();
        // The fourth path segment must be "udo" and the last segment is the playlist id; otherwise
        // IllegalArgumentException is thrown.
        if (!pathSegments.get(3).equals("udo")) {
            throw new IllegalArgumentException("Only UDO playlists can be deleted");
        }
        String playlistId = uri.getLastPathSegment();

        // Keys in values are converted through PLAYLIST_COLUMN_MAP before the update, so callers
        // pass provider names such as name.
        values = DbUtil.remapContentValues(PLAYLIST_COLUMN_MAP, values);
        final Uri updateUri = MediaStore.Audio.Playlists.getContentUri("external");
        // The id is a bound argument; a non-numeric id matches no row and returns 0.
        int updateCount = mContext.getContentResolver().update(updateUri,
                                                                values,
                                                                MediaStore.Audio.Playlists._ID + "=?",
                                                                new String[]{ playlistId });

        // Observers of the caller's UDO URI are notified only when a row changed.
        if (updateCount > 0) {
            mContext.getContentResolver().notifyChange(uri, null);
        }
        return updateCount;
    }

    /**
     * Only matcher code 14 (tracks added to a UDO playlist) is supported; any other code throws
     * UnsupportedOperationException.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        switch (DefaultUriMatcher.match(uri)) {
            case 14:
                return addTracksToUdoPlaylist(uri, values);
        }

        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * Code 14 deletes a playlist and code 17 deletes one track from a playlist. The caller's
     * selection arguments are not used on either path.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        switch (DefaultUriMatcher.match(uri)) {
            case 14:
                return deleteUdoPlaylist(uri);

            case 17:
                return deleteUdoPlaylistTrack(uri);
        }

        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * Code 11 creates a playlist and code 14 adds a single track to one; every other code throws.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (DefaultUriMatcher.match(uri)) {
            case 11:
                return createUdoPlaylist(uri, values);

            case 14:
                return addTrackToUdoPlaylist(uri, values);
        }

        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * Must run before any query or write, because every instance method uses the stored context's
     * ContentResolver.
     */
    @Override
    public void onRegistered(Context context) {
        mContext = context;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        Cursor cursor = null;
        // The matcher code both selects the helper and is passed on so that the helper can tell
        // apart the URI forms it shares.
        int uriType = DefaultUriMatcher.match(uri);
        switch (uriType) {
            case 1:
            case 2:
            case 5:
            case 9:
            case 26:
                cursor = queryTracks(uriType, uri, projection, selection, selectionArgs, sortOrder);
                break;

            case 3:
            case 4:
            case 10:
            case 27:
                cursor = queryAlbums(uriType, uri, projection, selection, selectionArgs, sortOrder);
                break;

            case 7:
            case 8:
                cursor = queryArtists(uriType, uri, projection, selection, selectionArgs, sortOrder);
                break;

            case 24:
            case 25:
                cursor = queryGenres(uriType, uri, projection, selection, selectionArgs, sortOrder);
                break;

            // Codes 11, 13 and 14 all go to queryPlaylists, which reads the playlist type and id
            // from path positions rather than from the code.
            case 11:
            case 13:
            case 14:
                cursor = queryPlaylists(uriType, uri, projection, selection, selectionArgs, sortOrder);
                break;

            case 16:
            case 17:
                cursor = queryUdoPlaylistTracks(uriType, uri, projection, selection, selectionArgs, sortOrder);
                break;

            case 15:
                cursor = querySmartPlaylistTracks(uriType, uri, projection, selection, selectionArgs, sortOrder);
                break;

            // Search ignores the caller's projection, selection and sort order and always returns
            // its fixed five columns.
            case 21:
                cursor = querySearch(uri);
                break;

            default:
                // Unrecognized URIs fail loudly instead of returning an empty cursor.
                throw new IllegalArgumentException("Invalid content URI for LocalMediaSource: "
                                                   + uri.toString());
        }
        return cursor;
    }

    /**
     * Only code 14 updates a UDO playlist, and selection and selectionArgs are not used; any other
     * code throws UnsupportedOperationException.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        switch (DefaultUriMatcher.match(uri)) {
            case 14:
                return updateUdoPlaylist(uri, values);
        }

        throw new UnsupportedOperationException("Not implemented");
    }
}
