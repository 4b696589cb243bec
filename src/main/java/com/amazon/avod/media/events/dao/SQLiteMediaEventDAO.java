/*
 * Stores media event records in a SQLite table and serves inserts, reads, size counts, deletes and
 * the backfill of a missing appInstanceId. Every public method takes one static ReadWriteLock
 * shared by all instances: reads take the read lock and go to the readable connection, while
 * changes take the write lock and go to the writable connection. Each public method catches only
 * SQLiteFullException and hands it to handleFatalDatabaseErrors, which either logs and returns,
 * letting the method give a fallback value, or rethrows the exception wrapped in a
 * RuntimeException.
 */
package com.amazon.avod.media.events.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;

import com.amazon.avod.db.DBOpenHelperSupplier;
import com.amazon.avod.media.events.AloysiusConfig;
import com.amazon.avod.util.DLog;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/** Implementation of the {@link MediaEventDAO} backed by a SQLite database. */
public class SQLiteMediaEventDAO implements MediaEventDAO {

    /**
     * Global DB lock shared by all instances; writers are mutually exclusive.
     */
    private static final ReadWriteLock DB_LOCK = new ReentrantReadWriteLock();

    /**
     * Decides whether a full database is swallowed, and supplies the SQLite bound-variable limit
     * that remove uses to split its deletes.
     */
    private final AloysiusConfig mAloysiusConfig;
    /**
     * Used for the counts and selects; backfill reads through the writable connection instead, so
     * its select runs inside its own transaction.
     */
    private final SQLiteDatabase mReadableConnection;
    private final SQLiteDatabase mWritableConnection;
    private final MediaEventTable mTable = MediaEventsDatabase.MEDIA_EVENT_TABLE;
    //Fields specified in the resulting list of MediaEventRecord
    private final String mSelectAllFields = Joiner.on(",").join(
            "sequence",
            "appInstanceId",
            "timestamp",
            "type",
            "payload");

    /**
     * Creates a new {@link SQLiteMediaEventDAO}.
     *
     * @param supplier DB connection supplier.
     */
    public SQLiteMediaEventDAO(final DBOpenHelperSupplier supplier) {
        // Calls supplier.get() twice, once for each connection, and takes the singleton config.
        this(AloysiusConfig.getInstance(),
                supplier.get().getReadableDatabase(),
                supplier.get().getWritableDatabase());
    }

    /**
     * Package-private so a config and both connections can be passed in directly; each is
     * null-checked, and the given name appears in the NullPointerException message.
     */
    SQLiteMediaEventDAO(final AloysiusConfig aloysiusConfig,
                        final SQLiteDatabase readableDBConnection,
                        final SQLiteDatabase writeableDBConnection) {
        mAloysiusConfig = Preconditions.checkNotNull(aloysiusConfig, "aloysiusConfig");
        mReadableConnection = Preconditions.checkNotNull(
                readableDBConnection, "readableConnection");
        mWritableConnection = Preconditions.checkNotNull(
                writeableDBConnection, "writableConnection");
    }

    /**
     * The inner LIMIT caps how many rows the outer COUNT sees, so the scan stops at upperBound; a
     * table of 10,000 rows with a bound of 500 returns 500. The bound is formatted into the SQL
     * with %d rather than bound as a parameter.
     */
    private long fastGetAllDBSize(final long upperBound) {
        final String sizeLimitedQuery = String.format(Locale.ENGLISH,
                "SELECT COUNT(*) FROM (SELECT %s FROM %s LIMIT %d)",
                "sequence", mTable.getTableName(), upperBound);

        // The cursor is closed by try-with-resources; a cursor with no row yields 0.
        try (final Cursor cursor = mReadableConnection.rawQuery(sizeLimitedQuery, null)) {
            return readLongFromCursor(cursor);
        }
    }

    /**
     * Like fastGetAllDBSize, but rows whose appInstanceId is still null (those waiting for
     * backfill) are not counted.
     */
    private long fastGetNonNullAppInstanceIdDBSize(final long upperBound) {
        final String sizeLimitedQuery = String.format(Locale.ENGLISH,
                "SELECT COUNT(*) FROM (SELECT %s FROM %s WHERE %s is not null LIMIT %d)",
                "sequence", mTable.getTableName(),
                "appInstanceId", upperBound);

        try (final Cursor cursor = mReadableConnection.rawQuery(sizeLimitedQuery, null)) {
            return readLongFromCursor(cursor);
        }
    }

    /**
     * Returns normally only when suppression is enabled in the config and the exception is a
     * SQLiteFullException; in every other case it throws, so a caller's fallback return is reached
     * only on the suppressed path.
     */
    private void handleFatalDatabaseErrors(final Exception ex) {
        if (mAloysiusConfig.shouldSuppressSQLiteExceptionsInMediaDAO() 
                && ex instanceof SQLiteFullException) {
            DLog.exceptionf(ex,
                    "Swallowing SQLiteFullException. Unrecoverable data loss in the application."
                            + " This will be messaged to the user on the next playback.");
            return;
        }

        throw new RuntimeException("Aloysius SQLiteException", ex);
    }

