/*
 * Stores one NetworkHistory row per network key in access_point_table, through a database helper
 * built for NetworkHistoryDatabase with its upgrade manager. putNetworkHistory converts the record
 * to ContentValues, updates the row with the same key or inserts a new one, and then deletes rows
 * whose last_used time is older than 336 hours. getNetworkHistory reads the first row matching a
 * key back into a NetworkHistory. Database errors are logged instead of thrown, so a failed save
 * is silent to callers and a failed read returns null.
 */
package com.amazon.avod.media.framework.network;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.amazon.avod.db.DBOpenHelperSupplier;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.util.DLog;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

import java.nio.ByteBuffer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Manages persistence of {@link NetworkHistory} records to the provided {@link DBOpenHelperSupplier}.
 */
class NetworkHistoryPersistence {

    /**
     * 336 hours is 14 days, or 1,209,600 seconds, the cutoff age used by trimOldEntries.
     */
    private static final TimeSpan MAX_RECORD_AGE = TimeSpan.fromHours(336);
    private final DBOpenHelperSupplier mDBOpenHelperSupplier;

    /**
     * Constructs a new {@link NetworkHistoryPersistence}.
     *
     * @param context application context to use for opening the database.
     */
    public NetworkHistoryPersistence(@Nonnull final Context context) {
        this(new DBOpenHelperSupplier(context,
                new NetworkHistoryDatabaseUpgradeManager(),
                new NetworkHistoryDatabase()));
    }

    @VisibleForTesting
    NetworkHistoryPersistence(@Nonnull final DBOpenHelperSupplier dbOpenHelperSupplier) {
        mDBOpenHelperSupplier = dbOpenHelperSupplier;
    }

    /**
     * Constructs a {@link ContentValues} record from a {@link NetworkHistory} object. This includes
     * the access point identifier and timestamp.
     *
     * <p>The record is already formatted for insertion into the database.
     *
     * @param networkHistory network history object to convert to DB form.
     * @return database-ready {@link ContentValues} record.
     */
    @Nonnull
    private static ContentValues getContentValues(final NetworkHistory networkHistory) {
        // Only the stored fields and a timestamp are set; the autoincrement _id column is left for
        // the database to assign.
        final ContentValues contentValues = new ContentValues();
        contentValues.put(NetworkHistoryTable.ACCESS_POINT_ID_COLUMN, networkHistory.getNetworkName());
        contentValues.put(NetworkHistoryTable.BANDWIDTH_COLUMN, networkHistory.getAverageBandwidthBps());
        contentValues.put(NetworkHistoryTable.HEURISTIC_BANDWIDTH_COLUMN, networkHistory.getHeuristicAverageBandwidthBps());
        contentValues.put(NetworkHistoryTable.HEURISTIC_BANDWIDTH_STDEV_COLUMN, networkHistory.getHeuristicStdevBandwidthBps());
        final ByteBuffer heuristicsState = networkHistory.getHeuristicsState();
        if (heuristicsState != null) {
            // Copies capacity() bytes, read from the buffer's current position, which the get call
            // advances; with a null state the column is left out of the values.
            final byte[] heuristicsStateBytes = new byte[heuristicsState.capacity()];
            heuristicsState.get(heuristicsStateBytes);
            contentValues.put(NetworkHistoryTable.HEURISTICS_STATE_COLUMN, heuristicsStateBytes);
        }
        // last_used is stored in whole seconds since the epoch, the same unit trimOldEntries
        // compares against.
        contentValues.put(NetworkHistoryTable.LAST_USED_COLUMN, System.currentTimeMillis() / 1000L);
        return contentValues;
    }

    /**
     * Trims entries from the network history table that are older than {@link #MAX_RECORD_AGE}.
     */
    private void trimOldEntries() {
        try {
            // The cutoff is now minus the maximum age, e.g. at now = 2,000,000 s it is 790,400,
            // and rows with last_used below that are deleted; a row exactly at the cutoff stays.
            final long earliestTimestampInSeconds = MAX_RECORD_AGE.getTotalSeconds();
            final SQLiteDatabase writableDatabase = mDBOpenHelperSupplier.get().getWritableDatabase();
            final long creationDate = System.currentTimeMillis() / 1000L;
            final int entriesDeleted = writableDatabase.delete(
                    NetworkHistoryTable.TABLE_NAME,
                    NetworkHistoryTable.LAST_USED_COLUMN + "<?",
                    new String[]{Long.toString(creationDate - earliestTimestampInSeconds)});

            if (entriesDeleted > 0) {
                DLog.logf("Trimmed %d old network statistics from the database", entriesDeleted);
            }
        } catch (final SQLiteException e) {
            DLog.warnf("Could not open writable database. %s", e);
        } catch (final SQLException e) {
            DLog.warnf("Exception thrown while trimming old network history. %s", e);
        }
    }

