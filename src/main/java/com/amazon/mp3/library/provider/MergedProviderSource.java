package com.amazon.mp3.library.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.db.ColumnMappedCursor;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabaseUtil;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.util.DbUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handles merged queries.
 */
public class MergedProviderSource implements ProviderSource {
    /** Context instance. */
    Context mContext;

    /** {@inheritDoc} */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        throw new UnsupportedOperationException("BulkInsert not available for merged URI");
    }

    /** {@inheritDoc} */
    @Override
    public int delete(Uri uri, String arg1, String[] arg2) throws SQLException {
        throw new UnsupportedOperationException("Delete not available for merged URI");
    }

    /** {@inheritDoc} */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Insert not available for merged URI");
    }

    /** {@inheritDoc} */
    @Override
    public synchronized void onRegistered(Context context) {
        mContext = context;
    }

    /** {@inheritDoc} */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only these match codes are served; any other URI yields a null cursor rather than an
        // exception.
        final int matchCode = DefaultUriMatcher.match(uri);
        Cursor cursor = null;

        switch (matchCode) {
            case 2:
                cursor = queryTrack(uri, projection, selection, selectionArgs, sortOrder);
                break;

            case 1:
                cursor = queryTracks(uri, projection, selection, selectionArgs, sortOrder);
                break;

            case 4:
                cursor = queryAlbum(uri, projection, selection, selectionArgs, sortOrder);
                break;

            case 8:
                cursor = queryArtist(uri, projection, selection, selectionArgs, sortOrder);
                break;

            case 25:
                cursor = queryGenre(uri, projection, selection, selectionArgs, sortOrder);
                break;

            case 7:
                cursor = queryAlbumArtists(uri, projection, selection, selectionArgs, sortOrder);
                break;

            case 3:
                cursor = queryAlbums(uri, projection, selection, selectionArgs, sortOrder);
                break;

            default:
                break;
        }

        return cursor;
    }

    /** {@inheritDoc} */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Update not available for merged URI");
    }

    /**
     * Queries for a single track record.
     *
     * This method will go through every source and will return the first source it finds the
     * item for, respecting the source order set on the URI object.
     *
     * @param uri URI containing track information.
     * @param projection Projection.
     * @param selection WHERE statement.
     * @param selectionArgs Binding arguments.
     * @param sortOrder Optional sort order (ORDER BY statement).
     *
     * @return Cursor with requested information.
     */
    private Cursor queryTrack(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("Track LEFT OUTER JOIN LocalTrackUri ON Track.luid=LocalTrackUri.track_luid");

        final List<String> path = uri.getPathSegments();
        final String trackMatchHash = path.get(3);

        String sqlWhere = DbUtil.applyBinaryOperator("source=?", "AND",
                                                     DbUtil.applyBinaryOperator("match_hash=?",
                                                                                "AND", selection));

        if (sortOrder == null) {
            sortOrder = "track_num ASC";
        }

        // The preferred source comes first, so the first source holding the track decides which
        // copy is returned; the rest are only fallbacks.
        final int[] sorted = getOrderedSources(uri);
        for (int i = 0; i < sorted.length; i++) {
            // Bind order must follow the placeholders in sqlWhere: source first, then match_hash,
            // then the caller's own arguments.
            final String[] requestArgs = DbUtil.mergeColumnArrays(new String[] {Integer.toString(sorted[i]), trackMatchHash},
            											          selectionArgs);

            // The limit of "1" means a match returns exactly one row, so the count check below is
            // the test for "found in this source".
            final Cursor cursor = builder.query(getDb(), projection, sqlWhere, requestArgs, null, null, sortOrder, "1");

            if ((cursor != null) && (cursor.getCount() == 1)) {
                return cursor;
            }
            // Cursors from sources that missed are closed here, because only the returned cursor
            // passes to the caller.
            DbUtil.closeCursor(cursor);
        }

        // Null when no source has the track; query() passes this through unchanged.
        return null;
    }

    /**
     * Queries albums grouped by album ID, optionally restricted to a filter
     * taken from the URI.
     *
     * @param uri URI containing track information.
     * @param projection Projection.
     * @param selection WHERE statement.
     * @param selectionArgs Binding arguments.
     * @param sortOrder Optional sort order (ORDER BY statement).
     *
     * @return Cursor with requested results.
     */
    private Cursor queryAlbums(final Uri uri, final String[] projection, String selection, final String[] selectionArgs,
            final String sortOrder) {

        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setProjectionMap(CirrusMediaSource.ALBUMS_MAP);
        builder.setTables("Track");

        final List<String> path = uri.getPathSegments();
        String filter = "";
        // A filter is read only when the URI has exactly five path segments; '*' becomes the SQL
        // LIKE wildcard '%'.
        if ((path != null) && (path.size() == 5)) {
            filter = path.get(4);
            filter = filter.replace('*', '%');
        }
        // One extra column is appended so each grouped row reports a single source; min(source)
        // picks the lowest source id among the merged rows.
        final String[] proj = Arrays.copyOf(projection, projection.length + 1);
        proj[projection.length] = "min(source) as source";

        String orderBy = sortOrder;

        final String restrictFields = uri.getQueryParameter("restrictFields");
        // The filter and the default album sort are applied only when restrictFields is "1";
        // otherwise the filter is ignored.
        if ("1".equals(restrictFields)) {
            final String[] likeClauseAndSortOrder2 = DbUtil.buildLikeCriteriaAndSortOrderForFilter(filter, new String[] {
                "album", "album_artist" });

            if (orderBy == null) {
                orderBy = "LOWER(sort_album)";
            }

            if (selection == null) {
                selection = likeClauseAndSortOrder2[0];
            } else {
                // The caller's selection is wrapped in parentheses so an OR inside it cannot
                // escape the AND with the LIKE clause.
                selection = DbUtil.applyBinaryOperator(likeClauseAndSortOrder2[0], "AND ", "(" + selection + ")");
            }

        }

        // Grouping by album_id folds the same album from several sources into one row.
        final Cursor cursor = builder.query(getDb(), proj, selection, selectionArgs, "album_id", null,
                                            orderBy);
        if (cursor == null) {
            return null;
        }

        return new ColumnMappedCursor(cursor, CirrusMediaSource.ALBUMS_MAP);
    }

    /**
     * Queries an album and consolidates results, based on the source preference.
     *
     * This method will go through every source and will return the first source it finds the
     * item with a positive track count for, respecting the source order set on the URI object.
     *
     * @param uri URI containing track information.
     * @param projection Projection.
     * @param selection WHERE statement.
     * @param selectionArgs Binding arguments.
     * @param sortOrder Optional sort order (ORDER BY statement).
     *
     * @return Cursor with results from the source the user has expressed preference for first.
     */
    private Cursor queryAlbum(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final int[] sorted = getOrderedSources(uri);
        final String albumId = uri.getLastPathSegment();

        String[] requestedFields;
        // track_count is always requested because it decides whether a source's copy of the album
        // counts.
        requestedFields = DbUtil.mergeColumnArrays(projection, new String[] {"track_count"});

        for (int i = 0; i < sorted.length; i++) {
            final Uri albumUri = MediaProvider.Albums.getContentUri(MediaProvider.CirrusBaseColumns.Source.convertToSourceId(sorted[i]),
                    Long.parseLong(albumId));
            final Cursor cursor = MediaProvider.getInstance().query(albumUri, requestedFields, selection, selectionArgs,
                                                                    sortOrder);
            if ((cursor != null) && (cursor.getCount() == 1) && cursor.moveToFirst()) {
                final long count = cursor.getLong(cursor.getColumnIndex("track_count"));
                // An album row with no tracks in this source is skipped, so the next source in
                // order is tried.
                if (count > 0) {
                    // The cursor is stepped back before the first row so the caller can iterate it
                    // from the start with moveToNext().
                    cursor.move(-1);
                    return cursor;
                }
            }
            DbUtil.closeCursor(cursor);
        }

        return null;
    }

    /**
     * Queries an artist and consolidates results, based on the source preference.
     *
     * This method will go through every source and will return the first source it finds the
     * item for, respecting the source order set on the URI object.
     *
     * @param uri URI containing track information.
     * @param projection Projection.
     * @param selection WHERE statement.
     * @param selectionArgs Binding arguments.
     * @param sortOrder Optional sort order (ORDER BY statement).
     *
     * @return Cursor with results from the source the user has expressed preference for first.
     */
    private Cursor queryArtist(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final int[] sorted = getOrderedSources(uri);
        final String artistId = uri.getLastPathSegment();

        for (int i = 0; i < sorted.length; i++) {
            final Uri artistUri = MediaProvider.Artists.getContentUri(MediaProvider.CirrusBaseColumns.Source.convertToSourceId(sorted[i]),
                    Long.parseLong(artistId));
            final Cursor cursor = MediaProvider.getInstance().query(artistUri, projection, selection, selectionArgs,
                                                                    sortOrder);
            // Only a result of exactly one row counts as a match; zero or several rows fall
            // through to the next source.
            if ((cursor != null) && (cursor.getCount() == 1)) {
                return cursor;
            }
            DbUtil.closeCursor(cursor);
        }

        return null;
    }

    private Cursor queryGenre(Uri uri, String[] projection, String selection, String[] selectionArgs, String orderBy) {
        final int[] sorted = getOrderedSources(uri);
        final String genreId = uri.getLastPathSegment();

        for (int i = 0; i < sorted.length; i++) {
            final Uri genreUri = MediaProvider.Genres.getContentUri(MediaProvider.CirrusBaseColumns.Source.convertToSourceId(sorted[i]),
                    Long.parseLong(genreId));
            final Cursor cursor = MediaProvider.getInstance().query(genreUri, projection, selection, selectionArgs,
                                                                    orderBy);
            // As with artists, a source must return exactly one genre row to be chosen.
            if ((cursor != null) && (cursor.getCount() == 1)) {
                return cursor;
            }
            DbUtil.closeCursor(cursor);
        }

        return null;
    }

    private Cursor queryAlbumArtists(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // The caller's projection and sort order are not used here; queryArtistsBase fixes both
        // the columns and the order.
        return queryArtistsBase(uri, selection, selectionArgs, constructAlbumArtistQueryString(uri, selection));
    }

    private String constructAlbumArtistQueryString(Uri uri, String selection) {

        // The album-artist columns are aliased to the artist map names so the outer artist query
        // can read them like ordinary artist rows.
        final List<String> extraFields = new ArrayList<String>(Arrays.asList(new String[] {
                "album_artist_id as " + CirrusMediaSource.ARTISTS_MAP.get("_id"),
                "album_artist as " + CirrusMediaSource.ARTISTS_MAP.get("name"),
                "sort_album_artist as " + CirrusMediaSource.ARTISTS_MAP.get("sort_name") }));

        return constructArtistQueryString(uri, selection, extraFields, "album_artist_id", "album_artist");
    }

    /*
     * Builds the track subquery used by the artist queries, restricted to the
     * optional filter from the URI and the given selection.
     */
    private String constructArtistQueryString(Uri uri, String selection, List<String> extraArtistFields, String idField,
            String filterField) {
        final List<String> fields = new ArrayList<String>(Arrays.asList(new String[] {
                "source", "download_state", "_id",
                "album_id", "marketplace" }));
        fields.addAll(extraArtistFields);
        String filter = "";

        final boolean isFilter = MediaProvider.isFilterable(uri);
        final List<String> path = uri.getPathSegments();
        // The filter applies only to filterable URIs with exactly five path segments; in every
        // other case the subquery is unfiltered.
        if (!isFilter || (path == null) || (path.size() != 5)) {
            filter = "";
        } else {
            filter = path.get(4);
            filter = filter.replace('*', '%');
        }

        String where = "";

        if (!"".equals(filter)) {
            final String[] likeClauseAndSortOrder = DbUtil.buildLikeCriteriaAndSortOrderForFilter(filter,
                    new String[] { filterField });
            where = DbUtil.applyBinaryOperator(where, " AND ", likeClauseAndSortOrder[0]);
        }

        where = DbUtil.applyBinaryOperator(where, " AND ", selection);

        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("Track");
        return qb.buildQuery(fields.toArray(new String[fields.size()]), where, null, null, null, null, null);
    }

    private Cursor queryTracks(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("Track");
        String groupBy = "match_hash";
        String skipProtected = null;
        // As with albums, min(source) gives each row grouped by match_hash one representative
        // source.
        final String[] proj = Arrays.copyOf(projection, projection.length + 1);
        proj[projection.length] = "MIN(source) as source";

        final List<String> path = uri.getPathSegments();
        // Filter by arbitrary string?
        if (path.size() > 4) {
            // Quotes are doubled so the filter stays inside the SQL string literal
            final String filter = path.get(4).replace("'", "''");
            selection = DbUtil.applyBinaryOperator(
                    DbUtil.applyBinaryOperator("artist LIKE '%" + filter + "%'", "OR",
                            "album LIKE '%" + filter + "%'"),
                    "OR",
                    "title LIKE '%" + filter + "%'");
        }

        return qb.query(CirrusDatabase.getReadOnlyDatabase(mContext), proj, selection, selectionArgs, groupBy,
                        skipProtected, sortOrder);
    }

    private Cursor queryArtistsBase(Uri uri, String selection, String[] selectionArgs, String subQuery) {
        String collateString;
        // Localized collation is used only where the capabilities report support for it; otherwise
        // plain ascending order is used.
        if (AmazonApplication.getCapabilities().supportsLocalizedCollation()) {
            collateString = " COLLATE LOCALIZED ASC";
        } else {
            collateString = " ASC";
        }
        final String sql = "select " + CirrusMediaSource.ARTISTS_MAP.get("_id") + ", "
                + CirrusMediaSource.ARTISTS_MAP.get("name") + ", "
                + CirrusMediaSource.ARTISTS_MAP.get("sort_name")
                + ", count(distinct _id), count(distinct album_id), max(download_state), marketplace, min(source) as source "
                + "from ( " + subQuery + ") group by " + CirrusMediaSource.ARTISTS_MAP.get("_id")
                + " order by " + CirrusMediaSource.ARTISTS_MAP.get("sort_name") + collateString + ", "
                + CirrusMediaSource.ARTISTS_MAP.get("name") + collateString;
        final SQLiteDatabase db = CirrusDatabase.getWritableDatabase(mContext);

        // selectionArgs bind to the placeholders inside the subquery, since the outer query adds
        // none of its own.
        final Cursor cursor = db.rawQuery(sql, selectionArgs);
        if (cursor == null) {
            return null;
        }
        return new ColumnMappedCursor(cursor, CirrusMediaSource.ARTISTS_MAP);
    }

    private synchronized SQLiteDatabase getDb() {
        return CirrusDatabase.getWritableDatabase(mContext);
    }

    /**
     * Returns all sources as an array, starting with the last source set on the URI.
     *
     * @param uri URI object to extract source information from.
     *
     * @return Array of sources to check against the query.
     */
    private int[] getOrderedSources(final Uri uri) {
        // Load store priority list.
        final int lastSource = CirrusDatabaseUtil.getLastSource(uri);

        int index = 0;
        // The array has one slot per source; this assumes lastSource is in ALL_SOURCES, otherwise
        // the loop writes one element past the end.
        final int[] sorted = new int[MediaProvider.CirrusBaseColumns.Source.ALL_SOURCES.size()];

        // The source last set on the URI is tried first; the remaining sources keep their
        // ALL_SOURCES order.
        sorted[index++] = lastSource;
        for (final int source : MediaProvider.CirrusBaseColumns.Source.ALL_SOURCES) {
            if (source != lastSource) {
                sorted[index++] = source;
            }
        }

        return sorted;
    }
}