    /**
     * Column indexes follow the order in mSelectAllFields: 0 sequence, 1 appInstanceId, 2
     * timestamp, 3 type, 4 payload. A non-null override replaces column 1, which backfill needs
     * because its selected rows hold null there.
     */
    private List<MediaEventRecord> readListFromCursor(
            final Cursor cursor,
            String overrideAppInstanceId) {
        final List<MediaEventRecord> records = Lists.newArrayList();

        // An empty cursor gives an empty list.
        while (cursor.moveToNext()) {
            final long sequenceId = cursor.getLong(0);
            final String appInstanceId = overrideAppInstanceId != null
                    ? overrideAppInstanceId
                    : cursor.getString(1);
            final long timeStamp = cursor.getLong(2);
            final String type = cursor.getString(3);
            final String payload = cursor.getString(4);

            records.add(new MediaEventRecord(sequenceId, appInstanceId, timeStamp, type, payload));
        }

        return records;
    }

    private long readLongFromCursor(final Cursor cursor) {
        // Returns 0 when the cursor has no row; otherwise it returns the first column of the first
        // row.
        return cursor.moveToFirst() ? cursor.getLong(0) : 0;
    }

    /**
     * Callers hold the write lock. Builds one parameterised DELETE for a single partition of ids.
     */
    private int removeInternal(
            final String appInstanceId,
            final List<Long> sequenceIds) {
        Preconditions.checkArgument(!sequenceIds.isEmpty(),
                "sequenceIds must have at least one element");

        // With 3 ids, ",?" is repeated twice, giving "appInstanceId = ? AND sequence IN (?,?,?)";
        // the non-empty check keeps the repeat count at zero or more.
        final String clause = String.format(Locale.ENGLISH,
                "%s = ? AND %s IN (?%s)",
                "appInstanceId",
                "sequence",
                Strings.repeat(",?", sequenceIds.size() - 1));

        // Slot 0 binds appInstanceId and the rest bind the ids as strings, shifted by one; ids [7,
        // 8] become {appInstanceId, "7", "8"}.
        final String[] args = new String[sequenceIds.size() + 1];
        args[0] = appInstanceId;
        for (int i = 1; i < args.length; i++) {
            args[i] = sequenceIds.get(i - 1).toString();
        }

        return mWritableConnection.delete(mTable.getTableName(), clause, args);
    }

    @Override
    public List<MediaEventRecord> backfillAppInstanceId(final String appInstanceId) {
        // The write lock is held across the whole transaction, so no other instance can read or
        // write between the select and the update.
        DB_LOCK.writeLock().lock();
        // If beginTransaction throws, the lock must be released here, because the finally block
        // below has not been entered yet.
        try {
            mWritableConnection.beginTransaction();
        } catch (final RuntimeException ex) {
            DB_LOCK.writeLock().unlock();
            throw ex;
        }
        final String selectInRows = String.format(Locale.ENGLISH,
                "SELECT %s FROM %s WHERE %s is null",
                mSelectAllFields,
                mTable.getTableName(),
                "appInstanceId");

        try (final Cursor cursor = mWritableConnection.rawQuery(selectInRows, null)) {
            // The returned records already carry the new id, while the stored rows stay null until
            // the update below.
            final List<MediaEventRecord> mediaEventRecords =
                    readListFromCursor(cursor, appInstanceId);
            final ContentValues values = new ContentValues();
            values.put("appInstanceId", appInstanceId);
    
            DLog.logf("setting %s appInstanceId on %d records", appInstanceId, mediaEventRecords.size());
            // Uses the same null predicate as the select. Because the lock is held, the update
            // touches the same rows that were returned.
            final int result = mWritableConnection.update(mTable.getTableName(), values,
                    "appInstanceId is null", null);
            DLog.logf("%d records updated", result);

            // endTransaction in the finally block commits only if this line was reached; otherwise
            // the select and the update are rolled back together.
            mWritableConnection.setTransactionSuccessful();
            return mediaEventRecords;

        } catch (final SQLiteFullException ex) {
            handleFatalDatabaseErrors(ex);
            // setTransactionSuccessful was never called, so the rows keep their null id and
            // callers get an empty list.
            return Lists.newArrayList();
        } finally {
            // The transaction ends before the lock is released, so the commit or rollback also
            // happens under the lock.
            mWritableConnection.endTransaction();
            DB_LOCK.writeLock().unlock();
        }
    }

    @Override
    public int clear() {
        DB_LOCK.writeLock().lock();
        try {
            // A null where clause deletes every row; the return value is the number of rows
            // deleted.
            return mWritableConnection.delete(mTable.getTableName(), null, null);
        } catch (final SQLiteFullException ex) {
            handleFatalDatabaseErrors(ex);
            return 0;
        } finally {
            DB_LOCK.writeLock().unlock();
        }
    }

