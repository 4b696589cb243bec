/*
 * Implements DownloadOperationsDao on a Room database with hand-built SQL over the
 * download_operations table. getUnProcessed reads every row whose isProcessed is 0 into
 * DownloadOperations objects. updateToProcessing sets isProcessed to 1 and deleteIds removes rows,
 * both matching operationId against the given list expanded into one placeholder per entry. Each
 * write method binds its arguments first, then runs its single statement inside a transaction.
 */
package com.amazon.podcast.downloads;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class DownloadOperationsDao_Impl implements DownloadOperationsDao {
    private final RoomDatabase __db;
    /**
     * Binds the 17 columns in the order the INSERT names them. INSERT OR REPLACE overwrites a row
     * whose key conflicts instead of failing.
     */
    private final EntityInsertionAdapter<DownloadOperations> __insertionAdapterOfDownloadOperations;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public DownloadOperationsDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfDownloadOperations = new EntityInsertionAdapter<DownloadOperations>(roomDatabase) {
            @Override 
            public void bind(SupportSQLiteStatement supportSQLiteStatement, DownloadOperations downloadOperations) {
                if (downloadOperations.getOperationId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, downloadOperations.getOperationId());
                }
                if (downloadOperations.getId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, downloadOperations.getId());
                }
                if (downloadOperations.getPodcastId() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, downloadOperations.getPodcastId());
                }
                if (downloadOperations.getPodcastTitle() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, downloadOperations.getPodcastTitle());
                }
                if (downloadOperations.getTitle() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, downloadOperations.getTitle());
                }
                if (downloadOperations.getImage() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, downloadOperations.getImage());
                }
                if (downloadOperations.getPodcastImage() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, downloadOperations.getPodcastImage());
                }
                if (downloadOperations.getPublishDate() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, downloadOperations.getPublishDate());
                }
                if (downloadOperations.getDescription() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, downloadOperations.getDescription());
                }
                if (downloadOperations.getAuthors() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, downloadOperations.getAuthors());
                }
                if (downloadOperations.getSeasonNumber() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, downloadOperations.getSeasonNumber());
                }
                // Primitive fields bind directly. explicit and processed become 1 for true and 0
                // for false.
                supportSQLiteStatement.bindLong(12, downloadOperations.getDurationMilliseconds());
                supportSQLiteStatement.bindLong(13, downloadOperations.isExplicit() ? 1 : 0);
                if (downloadOperations.getState() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, downloadOperations.getState());
                }
                if (downloadOperations.getLocalAudioUri() == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, downloadOperations.getLocalAudioUri());
                }
                supportSQLiteStatement.bindLong(16, downloadOperations.getUpdatedTime());
                supportSQLiteStatement.bindLong(17, downloadOperations.isProcessed() ? 1 : 0);
            }

            @Override 
            public String createQuery() {
                // Placeholder order must match the bind indexes above. The localAudioUri value
                // goes into the localAudioUrl column.
                return "INSERT OR REPLACE INTO `download_operations`(`operationId`,`id`,`podcastId`,`podcastTitle`,`title`,`image`,`podcastImage`,`publishDate`,`description`,`authors`,`seasonNumber`,`durationMilliseconds`,`explicit`,`state`,`localAudioUrl`,`updatedTime`,`isProcessed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Deletes every row in download_operations; being shared, the compiled statement can be
        // reused across calls.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            @Override 
            public String createQuery() {
                return "DELETE FROM download_operations";
            }
        };
    }

    @Override 
    public void deleteIds(List<String> list) {
        // Room throws here if this blocking call runs inside a coroutine-based transaction.
        this.__db.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM download_operations WHERE operationId IN (");
        // Adds one comma-separated placeholder per id: three ids give IN (?,?,?). An empty list
        // gives IN (), which SQLite accepts and which matches no row.
        StringUtil.appendPlaceholders(builder, list.size());
        builder.append(")");
        SupportSQLiteStatement statement = this.__db.compileStatement(builder.toString());
        // SQLite bind indexes start at 1, so the first id fills the first placeholder.
        int i = 1;
        for (String id : list) {
            // A bound NULL never compares equal in IN, so a null id matches no row.
            if (id == null) {
                statement.bindNull(i);
            } else {
                statement.bindString(i, id);
            }
            i++;
        }
        // Only the execute runs inside the transaction. setTransactionSuccessful marks it for
        // commit at endTransaction; if executeUpdateDelete throws, endTransaction runs without
        // that mark and rolls back.
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override 
    public List<DownloadOperations> getUnProcessed() {
        // The query has no arguments. acquire returns a pooled query object that must be released,
        // which the finally block does.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM download_operations WHERE isProcessed == 0", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, roomQuery, false);
        try {
            // Column positions are looked up by name once, before iterating. A missing column
            // throws IllegalArgumentException.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "operationId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "podcastId");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "podcastTitle");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "image");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "podcastImage");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "publishDate");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "authors");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "seasonNumber");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "durationMilliseconds");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "explicit");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            // This column feeds the localAudioUri constructor argument.
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "localAudioUrl");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "updatedTime");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "isProcessed");
            // Sized to the cursor's row count so the list does not grow while filling.
            ArrayList<DownloadOperations> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Arguments follow the constructor's order. For explicit and isProcessed, 0 maps
                // to false and any other integer to true.
                arrayList.add(new DownloadOperations(cursor.getString(columnIndexOrThrow), cursor.getString(columnIndexOrThrow2), cursor.getString(columnIndexOrThrow3), cursor.getString(columnIndexOrThrow4), cursor.getString(columnIndexOrThrow5), cursor.getString(columnIndexOrThrow6), cursor.getString(columnIndexOrThrow7), cursor.getString(columnIndexOrThrow8), cursor.getString(columnIndexOrThrow9), cursor.getString(columnIndexOrThrow10), cursor.getString(columnIndexOrThrow11), cursor.getLong(columnIndexOrThrow12), cursor.getInt(columnIndexOrThrow13) != 0, cursor.getString(columnIndexOrThrow14), cursor.getString(columnIndexOrThrow15), cursor.getLong(columnIndexOrThrow16), cursor.getInt(columnIndexOrThrow17) != 0));
            }
            return arrayList;
        } finally {
            // The cursor is closed and the query returned to the pool even if mapping a row
            // throws.
            cursor.close();
            roomQuery.release();
        }
    }

    @Override 
    public void updateToProcessing(List<String> list) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("UPDATE download_operations SET isProcessed = 1 WHERE operationId IN (");
        StringUtil.appendPlaceholders(builder, list.size());
        builder.append(")");
        SupportSQLiteStatement statement = this.__db.compileStatement(builder.toString());
        int i = 1;
        for (String id : list) {
            if (id == null) {
                statement.bindNull(i);
            } else {
                statement.bindString(i, id);
            }
            i++;
        }
        // As in deleteIds, a failed execute leaves the transaction unmarked, so endTransaction
        // rolls back.
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
