/*
 * Reads and writes rows of the "Track" table through one SQLiteDatabase that the instance holds
 * for its whole life. The main path is updateOrInsertTrack. It skips filtered tracks and calls
 * checkTrackVersion to compare date_updated. If no row matches, it inserts; otherwise it updates
 * by luid, falls back to updateByAsin, and that in turn falls back to
 * updateByAsinTracksWithNullLuid. After a successful update, it copies catalog and encoding
 * columns to the rows with source 1. The other helpers count, delete, log or rewrite rows by luid
 * or asin, and updateTrackContentEncodingByAsins writes grouped encodings inside one transaction.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory;
import com.amazon.mp3.library.provider.source.cirrus.asinupdate.UpdateTracksAction;
import com.amazon.mp3.library.service.sync.SyncFilter;
import com.amazon.mp3.library.util.TrackUtil;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.util.ContentEncodingDecoder;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.StringUtil;
import com.amazon.music.contentEncoding.ContentEncoding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.Validate;

public class TrackDataUtil {
    private static final String TAG = TrackDataUtil.class.getSimpleName();

    /**
     * Every query here goes through this database, and the same handle is passed to the
     * LocalTrackUtil and TrackDataUtil instances created inside this class.
     */
    private final SQLiteDatabase mDb;

    /**
     * Result of checkTrackVersion. MATCH means the first matching row has the same date_updated,
     * MISMATCH means a different date_updated, and DOES_NOT_EXIST means no row matched.
     */
    public enum Version {
		MATCH,
		MISMATCH,
		DOES_NOT_EXIST
	}

	/**
	 * Returned by updateOrInsertTrack. INSERT is returned whenever no update was performed, which
	 * also covers filtered tracks and unforced matches where nothing was written.
	 */
	public enum Action {
		UPDATE,
		INSERT
	}

    public TrackDataUtil(SQLiteDatabase db) {
        mDb = db;
    }

    /**
     * True only when all of these hold: an existing track was found for a non-null luid, the
     * prototype has an asin that differs from the existing asin (a null existing asin counts as
     * different), the existing track is not owned, and it has a local URI. The null check on
     * existingTrack comes before getOwnershipStatus, so short-circuiting avoids a dereference of
     * null.
     */
    private boolean hasAsinChanged(ContentValues prototypeTrack, String existingTrackLuid, MusicTrack existingTrack) {
        String existingTrackAsin = this.getAsin(existingTrack);
        String protoTrackAsin = this.getAsin(prototypeTrack);
        return existingTrack != null
                && existingTrackLuid != null
                && protoTrackAsin != null
                && !protoTrackAsin.equals(existingTrackAsin)
                && !existingTrack.getOwnershipStatus().isOwned()
                && existingTrack.getLocalUri() != null;
    }

    private String getAsin(ContentValues prototypeTrack) {
        return prototypeTrack.getAsString("asin");
    }

    private String getAsin(MusicTrack existingTrack) {
        return (existingTrack == null) ? null : existingTrack.getAsin();
    }

    /**
     * Moves a downloaded track onto its new asin in three steps: it rewrites the local row found
     * by luid, rewrites Track rows that still carry the old asin in the prototype's marketplace,
     * and then notifies UpdateTracksAction with the new and old asins. replaceAsin rejects null
     * arguments, so both asins and the marketplace must be present.
     */
    private void substituteAsinForDownloadedTracks(Context
            context, ContentValues prototypeTrack, String existingTrackLuid, MusicTrack existingTrack) {

        String existingTrackAsin = this.getAsin(existingTrack);
        String protoTrackAsin = this.getAsin(prototypeTrack);
        String protoTrackMarketplace = prototypeTrack.getAsString("marketplace");
        new LocalTrackUtil(mDb).replaceAsinByLuid(protoTrackAsin, existingTrackLuid, existingTrack);
        new TrackDataUtil(mDb).replaceAsin(protoTrackAsin, existingTrackAsin, protoTrackMarketplace);
        new UpdateTracksAction(context, MusicDownloader.getInstance(context),
                new CirrusSourceLibraryItemFactory(context)).onDownloadedContentAsinChanged(protoTrackAsin, existingTrackAsin);
    }

    /**
     * Copies prime_status and catalog_status_tiers from the prototype, when present, onto rows
     * with source 1 and the given asin whose ownership_status is above 200.
     */
    private void updateLocalTrackCatalogStatus(String updatedTrackAsin, ContentValues prototypeTrack) {
        ContentValues primeStatusData = new ContentValues(2);

        if (prototypeTrack.containsKey("prime_status")) {
            primeStatusData.put("prime_status", prototypeTrack.getAsInteger("prime_status").intValue());
        }
        if (prototypeTrack.containsKey("catalog_status_tiers")) {
            primeStatusData.put("catalog_status_tiers", prototypeTrack.getAsInteger("catalog_status_tiers").intValue());
        }
        String prime_where = "ownership_status > 200 AND source=? AND asin=?";
        // The source is bound as the string "1", and the asin is the second placeholder, matching
        // the order in prime_where.
        mDb.update("Track", primeStatusData, prime_where,
                new String[]{String.valueOf(1), updatedTrackAsin});
    }

    /**
     * Propagates a cloud track's catalog fields to the rows with source 1 that share its asin.
     * Catalog status goes only to rows with ownership_status above 200, while is_explicit,
     * content_encoding and is_exclusion_tagged go to every such row.
     */
    private void updateLocalTracks(ContentValues existingPrimeTrack) {
        String existingPrimeTrackAsin = this.getAsin(existingPrimeTrack);
        this.updateLocalTrackCatalogStatus(existingPrimeTrackAsin, existingPrimeTrack);

        ContentValues prime_columns = new ContentValues(3);
        if (existingPrimeTrack.containsKey("is_explicit")) {
            prime_columns.put("is_explicit", existingPrimeTrack.getAsInteger("is_explicit").intValue());
        }
        if (existingPrimeTrack.containsKey("content_encoding")) {
            prime_columns.put("content_encoding", existingPrimeTrack.getAsString("content_encoding"));
        }
        if (existingPrimeTrack.containsKey("is_exclusion_tagged")) {
            prime_columns.put("is_exclusion_tagged", existingPrimeTrack.getAsInteger("is_exclusion_tagged").intValue());
        }
        // The update is skipped when none of the three columns was supplied, so an update is never
        // issued with no columns to set.
        if (prime_columns.size() > 0) {
            String prime_where = "source=? AND asin=?";
            mDb.update("Track", prime_columns, prime_where,
                    new String[]{String.valueOf(1), existingPrimeTrackAsin});
        }
    }

    /**
     * Validate.notBlank throws for a null, empty or whitespace-only asin. Rows with a null luid
     * are counted across every source.
     */
    boolean anyTracksWithNullLuid(String asin) {
        Validate.notBlank(asin);

        String[] whereArgs = new String[] {
            asin
        };
        String maybeTracks = "luid is NULL AND asin =?";
        long trackCount = DatabaseUtils.queryNumEntries(mDb, "Track", maybeTracks, whereArgs);
        return trackCount > 0;
    }

    /**
     * Queries for the version of a track matching the values of
     * the prototype track ContentValues and reports whether it is
     * identical to the prototype track version or not.
     *
     * @return a Version enum value
     */
    public Version checkTrackVersion(ContentValues trackValues) {
        // A missing or empty asin limits the lookup to source 0 rows with the given luid. With an
        // asin, source 0 rows are also matched when their luid is null or equals the generated
        // prime luid.
        String trackAsin = trackValues.getAsString("asin");
        String trackLuid = trackValues.getAsString("luid");

        String whereSelection = null;
        String[] selectionArgs = null;
        String primeWhere = null;
        String LocalWhere = null;
        if (TextUtils.isEmpty(trackAsin)) {
            LocalWhere = "source=0 AND luid=?";
            whereSelection = LocalWhere;
            selectionArgs = new String[]{
                    trackLuid
            };
        } else {
            String trackMarketplace = trackValues.getAsString("marketplace");
            // Without a marketplace, any marketplace matches. With one, rows whose marketplace
            // equals it or is null match.
            if (StringUtil.isNullOrWhiteSpaces(trackMarketplace)) {
                primeWhere = "(source=0 AND (luid IS NULL OR luid =?) AND asin=?" + ")";
                selectionArgs = new String[]{
                        trackLuid, IdGenerator.generatePrimeLuid(trackAsin), trackAsin
                };
            } else {
                primeWhere = "(source=0 AND (luid IS NULL OR luid =?) AND asin=?" + " AND (marketplace=? OR marketplace IS NULL))";
                selectionArgs = new String[]{
                        trackLuid, IdGenerator.generatePrimeLuid(trackAsin), trackAsin, trackMarketplace
                };
            }
            // AND binds tighter than OR, so this reads as "(source=0 AND luid=?) OR primeWhere".
            // The selection arguments therefore start with trackLuid, followed by the prime luid,
            // the asin and, when given, the marketplace.
            whereSelection = "source=0 AND luid=?" + " OR " + primeWhere;
        }

        String[] columns = new String[]{"date_updated"};
        try (Cursor cursor = mDb.query("Track", columns, whereSelection, selectionArgs, null, null, null)) {
            // Only the first returned row is compared, and the query has no ordering, so which row
            // that is when several match is not fixed.
            if (cursor != null && cursor.moveToFirst()) {
                // getAsLong is unboxed here, so trackValues must carry date_updated whenever a row
                // exists. For example, a prototype value of 1000 against a stored 1000 gives
                // MATCH, and against a stored 900 gives MISMATCH.
                long modifiedDate = trackValues.getAsLong("date_updated");
                long modifiedDateCurrent = cursor.getLong(cursor.getColumnIndexOrThrow("date_updated"));

                if (modifiedDate == modifiedDateCurrent) {
                    return Version.MATCH;
                } else {
                    return Version.MISMATCH;
                }
            } else {
                return Version.DOES_NOT_EXIST;
            }
        }
    }

    public int deleteTracksByLuid(String[] luids) {
        // Rejects a null or empty array and any null element before the IN-style clause is built.
        // The return value is the number of rows deleted.
        Validate.notEmpty(luids);
        Validate.noNullElements(luids);

        // Every luid gets its own placeholder in the where clause.
        DbUtil.WhereClause luidWhere = new DbUtil.WhereClause("luid", new ArrayList<String>(Arrays.asList(luids)), luids.length);
        return mDb.delete("Track", luidWhere.getClause(), luidWhere.getArgs());
    }

    /**
     * Deletes every row, of any source, that has a null luid and the given asin, which is the same
     * filter anyTracksWithNullLuid counts.
     */
    int deleteTracksWithNullLuid(String asin) {
        Validate.notBlank(asin);

        String[] whereArgs = new String[] {
            asin
        };
        String whereExpr = "luid is NULL AND asin =?";
        int trackCount = mDb.delete("Track", whereExpr, whereArgs);
        return trackCount;
    }

    /**
     * @return zero if no tracks were found
     */
    public int getTrackCountByLuid(String luid) {
        String[] whereArgs = new String[] {
                luid
        };
        String sqlWhere = "luid =?";

        String projection[] = new String[] {
                "_id"
        };
        // Counts rows of every source with this luid. A null cursor is treated as zero rows.
        try (Cursor cursor = mDb.query("Track", projection,
                sqlWhere, whereArgs, null, null, null, null)) {
            if (cursor == null) {
                Log.debug(TAG, "No tracks found for this luid: " + luid);
                return 0;
            }

            int count = cursor.getCount();
            return count;
        }
    }

    /**
     * This method logs some of the track columns for the tracks
     * with the same luid as the new luid.
     */
    public void logTrackByLuid(String messagePrefix, String luid) {
        String[] whereArgs = new String[] {
            luid
        };
        String sqlWhere = "luid =?";

        String projection[] = new String[] {
                "_id"
            ,   "luid"
            ,   "asin"
            ,   "marketplace"

            ,   "title"
            ,   "artist"
            ,   "album"
            ,   "source"

            ,   "album_asin"
            ,   "artist_asin"
            ,   "track_num"
            ,   "disc_num"

            ,   "download_state"
            ,   "prime_status"
            ,   "ownership_status"
        };
        try (Cursor cursor = mDb.query("Track", projection,
                sqlWhere, whereArgs, null, null, null, null)) {
            if (cursor == null) {
                Log.debug(TAG, "No tracks found for this luid: " + luid);
                return;
            }

            // On an empty cursor, moveToFirst leaves the cursor after the last row, so the loop
            // body never runs.
            cursor.moveToFirst();
            while ( !cursor.isAfterLast() ) {

                StringBuilder sb = new StringBuilder();
                // The bound 15 equals the number of names in projection, so every listed column is
                // printed. getString renders numeric columns as text.
                for (int cursorIndex = 0; cursorIndex < 15; cursorIndex++) {
                    String columnName = projection[cursorIndex];
                    String value = cursor.getString(cursor.getColumnIndex(columnName));
                    sb.append(columnName).append(": ").append(value).append(", ");
                }
                Log.debug(TAG, messagePrefix + " Track: " + sb.toString());

                cursor.moveToNext();
            }
        }
    }

    /**
     * Deletes the rows with this luid that are non-catalog or purchased. If none were deleted, it
     * keeps the rows but clears their luid and marks them not in the library. The result is the
     * row count from whichever step ran last.
     */
    public int removeTrack(Context context, String luid) {
        String argsSelection = "luid=?";
        String nonPrimeSelection = "prime_status" + " =? OR "
                + "purchased" + "=1";

        nonPrimeSelection = DbUtil.applyBinaryOperator(argsSelection, "AND", nonPrimeSelection);

        // The argument order follows the clause: the luid first, then the NON_CATALOG value for
        // prime_status.
        String[] args = new String[] {
            luid
        ,   String.valueOf(ContentCatalogStatus.NON_CATALOG.getValue())
        };
        int affectedRows = mDb.delete("Track", nonPrimeSelection, args);

        // Delete the track from user playlists on the device if possible
        TrackUtil.deleteUserPlaylistTrackFromDeviceIfPossible(context, luid);

        // Zero deletions means the remaining rows with this luid are catalog rows that are not
        // purchased, so they are detached from the library rather than removed.
        if (affectedRows == 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.putNull("luid");
            contentValues.put("ownership_status", ContentOwnershipStatus.NOT_IN_LIBRARY.getValue());

            String selection = "luid=?";
            args = new String[] {
                luid
            };
            affectedRows = mDb.update("Track", contentValues, selection, args);
        }

        return affectedRows;
    }

    /**
     * Every argument must be non-null. Rows with a null luid are untouched. Because marketplace=?
     * never matches NULL in SQL, rows with a null marketplace are left unchanged as well.
     */
    public int replaceAsin(String newAsin, String oldAsin, String marketplace) {
        Validate.notNull(newAsin);
        Validate.notNull(oldAsin);
        Validate.notNull(marketplace);

        String selection = "asin=? AND luid IS NOT NULL AND marketplace=?";
        String[] args = new String[] { oldAsin, marketplace };
        ContentValues values = new ContentValues();
        values.put("asin", newAsin);

        return mDb.update("Track", values, selection, args);
    }
    
    /**
     * Updates the track matching the asin and luid. If no track matches,
     * the tracks with a NULL LUID and the same asin are updated instead.
     * 
     * @return The number of tracks updated
     */
    public int updateByAsin(String oldAsin, String oldLuid, ContentValues trackValues) {
        // The luid is the only key that must be present in trackValues. Any other column it
        // carries is written as-is to the matched rows.
        Validate.notNull(oldAsin, "The asin should not be null");
        Validate.notNull(oldLuid, "The luid should not be null");
        Validate.notNull(trackValues, "The values should not be null");
        Validate.isTrue(trackValues.size() > 0, "The values must not be empty");
        Validate.isTrue(trackValues.containsKey("luid"), "The values should provide a new LUID.");
        Validate.notNull(trackValues.getAsString("luid"), "The values should provide a non-null LUID.");

        Log.verbose(TAG, "New values for track: " + oldAsin + ", luid: " + oldLuid + ", values: " + trackValues);

        int rowsAffected = 0;
        String marketplace = trackValues.getAsString("marketplace");

        String[] whereArgs;
        // Only source 0 rows that have both the old luid and the old asin are targeted. The
        // marketplace filter mirrors the one in checkTrackVersion.
        String sqlWhere = "source=0 AND luid=? AND asin=?";
        if (StringUtil.isNullOrWhiteSpaces(marketplace)) {
            whereArgs = new String[] {
                    oldLuid, oldAsin
            };
        } else {
            sqlWhere += " AND (marketplace=? OR marketplace IS NULL)";
            whereArgs = new String[] {
                    oldLuid, oldAsin, marketplace
            };
        }
        rowsAffected = mDb.update("Track", trackValues, sqlWhere, whereArgs);
        // After a successful update, the temporary prime luid in the local rows is replaced with
        // the new luid. Leftover rows with a null luid for the same asin are then deleted, because
        // the matched row now carries the real luid.
        if (rowsAffected > 0) {
            String newLuid = trackValues.getAsString("luid");
            Log.debug(TAG, "The new luid for " + oldAsin + " is " + newLuid);
            if (newLuid != null) {
                new LocalTrackUtil(mDb).updateTempPrimeLuid(oldAsin, newLuid);
            }

            if (anyTracksWithNullLuid(oldAsin)) {
                int deletedTracks = deleteTracksWithNullLuid(oldAsin);
                Log.debug(TAG, "Deleted " + deletedTracks + " tracks with null LUID and asin: " + oldAsin);
            }
        } else {
            // When nothing matched, the update falls back to the rows with a null luid, whose
            // count is returned instead.
            rowsAffected = updateByAsinTracksWithNullLuid(oldAsin, trackValues);
        }
        return rowsAffected;
    }

    /**
     * Updates the tracks with a NULL LUID and the given asin.
     * 
     * If a track with the new LUID already exists, the tracks with NULL LUID
     * are deleted and the existing track is updated instead.
     * 
     * @return The number of tracks updated
     */
    int updateByAsinTracksWithNullLuid(String oldAsin, ContentValues trackValues) {
        Validate.notNull(oldAsin, "The asin should not be null");
        Validate.notNull(trackValues, "The values should not be null");
        Validate.isTrue(trackValues.size() > 0, "The values must not be empty");
        Validate.isTrue(trackValues.containsKey("luid"), "The values should provide a new LUID.");
        
        String newMusicTrackLuid = trackValues.getAsString("luid");
        Validate.notNull(newMusicTrackLuid, "The values should provide a non-null LUID.");

        Log.verbose(TAG, "updateByAsinTracksWithNullLuid: New values for track: " + oldAsin + ", values: " + trackValues);

        int rowsAffected = 0;
        
        // If a row already carries the new luid, the null-luid duplicates are dropped and that row
        // is updated by luid. This avoids writing the same luid into a second row.
        int trackCount = getTrackCountByLuid(newMusicTrackLuid);
        boolean isAbleToOverrideTrack = trackCount > 0;
        if (isAbleToOverrideTrack) {
            deleteTracksWithNullLuid(oldAsin);
            logTrackByLuid("Existing track with the same luid: ", newMusicTrackLuid);

            int tracksUpdated = updateByLuid(trackValues, newMusicTrackLuid);
            return tracksUpdated;
            
        } else {
            // Otherwise we try to update a track with null LUID.
            
            String marketplace = trackValues.getAsString("marketplace");
            String[] whereArgs;
            // Only source 0 rows with a null luid are targeted here, with the same optional
            // marketplace filter as updateByAsin.
            String sqlWhere = "source=0 AND luid is NULL AND asin=?";
            if (StringUtil.isNullOrWhiteSpaces(marketplace)) {
                whereArgs = new String[] {
                        oldAsin
                };
            } else {
                sqlWhere += " AND (marketplace=? OR marketplace IS NULL)";
                whereArgs = new String[] {
                        oldAsin, marketplace
                };
            }

            // A constraint violation leaves rowsAffected at 0, and the row that already holds the
            // luid is logged for diagnosis.
            try {
                rowsAffected = mDb.update("Track", trackValues, sqlWhere, whereArgs);
                if (rowsAffected > 0) {
                    String newLuid = trackValues.getAsString("luid");
                    Log.debug(TAG, "The new luid for " + oldAsin + " is " + newLuid);

                    if (newLuid != null) {
                        new LocalTrackUtil(mDb).updateTempPrimeLuid(oldAsin, newLuid);
                    }
                }
            } catch (SQLiteConstraintException e) {
                // The update collides with an existing track; log it and report no updated tracks.

                String message = String.format("Unable to update a Track with a null luid and asin: %s, error: %s",
                        oldAsin,
                        e.getMessage());

                logTrackByLuid("Track with the duplicate luid: ", newMusicTrackLuid);

                Log.error(TAG, message, e);
            }
        }
        return rowsAffected;
    }

    /**
     * Matches rows of every source by exact luid, writes every column in values, and returns the
     * number of rows changed.
     */
    public int updateByLuid(ContentValues values, String luid) {
        String whereClause = "luid=?";
        String[] whereArgs = {
            luid
        };
        int rowsAffected = mDb.update("Track", values, whereClause, whereArgs);
        return rowsAffected;
    }

    /**
     * @return UPDATE if an update was performed, INSERT otherwise.
     */
	public Action updateOrInsertTrack(Context context, ContentValues track, boolean forceUpdate) {
        boolean performUpdate = false;

        String musicTrackLuid = track.getAsString("luid");
        String musicTrackAsin = track.getAsString("asin");
        if (!SyncFilter.shouldFilter(track)) {
            // forceUpdate is kept only for MATCH. The other cases overwrite it.
            performUpdate = forceUpdate;
            Version trackVersionPresent = checkTrackVersion(track);
            switch (trackVersionPresent) {
            case DOES_NOT_EXIST:
                // Track does not exist under either asin or LUID
                // so insert the track.
                mDb.insert("Track", "_id", track);
                // A freshly inserted row needs no update, so the result becomes INSERT even when
                // forceUpdate was true.
                performUpdate = false;
                break;

            case MISMATCH:
                performUpdate = true;
                break;

            case MATCH:
                // A matching track is updated only if the caller asks for it.
                break;

            default:
                performUpdate = false;
                break;
            }

            if (performUpdate) {
                int rowsAffected = 0;

                // The stored cloud track is read before the update so that its old asin can still
                // be compared with the prototype's asin.
                MusicTrack existingMusicTrack = new CirrusSourceLibraryItemFactory(context).getCloudTrackForLuid(musicTrackLuid);
                if (hasAsinChanged(track, musicTrackLuid, existingMusicTrack)) {
                    substituteAsinForDownloadedTracks(context, track, musicTrackLuid, existingMusicTrack);
                }

                // The update by luid is tried first. The fallback by asin passes the generated
                // prime luid as the old luid, and updateByAsin requires the prototype to hold a
                // non-null luid.
                rowsAffected = updateByLuid(track, musicTrackLuid);
                if (rowsAffected == 0 && !TextUtils.isEmpty(musicTrackAsin)) {
                    // If there is no such luid, the track may use a temporary prime luid,
                    // so try to update by asin.
                    rowsAffected = this.updateByAsin(musicTrackAsin, IdGenerator.generatePrimeLuid(musicTrackAsin), track);
                }

                // The catalog fields are copied to the rows with source 1 only when some Track row
                // actually changed.
                if (rowsAffected > 0) {
                    updateLocalTracks(track);
                }
            }
        }

        return performUpdate ?  Action.UPDATE : Action.INSERT;
	}

    /**
     * Groups the asins by the string form of their encodings, so each distinct encoding needs only
     * one UPDATE. For example, {A:[x], B:[x], C:[y]} gives two updates, one for asins A and B and
     * one for asin C. It returns the total number of rows updated.
     */
    public int updateTrackContentEncodingByAsins(Map<String, List<ContentEncoding>> contentEncodingByAsins) {
        int contentEncodingUpdatedTracksCount = 0;
        try {
            Map<String, List<String>> asinsByEncodingString = new HashMap<>();
            Iterator it = contentEncodingByAsins.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, List<ContentEncoding>> pair = (Map.Entry<String, List<ContentEncoding>>)it.next();
                String encodingString = ContentEncodingDecoder.contentEncodingToString(pair.getValue());
                if (asinsByEncodingString.get(encodingString) != null) {
                    asinsByEncodingString.get(encodingString).add(pair.getKey());
                } else {
                    List<String> asins = new ArrayList<>();
                    asins.add(pair.getKey());
                    asinsByEncodingString.put(encodingString, asins);
                }
            }
            // The transaction starts only after grouping, so all the updates are committed
            // together.
            mDb.beginTransaction();
            Set<String> encodingStrings = asinsByEncodingString.keySet();
            for (String encodingString : encodingStrings) {
                ContentValues values = new ContentValues();
                values.put("content_encoding", encodingString);
                List<String> asins = asinsByEncodingString.get(encodingString);
                DbUtil.WhereClause trackWhere = new DbUtil.WhereClause("asin", asins);
                contentEncodingUpdatedTracksCount += mDb.update("Track", values, trackWhere.getClause(), trackWhere.getArgs());
            }
            // The transaction is marked successful only after every group has been written. If any
            // update throws, the catch block logs the error, and endTransaction then rolls back
            // all the updates.
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            Log.error(TAG, "updateTrackContentEncodingByAsins failed with exception: " + e);
        } finally {
            mDb.endTransaction();
        }

        return contentEncodingUpdatedTracksCount;
    }
}
