/*
 * Caches and queries facts from the Cirrus database: track counts per source, and AccessTime rows
 * keyed by the hash of a content URI. Each track count starts at -1, meaning not yet counted.
 * getPersistedTrackCount runs a COUNT query and hands the result to updateCachedTrackCount, which
 * stores it and pushes a has-tracks flag to account storage or settings. getLastSource loads the
 * AccessTime table into a static map on first use, and queries one row when a miss may be due to a
 * partial cache. getSelectionArgForSource maps the two source names to the values stored in the
 * source column.
 */
package com.amazon.mp3.library.provider.source.cirrus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.details.AccountDetailStorage;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.Profiler;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.MetricsManager;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Helper methods for the Cirrus database: track counts per source, access time lookups and
 * other common queries.
 */
public final class CirrusDatabaseUtil
{
    private static final String TAG = CirrusDatabaseUtil.class.getSimpleName();

    /**
     * Whitelist of the column names getMostRecentDate may splice into its max() expression, since
     * a column name cannot be passed as a bound argument.
     */
    private static final Set<String> DATE_COLUMNS;

    // <content_uri_hash, timeHolder>
    private static HashMap<Integer, AccessTimeInfo> sAccessTimesCache = new HashMap<Integer, AccessTimeInfo>();
    /**
     * Stays -1 until updateAccessTimeCache has read rows, then holds the full AccessTime row
     * count. An empty table leaves it at -1, so the load is tried again on each call.
     */
    private static int sTotalAccessItems = -1;

    // Track counts by source
    private static HashMap<String, Integer> sCachedTrackCounts = new HashMap<String, Integer>();
    static {
        // initialize the track counts cache
        sCachedTrackCounts.put("cirrus", -1);
        // Both known sources start at -1, which getCachedTrackCount reads as "not yet counted".
        // These keys are also the set that updateAllCachedTrackCounts refreshes.
        sCachedTrackCounts.put("cirrus-local", -1);

        Set<String> dates = new HashSet<String>();
        dates.add("date_purchased");
        dates.add("date_updated");
        dates.add("date_created");

        DATE_COLUMNS = Collections.unmodifiableSet(dates);
    }

    // Don't allow instantiation
    private CirrusDatabaseUtil()
    {
    }

    /**
     * Resets the playlist_track_status of Track rows that have a null luid but a non-zero
     * playlist_track_status, and reports how many rows were changed.
     *
     * @param context  a context
     */
    public static void cleanupDirtyRowsInTrackTable(Context context) {
        String table = "Track";
        SQLiteDatabase database = CirrusDatabase.getWritableDatabase(context);
        String selection = "luid IS NULL AND playlist_track_status > 0";
        ContentValues values;

        // Checks sqlite_master that the Track table exists, so the method does nothing on a
        // database without it.
        Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                                     new String[]{ table });

