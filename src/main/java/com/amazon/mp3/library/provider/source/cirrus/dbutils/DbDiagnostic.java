/*
 * Finds and repairs inconsistent luid values across the Track, LocalTrackUri and PlaylistTrack
 * tables of the given database. performDiagnosticAndFixFoundIssues runs inside one transaction. It
 * applies each of the first three fixes only when its check reports a problem: null luids and
 * unmatched temp prime luids in LocalTrackUri, and unmatched luids in PlaylistTrack. Then it
 * always marks downloaded prime playlist tracks that lack a local uri as cloud. Replacement luids
 * come from LocalTrackUtil.getCorrespondingLuidFromTrack, keyed by asin. The two public fix
 * methods catch their own exceptions and return the number of rows they updated.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbutils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DbDiagnostic {

    private static final String TAG = DbDiagnostic.class.getSimpleName();

    private final SQLiteDatabase db;

    public DbDiagnostic(SQLiteDatabase db) {
        this.db = db;
    }

    private void fixBrokenNullLuidRecordsInLocalTrackUri() {
        // Data of this local track uri is broken. There are records with
        // matching ASIN but null luid.
        // Fix this
        final List<ContentValues> brokenRecordsList = getDataToFixBrokenNullLuidRecordsInLocalTrackUri();
        // The asin and luid pairs from the query are handed to updateNullOrTempPrimeLuids, which
        // runs inside the caller's transaction because no transaction is opened here.
        final LocalTrackUriForLibraryTracks localTrackUriTable = new LocalTrackUriForLibraryTracks(db);
        localTrackUriTable.updateNullOrTempPrimeLuids(brokenRecordsList);
    }

    private void fixDownloadedTracksWithoutLocalUri() {
        // Each asin in the set is marked as cloud with its own call, and any exception reaches the
        // caller's catch.
        Set<String> brokenDownloadedPrimePlaylistTracksAsins = PrimePlaylistTracksUtil.getDownloadedPrimePlaylistTracksAsinsWithoutLocalUri(db);
        for (String trackId : brokenDownloadedPrimePlaylistTracksAsins) {
            Log.debug(TAG, "Fixing downloaded Prime Playlists track without local_uri: " +
                    brokenDownloadedPrimePlaylistTracksAsins);
            PrimePlaylistTracksUtil.markPrimePlaylistTracksAsCloud(db, trackId);
        }
    }

    /**
     * Replaces temp prime luids in the PlaylistTrack table that have no matching Track
     * with the corresponding luid from the Track table.
     *
     * @return Number of rows updated
     */
    public int fixPlaylistTrackTableUnmatchedLuids() {
        int count = 0;
        // The left outer join combined with Track.luid IS NULL keeps only PlaylistTrack rows whose
        // luid has no Track row, and the LIKE limits them to temp luids starting with "prime-".
        String query = "PlaylistTrack LEFT OUTER JOIN Track ON PlaylistTrack.track_luid = Track.luid";
        String[] projection = new String[]{
                "PlaylistTrack._id",
                "PlaylistTrack.track_luid",
        };
        String select = "Track.luid is NULL AND PlaylistTrack.track_luid LIKE 'prime-%'";
        String[] selectArgs = null;
        Cursor cursor = null;
        String orderBy = null;
        String limit = null;

        String playlistTrackId;
        String oldLuid;
        String asin;
        String newLuid;
        try {
            // When called from performDiagnosticAndFixFoundIssues, this transaction nests in the
            // outer one. Android's SQLiteDatabase then commits nothing from the outer transaction
            // if this nested one ends without being marked successful.
            db.beginTransactionNonExclusive();

            cursor = db.query(query, projection, select, selectArgs, null, orderBy, limit);

            while (cursor != null && cursor.moveToNext()) {
                // The integer _id is turned into a string so it can be a bind argument for the
                // update below.
                playlistTrackId = Integer.toString(cursor.getInt(cursor.getColumnIndex("_id")));
                oldLuid = cursor.getString(cursor.getColumnIndex("track_luid"));
                // Strip the "prime-" prefix to get the asin
                asin = oldLuid.substring(6);
                // Get new luid
                LocalTrackUtil localTrackUtil = new LocalTrackUtil(db);
                // The old luid is passed as null. When no luid is found the row is left unchanged
                // and is not counted.
                newLuid = localTrackUtil.getCorrespondingLuidFromTrack(null, asin);
                if (newLuid == null) {
                    Log.info(TAG, "could not find luid for " + oldLuid + "\n will skip over asin: " + asin);
                    continue;
                }
                selectArgs = new String[]{playlistTrackId};
                ContentValues contentValues = new ContentValues();
                contentValues.put("track_luid", newLuid);
                // Each update targets a single PlaylistTrack row by _id, so count grows by the
                // rows actually changed.
                count += db.update("PlaylistTrack",
                        contentValues,
                        "PlaylistTrack._id = ? ",
                        selectArgs);
            }


            // Success is marked only after the whole cursor is processed. On an exception the
            // catch logs it and endTransaction discards this transaction's updates, yet the count
            // gathered so far is still returned.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.error(TAG, e.getMessage(), e);
        } finally {
            DbUtil.closeCursor(cursor);
            db.endTransaction();
        }
        return count;
    }

    /**
     * Updates temp prime luids in the local track uri table that differ from the
     * corresponding luid in the Track table.
     *
     * @return Number of rows updated
     */
    public int fixUnmatchedPrimeLuidsInLocalTrackUri(final LocalTrackUriForLibraryTracks localTrackUriTable) {
        int count = 0;
        final LocalTrackUtil localTrackUtil = new LocalTrackUtil(db);
        // Try-with-resources closes the cursor on every path. No transaction is opened, so updates
        // join any transaction the caller holds.
        try (final Cursor cursor = localTrackUriTable.getUnmatchedTempPrimeLuids()) {
            final int trackAsinIndex = cursor.getColumnIndex("track_asin");
            final int trackLuidIndex = cursor.getColumnIndex("track_luid");

            while (cursor.moveToNext()) {
                final String asinToBeUpdated = cursor.getString(trackAsinIndex);
                final String oldLuid = cursor.getString(trackLuidIndex);
                // Get new luid
                final String newLuid = localTrackUtil.getCorrespondingLuidFromTrack(oldLuid, asinToBeUpdated);
                // A row is updated only when a replacement luid exists and differs from the
                // current one. For example, old luid "prime-X" with a found luid "L1" is
                // rewritten, while a found "prime-X" is skipped.
                if (newLuid != null && !newLuid.equals(oldLuid)) {
                    final ContentValues contentValues = new ContentValues();
                    contentValues.put("track_luid", newLuid);
                    final String trackSelection =
                            "track_asin=? AND track_luid=? AND local_uri NOT LIKE '%PrimePlaylist%'";
                    final String[] args = new String[]{asinToBeUpdated, oldLuid};
                    Log.debug(TAG, "Unmatched temp prime luid found, updating old luid " + oldLuid +
                            " to " + newLuid);
                    count += db.update("LocalTrackUri", contentValues, trackSelection, args);
                }
                Log.debug(TAG, "Updated " + count + " unmatched temp prime luids");
            }
        } catch (Exception e) {
            // Exceptions are swallowed here, so the outer diagnostic transaction continues and the
            // partial count is returned.
            Log.error(TAG, e.getMessage(), e);
        }
        return count;
    }

    /**
     * Collects Track luid and asin pairs for LocalTrackUri rows whose track_luid is null. It only
     * takes Track rows with download_state 0 and a non-null luid that does not start with "local-"
     * or "prime-".
     */
    public List<ContentValues> getDataToFixBrokenNullLuidRecordsInLocalTrackUri() {
        final List<ContentValues> cleanData =  new ArrayList<>();

        final String[] projection =    new String[]{"luid", "asin"};
        final String selection = "l.track_luid IS NULL "
                + " AND t.download_state =? "
                + " AND t.luid IS NOT NULL "
                + " AND t.luid NOT LIKE 'local-%'"
                + " AND t.luid NOT LIKE 'prime-%'";
        final String[] selectionArgs = new String[]{ Integer.toString(0)};
        // The inner join on asin yields one result row for each matching LocalTrackUri row, so one
        // asin can appear more than once in the list.
        final String query = "Track AS t INNER JOIN LocalTrackUri AS l ON t.asin = l.track_asin";

        try (final Cursor cursor = db.query(query,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                null)) {
            // An empty result skips the loops and returns an empty list.
            if (cursor.moveToFirst()) {

                final int asinIndex = cursor.getColumnIndex("asin");
                final int luidIndex = cursor.getColumnIndex("luid");

                String asin;
                String luid;
                while (!cursor.isAfterLast()) {
                    while (!cursor.isAfterLast()) {
                        asin = cursor.getString(asinIndex);
                        luid = cursor.getString(luidIndex);

                        Log.debug(TAG, "Found a matching Null luid record: " + asin
                                + ", luid: " + luid);

                        // Each ContentValues holds one asin and luid pair under the keys "asin"
                        // and "luid".
                        final ContentValues contentValues = new ContentValues();
                        contentValues.put("asin", asin);
                        contentValues.put("luid", luid);
                        cleanData.add(contentValues);
                        cursor.moveToNext();
                    }
                }
            }
        }

        return cleanData;
    }


    /**
     * Performs data diagnostics and fixes any issues it finds at the same time where can be
     * @return false if diagnostic or fix failed. true otherwise
     */
    public boolean performDiagnosticAndFixFoundIssues() {
        Log.debug(TAG, "Performing DB diagnostic");

        try {
            // One exclusive transaction covers every fix. Any exception that escapes a fix or a
            // check rolls all of it back and returns false.
            db.beginTransaction();
            LocalTrackUriForLibraryTracks localTrackUriTable = new LocalTrackUriForLibraryTracks(db);
            if (localTrackUriTable.containsNullLuids()) {
                fixBrokenNullLuidRecordsInLocalTrackUri();
            }
            // fixUnmatchedPrimeLuidsInLocalTrackUri catches its own exceptions, so a failure there
            // does not make this method return false.
            if (localTrackUriTable.containsUnmatchedTempPrimeLuids()) {
                // This operation needs localTrackUriTable as well
                fixUnmatchedPrimeLuidsInLocalTrackUri(localTrackUriTable);
            }

            // Fix playlist tracks table
            PlaylistTrackUtil playlistTrackUtil = new PlaylistTrackUtil(this.db);
            if (playlistTrackUtil.doesPlaylistTrackTableContainUnmatchedLuids()) {
                fixPlaylistTrackTableUnmatchedLuids();
            }

            //Fix downloaded Prime Playlist tracks without local_uri
            fixDownloadedTracksWithoutLocalUri();

            // Reached only when every step returned without throwing, so all repairs commit
            // together.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.error(TAG, "DB diagnostic failed", e);
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }
}