    @Override
    public long fastGetDBSize(final long upperBound, final boolean getAllAppInstanceIds) {
        DB_LOCK.readLock().lock();
        try {
            // true counts every row, and false counts only rows whose appInstanceId is set.
            return getAllAppInstanceIds
                    ? fastGetAllDBSize(upperBound)
                    : fastGetNonNullAppInstanceIdDBSize(upperBound);
        } catch (final SQLiteFullException ex) {
            handleFatalDatabaseErrors(ex);
            return 0;
        } finally {
            DB_LOCK.readLock().unlock();
        }
    }

    @Override
    public long getLatestId() {
        DB_LOCK.readLock().lock();
        // Reads the maximum sequence across all rows, whatever their appInstanceId.
        try (final Cursor cursor = mReadableConnection.rawQuery(
                "SELECT MAX(sequence) FROM mediaEvent", null)) {

            return readLongFromCursor(cursor);
        } catch (final SQLiteFullException ex) {
            handleFatalDatabaseErrors(ex);
            // -1 is returned only on the suppressed full-database path.
            return -1;
        } finally {
            DB_LOCK.readLock().unlock();
        }
    }
    
    @Override
    public List<MediaEventRecord> getNonNullAppInstanceId() {
        DB_LOCK.readLock().lock();
        
        final String selectNonNullRows = String.format(Locale.ENGLISH,
                "SELECT %s FROM %s WHERE %s is not null",
                mSelectAllFields,
                mTable.getTableName(),
                "appInstanceId");
        
        // A null override keeps each row's stored appInstanceId.
        try (final Cursor cursor = mReadableConnection.rawQuery(selectNonNullRows, null)) {
            final List<MediaEventRecord> mediaEventRecords = readListFromCursor(cursor, null);
            return mediaEventRecords;
        } catch (final SQLiteFullException ex) {
            handleFatalDatabaseErrors(ex);
            return Lists.newArrayList();
        } finally {
            DB_LOCK.readLock().unlock();
        }
    }

    @Override
    public List<MediaEventRecord> getOldestEvents(final long maxRequestableEventCount) {
        DB_LOCK.readLock().lock();

        // Oldest means lowest sequence. Rows still awaiting an appInstanceId are left out, and the
        // row limit is bound as a string parameter.
        final String selectOldestNRows = String.format(Locale.ENGLISH,
                "SELECT %s FROM %s WHERE %s is not null ORDER BY %s ASC LIMIT ?",
                mSelectAllFields,
                mTable.getTableName(),
                "appInstanceId",
                "sequence");

        try (final Cursor cursor = mReadableConnection.rawQuery(selectOldestNRows,
                new String[] {String.valueOf(maxRequestableEventCount)})) {
            return readListFromCursor(cursor, null);
        } catch (final SQLiteFullException ex) {
            handleFatalDatabaseErrors(ex);
            return Lists.newArrayList();
        } finally {
            DB_LOCK.readLock().unlock();
        }
    }

    /**
     * Returns the given record, or an empty record if the database is full and the
     * error is suppressed.
     */
    @Override
    public MediaEventRecord insert(final MediaEventRecord mediaEventRecord) {
        DB_LOCK.writeLock().lock();
        try {
            // All five record fields are copied into matching columns.
            final ContentValues values = new ContentValues();
            values.put("sequence", mediaEventRecord.getSequence());
            values.put("appInstanceId", mediaEventRecord.getAppInstanceId());
            values.put("timestamp", mediaEventRecord.getTimeStamp());
            values.put("type", mediaEventRecord.getType());
            values.put("payload", mediaEventRecord.getPayload());
            mWritableConnection.insert(mTable.getTableName(), null, values);
    
        } catch (final SQLiteFullException ex) {
            handleFatalDatabaseErrors(ex);
            // A placeholder record of zeros and empty strings signals the suppressed failure to
            // the caller.
            return new MediaEventRecord(0, "", 0, "", "");
        } finally {
            DB_LOCK.writeLock().unlock();
        }

        // The caller's own record is returned; nothing is read back from the database.
        return mediaEventRecord;
    }

    @Override
    public int remove(
            final String appInstanceId,
            final List<Long> sequenceIds) {
        // Checked before the lock is taken, so an empty list fails with IllegalArgumentException
        // without waiting on the lock.
        Preconditions.checkArgument(!sequenceIds.isEmpty(),
                "sequenceIds must have at least one element");

        int removeCount = 0;
        DB_LOCK.writeLock().lock();
        try {
            // Each partition is bound to its own DELETE so the placeholder count stays within the
            // configured SQLite variable limit; e.g. 2,500 ids with a limit of 999 run as 998, 998
            // and 504. Every partition also binds appInstanceId, so one slot of the limit is kept
            // for it.
            for (final List<Long> partition : Lists.partition(
                    sequenceIds, mAloysiusConfig.getSQLiteMaxVariableCount() - 1)) {
                // The partitions run under one write lock but not in one transaction, so
                // partitions that finished before a failure stay deleted.
                removeCount += removeInternal(appInstanceId, partition);
            }
        } catch (final SQLiteFullException ex) {
            handleFatalDatabaseErrors(ex);
            // On the suppressed path the result becomes 0, even if earlier partitions had already
            // deleted rows.
            removeCount = 0;
        } finally {
            DB_LOCK.writeLock().unlock();
        }

        return removeCount;
    }
}