        try {
            if (c.getCount() > 0) {
                values = new ContentValues();
                values.put("playlist_track_status",
                           MusicTrack.PlaylistTrackStatus.NOT_CATALOG_TRACK.getValue());

                int numRowsUpdated = database.update(table, values, selection, null);
                Log.debug(TAG, "Cleaned up %d null-luid playlist_track_status upon upgrade.", numRowsUpdated);

                // The metric is sent only when rows actually changed, and only if a metrics
                // manager is registered.
                if (numRowsUpdated > 0) {
                    FlexEvent event = FlexEvent.builder("clearNullLuidPlaylistTrackStatus")
                                               .withFlexNum1((float) numRowsUpdated)
                                               .withFlexStr1("null-luid rows cleaned")
                                               .build();
                    MetricsManager metrics = MetricsHolder.getManager();
                    if (null != metrics) {
                        metrics.handleEvent(event);
                    }
                }
            }
        } finally {
            DbUtil.closeCursor(c);
        }
    }

    /**
     * Returns the cached track count for a given source.
     * @param forceCursor If false, will return -1 if the value
     *                    has not been cached yet.
     */
    public static int getCachedTrackCount(Context context, String source, boolean forceCursor)
    {
        // Only the two seeded sources are keys, and the value is unboxed to an int, so the source
        // must be one of them.
        int count = sCachedTrackCounts.get(source);
        // With forceCursor false, a -1 is returned as is. With true, the count query runs and also
        // refreshes the cache and the has-tracks flags.
        if (count == -1 && forceCursor) {
            count = getPersistedTrackCount(context, source);
        }

        return count;
    }

    public static int getLastSource(Uri contentUri) {
        Profiler.begin("Get last source");
        // Loads the cache on the first call; later calls return at once because sTotalAccessItems
        // is no longer -1.
        updateAccessTimeCache();
        int source = 1; // default source
        // The cache key is String.hashCode of the URI text, read from the content_uri_hash column
        // when loading.
        if (sAccessTimesCache.containsKey(contentUri.toString().hashCode())){
            Profiler.begin("get last accessed time - cached");
            source = sAccessTimesCache.get(contentUri.toString().hashCode()).mSource;
            Profiler.end();

        }
        // don't query database if we have all access times in cache
        else if (sAccessTimesCache.size() < sTotalAccessItems) {
            // Example: with 60000 AccessTime rows, at most 50000 are cached, so a miss queries by
            // the full URI string; with 10 rows all cached, a miss returns the default 1 without a
            // query.
            String[] projection = { "source" };
            String[] selectionArgs = { contentUri.toString() };

            Cursor cursor = null;
            try {
                SQLiteDatabase database = CirrusDatabase.getReadOnlyDatabase(AmazonApplication.getContext());
                cursor = database.query("AccessTime",
                                                   projection,
                                                   "content_uri=?",
                                                   selectionArgs,
                                                   null,
                                                   null,
                                                   null);
                // Only exactly one matching row is used; zero or several rows keep the default
                // source 1.
                if (null != cursor && cursor.getCount() == 1 && cursor.moveToFirst()){
                    source = cursor.getInt(cursor.getColumnIndex("source"));
                }

            } finally {
                DbUtil.closeCursor(cursor);
            }
        }

        Profiler.end();
        return source;
    }

    /**
     * Returns the most recent value of the given date column among the tracks of a source,
     * or -1 if it cannot be read.
     */
    public static long getMostRecentDate(Context context, String dateColumn, String source) {
        Profiler.begin("Getting the most recent date out of cirrus");

        // Any column outside DATE_COLUMNS is rejected with IllegalArgumentException before a query
        // is built.
        if (!DATE_COLUMNS.contains(dateColumn)) {
            throw new IllegalArgumentException("Specified column name is not a date");
        }

        // Build query
        SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
        qBuilder.setTables("Track");
        // An aggregate with no GROUP BY yields one row even when no track matches the source, so
        // the count check below normally passes.
        String[] columns = new String[]{"max(" + dateColumn + ")"};
        String selection = "source=?";
        // Source "cirrus" binds 0 and "cirrus-local" binds 1; any other source throws here.
        String[] selectionArgs = getSelectionArgForSource(source);
        String groupBy = null;
        String having = null;
        String sortOrder = null;
        String limit = null;

        // Query
        Cursor c = qBuilder.query(CirrusDatabase.getReadOnlyDatabase(context),
                                  columns,
                                  selection,
                                  selectionArgs,
                                  groupBy,
                                  having,
                                  sortOrder,
                                  limit);
        try {
            if (c != null && c.getCount() == 1) {
                return DbUtil.longFromCursor(c);
            } else {
                return -1;
            }
        }
        finally {
            // Ends the profiler section opened above on both return paths.
            Profiler.end();
            DbUtil.closeCursor(c);
        }
    }

    /**
     * Counts the Track rows of one source. As a side effect it also overwrites the cached count
     * and the matching has-tracks flag.
     */
    public static int getPersistedTrackCount(Context context, String source) {
        SQLiteDatabase database = CirrusDatabase.getReadOnlyDatabase(context);
        String[] projection = new String[]{
                "COUNT(*)"
        };
        String selection = "source=?";
        String[] selectionArgs = getSelectionArgForSource(source);
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor cursor = database.query("Track", projection, selection, selectionArgs, groupBy,
                having, orderBy);
        int totalTracks = DbUtil.intFromCursor(cursor);
        updateCachedTrackCount(context, source, totalTracks);
        return totalTracks;
    }

    /**
     * Maps a source name to the value stored in the source column: "cirrus" to "0", "cirrus-local"
     * to "1". Any other value, null included, throws IllegalArgumentException.
     */
    public static String[] getSelectionArgForSource(String source)
    {
        String[] selectionArgs = null;

        if ("cirrus".equals(source)) {
            selectionArgs = new String[]{
                    Integer.toString(0)
            };
        } else if ("cirrus-local".equals(source)) {
            selectionArgs = new String[]{
                    Integer.toString(1)
            };
        } else {
            throw new IllegalArgumentException("Unknown source passed in to getSelectionArgForSource");
        }

        return selectionArgs;
    }

    private static boolean hasTracks(final String source)
    {
        Integer songCount = sCachedTrackCounts.get(source);

        // A missing entry and the -1 "not counted" value both count as having no tracks.
        return songCount != null && songCount > 0;
    }

    private static void updateAccessTimeCache() {
        if (sTotalAccessItems == -1){
            Profiler.begin("updating the access time cache");
            Cursor cursor = null;
            try {
                String[] projection = { "content_uri_hash", "date_played", "date_downloaded", "date_purchased", "source" };

                // Runs a full table read with no selection, taking only the five columns needed
                // for AccessTimeInfo.
                SQLiteDatabase database = CirrusDatabase.getWritableDatabase(AmazonApplication.getContext());
                cursor = database.query("AccessTime", projection, null, null, null, null, null);
                if (null != cursor && cursor.moveToFirst()) {
                    // Records the total row count even when fewer rows are cached, so
                    // getLastSource can tell that the cache is partial.
                    sTotalAccessItems = cursor.getCount();
                    // Upper bound on the number of cached access times
                    int maxItems = 50000;
                    int numRead = 0;
                    long played = 0;
                    long downloaded = 0;
                    long purchased = 0;
                    byte source = 1;
                    int contentUriHashIndex = cursor.getColumnIndex("content_uri_hash");
                    int playedIndex = cursor.getColumnIndex("date_played");
                    int downloadedIndex = cursor.getColumnIndex("date_downloaded");
                    int purchasedIndex = cursor.getColumnIndex("date_purchased");
                    int sourceIndex = cursor.getColumnIndex("source");

                    // A do-while loop, because moveToFirst already placed the cursor on the first
                    // row. Example: with 3 rows, numRead reaches 3 and moveToNext fails, so the
                    // loop stops; with 70000 rows it stops after 50000.
                    do {
                        played = cursor.isNull(playedIndex) ? 0 : cursor.getLong(playedIndex);
                        downloaded = cursor.isNull(downloadedIndex) ? 0 : cursor.getLong(downloadedIndex);
                        purchased = cursor.isNull(purchasedIndex) ? 0 : cursor.getLong(purchasedIndex);
                        // A null source becomes 1, the same default that getLastSource returns.
                        source = (byte)(cursor.isNull(sourceIndex) ? 1 : cursor.getInt(sourceIndex));

                        sAccessTimesCache.put(cursor.getInt(contentUriHashIndex), new AccessTimeInfo(played, downloaded, purchased, source));
                    } while(++numRead < maxItems && cursor.moveToNext());
                }
            } finally {
                DbUtil.closeCursor(cursor);
                Profiler.end();
            }
        }
    }

    /**
     * Convenience method: Update the cached track counts for all known sources.
     */
    public static void updateAllCachedTrackCounts(Context context)
    {
        // Iterates a copy of the keys, because each count call writes back into
        // sCachedTrackCounts.
        Set<String> sources = new HashSet<String>(sCachedTrackCounts.keySet());

        for (String source : sources) {
            CirrusDatabaseUtil.getPersistedTrackCount(context, source);
        }
    }

    /**
     * The count is stored before the flag is set because hasTracks reads it back from the map.
     * Example: a count of 0 sets the flag to false, and 12 sets it to true.
     */
    private static void updateCachedTrackCount(Context context, String source, int trackCount) {
        sCachedTrackCounts.put(source, trackCount);

        if ("cirrus".equals(source)) {
            AccountDetailStorage.get(context).setHasTracksCirrus(hasTracks(source));
        }
        if ("cirrus-local".equals(source)) {
            SettingsUtil.setHasTracksDevice(context, hasTracks(source));
        }
    }

    /**
     * One cached AccessTime row. Null dates are stored as 0 and a null source as 1.
     */
    private static class AccessTimeInfo {
        public long mPlayed;
        public long mDownloaded;
        public long mPurchased;
        public byte mSource;

        AccessTimeInfo(long played, long downloaded, long purchased, byte source) {
            mPlayed = played;
            mDownloaded = downloaded;
            mPurchased = purchased;
            mSource = source;
        }
    }
}
