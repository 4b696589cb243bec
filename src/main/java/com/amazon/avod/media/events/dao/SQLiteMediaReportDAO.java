/*
 * Stores and fetches media report records (id, app instance id, payload) in one SQLite table.
 * Reads go through the readable connection under the shared read lock, and writes go through the
 * writable connection under the exclusive write lock. That lock is static, so every instance in
 * the process shares it. A SQLiteFullException is passed to handleFatalDatabaseErrors, which
 * either rethrows it wrapped or logs it so the method returns a fallback: an empty list, a
 * placeholder record or false. A separate one-time step deletes a legacy database.
 */
package com.amazon.avod.media.events.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;

import com.amazon.avod.db.DBOpenHelperSupplier;
import com.amazon.avod.media.events.AloysiusConfig;
import com.amazon.avod.util.DLog;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * DAO (data access object) for {@link MediaReportRecord}s, backed by SQLite.
 * <p>
 * DAOObjects may have multiple threads reading from them at the same time but only one simultaneous writing.
 *
 */
public class SQLiteMediaReportDAO implements MediaReportDAO {
    /**
     * Supplies the table name used by every query, insert and delete below.
     */
    private final MediaReportTable mTable = MediaEventsDatabase.MEDIA_REPORT_TABLE;

    /**
     * Column order must match the indexes readListFromCursor reads: 0 is id, 1 is appInstanceId, 2
     * is payload. Reordering this list would misassign the fields.
     */
    private final String mSelectAllFields = Joiner.on(",").join(
            "id",
            "appInstanceId",
            "payload");

    private final DBOpenHelperSupplier mDBOpenHelper;
    private final SQLiteDatabase mReadableConnection;
    private final SQLiteDatabase mWritableConnection;

    private final AloysiusConfig mAloysiusConfig;
    private final Context mContext;

    /**
     * Takes the connections directly and null-checks every argument, so a missing one fails here
     * with its parameter name.
     */
    SQLiteMediaReportDAO(final DBOpenHelperSupplier dbOpenHelper, final SQLiteDatabase readableConnection, final SQLiteDatabase writableConnection, final AloysiusConfig aloysiusConfig, final Context context) {
        mDBOpenHelper = Preconditions.checkNotNull(dbOpenHelper, "dbOpenHelper");
        mReadableConnection = Preconditions.checkNotNull(readableConnection, "readableConnection");
        mWritableConnection = Preconditions.checkNotNull(writableConnection, "writableConnection");

        mAloysiusConfig = Preconditions.checkNotNull(aloysiusConfig, "aloysiusConfig");
        mContext = Preconditions.checkNotNull(context, "context");
    }

    public SQLiteMediaReportDAO(final DBOpenHelperSupplier dbOpenHelper, final AloysiusConfig aloysiusConfig, final Context context) {
        // Both connections are opened from the helper here, so the database is opened when the DAO
        // is built, not on first use.
        this(dbOpenHelper, dbOpenHelper.get().getReadableDatabase(), dbOpenHelper.get().getWritableDatabase(), aloysiusConfig, context);
    }

    /**
     * Rethrows the given database error as a RuntimeException, unless suppression is enabled in the config
     * and the error is a {@link SQLiteFullException}, in which case it is only logged.
     */
    private void handleFatalDatabaseErrors(Exception e) {
        // Only a SQLiteFullException with the config flag on is swallowed. The calling method then
        // falls through to its fallback return value.
        if (mAloysiusConfig.shouldSuppressSQLiteExceptionsInMediaDAO() && e instanceof SQLiteFullException) {
            DLog.exceptionf(e, "Swallowing SQLiteFullException. Unrecoverable data loss in the application. This will be messaged to the user on the next playback.");
        } else {
            // Any other case propagates, so the caller's fallback return is never reached.
            throw new RuntimeException("Aloysius SQLiteException", e);
        }
    }

    /**
     * Reads only column 0 of each row as the id.
     */
    private List<Long> readIdListFromCursor(final Cursor cursor) {
        List<Long> mediaReports = Lists.newArrayList();
        while (cursor.moveToNext()) {
            int i = 0;
            Long id = cursor.getLong(i++);

            mediaReports.add(id);
        }
        return mediaReports;
    }

    private List<MediaReportRecord> readListFromCursor(final Cursor cursor) {
        List<MediaReportRecord> mediaReports = Lists.newArrayList();
        while(cursor.moveToNext()) {
            int i = 0;
            Long id = cursor.getLong(i++);
            String applicationId = cursor.getString(i++);
            String payload = cursor.getString(i++);

            mediaReports.add(new MediaReportRecord(id, applicationId, payload));
        }
        return mediaReports;
    }

    @Override
    public void clear() {
        // The write lock keeps every read and write, on any instance, from overlapping the
        // cleanup.
        DB_LOCK.writeLock().lock();
        try {
            mDBOpenHelper.get().cleanupDB();
        } catch (SQLiteFullException sqle) {
            handleFatalDatabaseErrors(sqle);
        }
        finally {
            DB_LOCK.writeLock().unlock();
        }
    }