    /**
     * Saves a {@link NetworkHistory} to the underlying database.
     * @param networkHistory network history information to save.
     */
    public void putNetworkHistory(final NetworkHistory networkHistory) {
        // A null record fails here before any database access.
        Preconditions.checkNotNull(networkHistory);

        try {
            final SQLiteDatabase writableDatabase = mDBOpenHelperSupplier.get().getWritableDatabase();

            final ContentValues contentValues = getContentValues(networkHistory);
            // The key column is unique, so the update changes at most one row, and it also
            // refreshes last_used.
            final int rowsAffected = writableDatabase.update(NetworkHistoryTable.TABLE_NAME, contentValues,
                    NetworkHistoryTable.ACCESS_POINT_ID_COLUMN + "=?",
                    new String[]{networkHistory.getNetworkName()});

            // Zero rows updated means no record exists for this key yet, so a new row is inserted;
            // insert reports failure with a negative row id rather than throwing.
            if (rowsAffected <= 0) {
                final long insertRowId = writableDatabase.insert(NetworkHistoryTable.TABLE_NAME, null, contentValues);

                if (insertRowId < 0) {
                    DLog.errorf("Failed to add entry to network statistics database.");
                }
            }
        } catch (final SQLiteException e) {
            DLog.warnf("Could not open writable database. %s", e);
        } catch (final SQLException e) {
            DLog.warnf("Exception thrown while saving network history. %s", e);
        }

        // Trimming runs after every save, even when the save failed, and the table returns no
        // clean-up clause, leaving removal of old rows to this call.
        trimOldEntries();
    }

    /**
     * Gets a {@link NetworkHistory} object for an access point, identified by its network name.
     *
     * @param accessPointId name of the access point to retrieve a record for.
     * @return a {@link NetworkHistory} instance describing the provided access point name, or null if not found.
     */
    @Nullable
    public NetworkHistory getNetworkHistory(@Nonnull final String accessPointId) {
        // Declared outside the try so the finally block can close it on every path, including the
        // early return.
        Cursor cursor = null;

        try {
            final SQLiteDatabase readableDatabase = mDBOpenHelperSupplier.get().getReadableDatabase();
            final String selection = NetworkHistoryTable.ACCESS_POINT_ID_COLUMN + "=?";
            final String[] columns = new String[]{
                    NetworkHistoryTable.BANDWIDTH_COLUMN,
                    NetworkHistoryTable.HEURISTICS_STATE_COLUMN,
                    NetworkHistoryTable.HEURISTIC_BANDWIDTH_COLUMN,
                    NetworkHistoryTable.HEURISTIC_BANDWIDTH_STDEV_COLUMN
            };
            final String[] selectionArgs = new String[]{accessPointId};
            cursor = readableDatabase.query(NetworkHistoryTable.TABLE_NAME,
                    columns, selection, selectionArgs, null, null, null);

            // Only the first matching row is read; with no row, the method falls through to the
            // log and returns null.
            if (cursor != null && cursor.moveToNext()) {
                final int bandwidth = cursor.getInt(cursor.getColumnIndex(NetworkHistoryTable.BANDWIDTH_COLUMN));
                final byte[] heuristicsStateBytes = cursor.getBlob(cursor.getColumnIndex(NetworkHistoryTable.HEURISTICS_STATE_COLUMN));
                // The heuristic values are read with getInt and widened to long when passed to
                // NetworkHistory.
                final int heuristicAverageBandwidthBps = cursor.getInt(cursor.getColumnIndex(NetworkHistoryTable.HEURISTIC_BANDWIDTH_COLUMN));
                final int heuristicStandardDeviationBandwidthBps = cursor.getInt(cursor.getColumnIndex(NetworkHistoryTable.HEURISTIC_BANDWIDTH_STDEV_COLUMN));

                ByteBuffer heuristicsState = null;
                // A NULL blob, as in rows saved without heuristics state, gives a null state;
                // otherwise the bytes are wrapped without copying, positioned at 0.
                if (heuristicsStateBytes != null) {
                    heuristicsState = ByteBuffer.wrap(heuristicsStateBytes);
                }

                final NetworkHistory networkHistory = new NetworkHistory(accessPointId, bandwidth,
                        heuristicsState, heuristicAverageBandwidthBps, heuristicStandardDeviationBandwidthBps);
                return networkHistory;
            }
        } catch (final SQLiteException e) {
            DLog.warnf("Could not open writable database. %s", e);
        } catch (final SQLException e) {
            DLog.warnf("Exception thrown while getting network history. %s", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Reached when no row matched or a database error was logged above.
        DLog.logf("It looks like we have an active network, but we could not load statistics for it.");
        return null;
    }
}
