/*
 * Runs the bookmark_operations queries against a RoomDatabase. Inserts go through a cached
 * EntityInsertionAdapter that binds the fifteen entity values by position into an INSERT OR
 * REPLACE. Reads walk a cursor and rebuild each row through the full BookmarkOperations
 * constructor, while flag updates and deletes build an IN clause with one placeholder per given
 * id. Each write runs inside its own transaction that commits only when setTransactionSuccessful
 * is reached, so a thrown exception rolls it back. Every method first checks that it is not called
 * from within a suspending transaction.
 */
package com.amazon.podcast.bookmark;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class BookmarkOperationsDoa_Impl implements BookmarkOperationsDoa {
    // The database that every statement here is compiled against and every transaction is opened
    // on.
    private final RoomDatabase __db;

    // Reuses one compiled insert statement across calls instead of compiling it each time.
    private final EntityInsertionAdapter<BookmarkOperations> __insertionAdapterOfBookmarkOperations;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public BookmarkOperationsDoa_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBookmarkOperations = new EntityInsertionAdapter<BookmarkOperations>(__db) {
            @Override
            public String createQuery() {
                // Column order fixes the bind indexes 1 to 15 used in bind, so adding a column
                // means changing both in step. OR REPLACE removes any row with the same
                // operationId before inserting.
                return "INSERT OR REPLACE INTO `bookmark_operations`(`operationId`,`id`,`podcastId`,`podcastTitle`,`title`,`image`,`podcastImage`,`publishDate`,`description`,`authors`,`seasonNumber`,`totalDurationMilliseconds`,`progressMilliseconds`,`updatedTime`,`isProcessed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Each nullable string binds NULL explicitly because bindString does not accept null;
            // the longs and the flag are primitives and always bind directly.
            @Override
            public void bind(SupportSQLiteStatement stmt, BookmarkOperations value) {
                // A null operationId or id binds NULL here, and their NOT NULL columns then make
                // the insert throw, which insert rolls back.
                if (value.getOperationId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getOperationId());
                }
                if (value.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getId());
                }
                if (value.getPodcastId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPodcastId());
                }
                if (value.getPodcastTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPodcastTitle());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTitle());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getImage());
                }
                if (value.getPodcastImage() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPodcastImage());
                }
                if (value.getPublishDate() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPublishDate());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getDescription());
                }
                if (value.getAuthors() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getAuthors());
                }
                if (value.getSeasonNumber() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getSeasonNumber());
                }
                stmt.bindLong(12, value.getTotalDurationMilliseconds());
                stmt.bindLong(13, value.getProgressMilliseconds());
                stmt.bindLong(14, value.getUpdatedTime());
                // Booleans become integers: true binds 1 and false binds 0.
                final int _tmp;
                _tmp = value.isProcessed() ? 1 : 0;
                stmt.bindLong(15, _tmp);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM bookmark_operations";
                return _query;
            }
        };
    }

    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the insert back.
    @Override
    public void insert(BookmarkOperations operations) {
        // Room guard that throws when this blocking call is made from inside a suspending
        // transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfBookmarkOperations.insert(operations);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<BookmarkOperations> getUnProcessed() {
        final String _sql = "SELECT * FROM bookmark_operations WHERE isProcessed == 0";
        // Takes a pooled query object with zero arguments; the release in the finally block hands
        // it back to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Passing false leaves the cursor uncopied, so all rows are read from it before it is
        // closed below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // Each column index is looked up once by name and reused for every row; a missing
            // column throws IllegalArgumentException before any row is read.
            final int _cursorIndexOfOperationId = CursorUtil.getColumnIndexOrThrow(_cursor, "operationId");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastId");
            final int _cursorIndexOfPodcastTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastTitle");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfPodcastImage = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastImage");
            final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfAuthors = CursorUtil.getColumnIndexOrThrow(_cursor, "authors");
            final int _cursorIndexOfSeasonNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonNumber");
            final int _cursorIndexOfTotalDurationMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDurationMilliseconds");
            final int _cursorIndexOfProgressMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "progressMilliseconds");
            final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
            final int _cursorIndexOfIsProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "isProcessed");
            // Sized from the row count. With no unprocessed rows the loop never runs and an empty
            // list is returned, never null.
            final List<BookmarkOperations> _result = new ArrayList<BookmarkOperations>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BookmarkOperations _item;
                final String _tmpOperationId;
                _tmpOperationId = _cursor.getString(_cursorIndexOfOperationId);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpPodcastId;
                _tmpPodcastId = _cursor.getString(_cursorIndexOfPodcastId);
                final String _tmpPodcastTitle;
                _tmpPodcastTitle = _cursor.getString(_cursorIndexOfPodcastTitle);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpImage;
                _tmpImage = _cursor.getString(_cursorIndexOfImage);
                final String _tmpPodcastImage;
                _tmpPodcastImage = _cursor.getString(_cursorIndexOfPodcastImage);
                final String _tmpPublishDate;
                _tmpPublishDate = _cursor.getString(_cursorIndexOfPublishDate);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                final String _tmpAuthors;
                _tmpAuthors = _cursor.getString(_cursorIndexOfAuthors);
                final String _tmpSeasonNumber;
                _tmpSeasonNumber = _cursor.getString(_cursorIndexOfSeasonNumber);
                final long _tmpTotalDurationMilliseconds;
                _tmpTotalDurationMilliseconds = _cursor.getLong(_cursorIndexOfTotalDurationMilliseconds);
                final long _tmpProgressMilliseconds;
                _tmpProgressMilliseconds = _cursor.getLong(_cursorIndexOfProgressMilliseconds);
                final long _tmpUpdatedTime;
                _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
                final boolean _tmpIsProcessed;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsProcessed);
                // Any nonzero integer reads as true. Because the query keeps only rows where
                // isProcessed == 0, every item built here has false.
                _tmpIsProcessed = _tmp != 0;
                _item = new BookmarkOperations(_tmpOperationId,_tmpId,_tmpPodcastId,_tmpPodcastTitle,_tmpTitle,_tmpImage,_tmpPodcastImage,_tmpPublishDate,_tmpDescription,_tmpAuthors,_tmpSeasonNumber,_tmpTotalDurationMilliseconds,_tmpProgressMilliseconds,_tmpUpdatedTime,_tmpIsProcessed);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void updateToProcessing(List<String> operationIds) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE bookmark_operations SET isProcessed = 1 WHERE operationId IN (");
        final int _inputSize = operationIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled anew on each call rather than shared, since the text varies with the id count.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : operationIds) {
            // A null element binds NULL, which matches no row under SQL's IN comparison; the other
            // ids still apply.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // Only execution runs inside the transaction; the affected-row count returned by
        // executeUpdateDelete is discarded.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteIds(List<String> operationIds) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM bookmark_operations WHERE operationId IN (");
        final int _inputSize = operationIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : operationIds) {
            // A null element binds NULL and deletes nothing for that slot.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // A failure during the delete skips setTransactionSuccessful, so endTransaction rolls back
        // and no listed row is removed.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