    @Override
    public void clearLegacyDatabase() {
        // The persisted flag skips all work once a clear has been attempted.
        if (mAloysiusConfig.mIsLegacyMediaEventsDatabaseCleared.getValue()) {
            // Already cleared
            return;
        }

        if (!mAloysiusConfig.shouldClearLegacyMediaEventsDatabase()) {
            return;
        }

        DB_LOCK.writeLock().lock();
        try {
            final DBOpenHelperSupplier legacyDBHelper = new DBOpenHelperSupplier(
                    mContext.getApplicationContext(),
                    new MediaEventsDatabaseNoOpUpgradeManager(mContext.getApplicationContext()),
                    MediaEventsDatabaseNoOpUpgradeManager.MediaEventsDatabaseV1.getInstance());
            DLog.warnf("SQLiteMediaReportDAO deleting the legacy V1 copy of MediaEvents database");
            legacyDBHelper.deleteDatabase();
        } catch (Exception e) {
            DLog.warnf("SQLiteMediaReportDAO Failed to clear legacy MediaEvents database: %s", e);
        } finally {
            // The flag is set in finally, so a failed deletion is only logged and is never
            // retried.
            mAloysiusConfig.mIsLegacyMediaEventsDatabaseCleared.updateValue(true);
            DB_LOCK.writeLock().unlock();
        }
    }

    @Override
    public List<Long> getAllIds() {
        DB_LOCK.readLock().lock();
        try {
            final String sql = String.format(Locale.ENGLISH,
                    "SELECT %s FROM %s ORDER BY %s ASC",
                    "id",
                    mTable.getTableName(), "id");

            // Try-with-resources closes the cursor even when the query throws.
            try (Cursor cursor = mReadableConnection.rawQuery(sql, /* selectionArgs= */ null)) {
                return readIdListFromCursor(cursor);
            } catch (SQLiteFullException sqle) {
                handleFatalDatabaseErrors(sqle);
            }
            // Reached only after a SQLiteFullException was swallowed.
            return Lists.newArrayList();
        } finally {
            DB_LOCK.readLock().unlock();
        }
    }

    @Override
    public MediaReportRecord getById(final long id) {
        DB_LOCK.readLock().lock();
        try {
            final String sql = String.format(Locale.ENGLISH,
                    "SELECT %s FROM %s WHERE %s = ? ORDER BY %s ASC",
                    mSelectAllFields,
                    mTable.getTableName(),
                    "id",
                    "id"
            );

            try (Cursor cursor = mReadableConnection.rawQuery(sql, new String[]{Long.toString(id)})) {
                // With no matching row the list is empty and null is returned. With several rows,
                // the lowest id wins because of the ascending order.
                return Iterables.get(readListFromCursor(cursor), /* position= */ 0, /* defaultValue= */ null);
            } catch (SQLiteFullException sqle) {
                handleFatalDatabaseErrors(sqle);
            }
            // Placeholder with id 0 and empty strings when the error was swallowed, unlike the
            // null returned for a missing row.
            return new MediaReportRecord(/* id= */ 0L, /* applicationId= */ "", /* payload= */ "");
        } finally {
            DB_LOCK.readLock().unlock();
        }
    }

    @Override
    public MediaReportRecord insert(final MediaReportRecord item) {
        DB_LOCK.writeLock().lock();
        try {
            final ContentValues values = new ContentValues();
            values.put("appInstanceId", item.getAppInstanceId());
            values.put("payload", item.getPayload());
            // The row id returned by SQLiteDatabase.insert goes unchanged into the returned
            // record, including the -1 that Android returns on a non-throwing failure.
            long id = mWritableConnection.insert(mTable.getTableName(), null, values);
            return new MediaReportRecord(id, item.getAppInstanceId(), item.getPayload());
        } catch (SQLiteFullException sqle) {
            handleFatalDatabaseErrors(sqle);
            return new MediaReportRecord(/* id= */ 0L, /* applicationId= */ "", /* payload= */ "");
        } finally {
            DB_LOCK.writeLock().unlock();
        }
    }

    @Override
    public boolean remove(final long id) {
        DB_LOCK.writeLock().lock();
        try {
            final String whereClause = String.format(Locale.ENGLISH, "%s = ?",
                    "id");
            final String[] whereClauseArgs = new String[]{String.valueOf(id)};

            // delete returns the number of rows removed, so an unknown id gives 0 and the method
            // returns false.
            return mWritableConnection.delete(mTable.getTableName(), whereClause, whereClauseArgs) > 0;
        } catch (SQLiteFullException sqle) {
            handleFatalDatabaseErrors(sqle);
            return false;
        } finally {
            DB_LOCK.writeLock().unlock();
        }
    }

    /**
     * Being static, one lock guards all instances: readers run concurrently, while a writer
     * excludes everyone else.
     */
    private static final ReadWriteLock DB_LOCK = new ReentrantReadWriteLock();
}
