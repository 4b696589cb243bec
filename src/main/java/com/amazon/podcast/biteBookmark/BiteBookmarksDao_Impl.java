/*
 * Stores and reads BiteBookmark rows in the SQLite table bite_bookmarks through Room, mapping each
 * cursor row into a BiteBookmark by column name. Writes go through one reusable insert-or-replace
 * adapter run inside a transaction. One-shot reads take a pooled RoomSQLiteQuery, bind their
 * arguments, map the rows, then close the cursor and release the query. LiveData reads hand the
 * bound query to the database's invalidation tracker, which reruns the mapping callable whenever
 * bite_bookmarks changes; such a query is released only when that callable is finalized. Every
 * statement and query here runs on the single RoomDatabase passed to the constructor.
 */
package com.amazon.podcast.biteBookmark;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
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
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Room SQLite Bite bookmark Dao implementation
 */
@SuppressWarnings("unchecked")
public final class BiteBookmarksDao_Impl implements BiteBookmarksDao {
    /**
     * Database that every query, transaction and statement in this class runs on; the anonymous
     * callables below reach it through BiteBookmarksDao_Impl.this.
     */
    private final RoomDatabase db;

    /**
     * Reusable prepared insert for BiteBookmark values, used only inside the transaction opened by
     * insert.
     */
    private final EntityInsertionAdapter insertionAdapter;

    /**
     * Reusable statement that empties the whole table; being a SharedSQLiteStatement, one compiled
     * statement can serve repeated calls instead of one per call.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Only builds the two statement holders around the given database; no SQL is executed while
     * the constructor runs.
     */
    public BiteBookmarksDao_Impl(final RoomDatabase _db) {
        this.db = _db;
        this.insertionAdapter = new EntityInsertionAdapter<BiteBookmark>(_db) {
            @Override
            public String createQuery() {
                // On a conflict with a unique or primary key constraint, SQLite deletes the
                // clashing row and inserts this one, so the same call both adds new bookmarks and
                // overwrites existing ones.
                return "INSERT OR REPLACE INTO `bite_bookmarks`(`id`,`podcastId`,`episodeId`,`totalDurationMilliseconds`,`progressMilliseconds`,`updatedTime`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement _stmt, BiteBookmark _value) {
                // The three string fields may be null and are then stored as SQL NULL, because
                // bindString cannot take null.
                if (_value.getId() == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, _value.getId());
                }
                if (_value.getPodcastId() == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, _value.getPodcastId());
                }
                if (_value.getEpisodeId() == null) {
                    _stmt.bindNull(3);
                } else {
                    _stmt.bindString(3, _value.getEpisodeId());
                }
                // The numeric getters are bound directly with bindLong and no null check, so all
                // three columns always receive a number.
                _stmt.bindLong(4, _value.getTotalDurationMilliseconds());
                _stmt.bindLong(5, _value.getProgressMilliseconds());
                _stmt.bindLong(6, _value.getUpdatedTime());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so executing it removes every row of the table.
                return "DELETE FROM bite_bookmarks";
            }
        };
    }

    @Override
    public void insert(final BiteBookmark biteBookmark) {
        // Room rejects this blocking call when the current thread is inside a suspending
        // transaction.
        this.db.assertNotSuspendingTransaction();
        // setTransactionSuccessful is reached only if the insert returns normally; endTransaction
        // in the finally block then commits, or rolls back when the insert threw, and the
        // exception still propagates to the caller.
        this.db.beginTransaction();
        try {
            this.insertionAdapter.insert(biteBookmark);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public BiteBookmark get(final String id) {
        final String _sql = "SELECT * FROM bite_bookmarks WHERE id = ?";
        // The query comes from Room's pool with one argument slot and must be released after use,
        // which the finally block below does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        this.db.assertNotSuspendingTransaction();
        // The false argument tells DBUtil not to copy the cursor into memory first, so rows are
        // read straight from the live cursor.
        final Cursor _cursor = DBUtil.query(this.db, _statement, false);
        try {
            // Columns are found by name rather than by position because SELECT * follows the
            // table's column order; a missing column throws instead of reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastId");
            final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
            final int _cursorIndexOfTotalDurationMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDurationMilliseconds");
            final int _cursorIndexOfProgressMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "progressMilliseconds");
            final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
            final BiteBookmark _result;
            // moveToFirst returns false on an empty result, which gives null; if several rows
            // matched, only the first would be mapped.
            if(_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpPodcastId;
                _tmpPodcastId = _cursor.getString(_cursorIndexOfPodcastId);
                final String _tmpEpisodeId;
                _tmpEpisodeId = _cursor.getString(_cursorIndexOfEpisodeId);
                final long _tmpTotalDurationMilliseconds;
                _tmpTotalDurationMilliseconds = _cursor.getLong(_cursorIndexOfTotalDurationMilliseconds);
                final long _tmpProgressMilliseconds;
                _tmpProgressMilliseconds = _cursor.getLong(_cursorIndexOfProgressMilliseconds);
                final long _tmpUpdatedTime;
                _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
                _result = new BiteBookmark(_tmpId,_tmpPodcastId,_tmpEpisodeId,_tmpTotalDurationMilliseconds,_tmpProgressMilliseconds,_tmpUpdatedTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query goes back to the pool; after release the query
            // must not be read or rebound.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public BiteBookmark getData(String id, Long minProgressMilliseconds, Integer maxProgressPercent) {
        // SQLite divides integers by truncating, so 119999 ms of 120000 counts as 99 percent; with
        // a total of 0 the division yields NULL, which excludes the row.
        final String _sql = "SELECT * FROM bite_bookmarks WHERE id = ? AND progressMilliseconds > ? AND (((progressMilliseconds) * 100) / totalDurationMilliseconds) < ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // Argument indexes are 1-based and must follow the order of the ? marks in the SQL text:
        // id, then minimum progress, then maximum percent.
        _argIndex = 2;
        if (minProgressMilliseconds == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, minProgressMilliseconds);
        }
        _argIndex = 3;
        if (maxProgressPercent == null) {
            _statement.bindNull(_argIndex);
        } else {
            // The Integer percent is widened to long, since bindLong is the only integer binding
            // available.
            _statement.bindLong(_argIndex, maxProgressPercent);
        }
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastId");
            final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
            final int _cursorIndexOfTotalDurationMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDurationMilliseconds");
            final int _cursorIndexOfProgressMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "progressMilliseconds");
            final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
            final BiteBookmark _result;
            if(_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpPodcastId;
                _tmpPodcastId = _cursor.getString(_cursorIndexOfPodcastId);
                final String _tmpEpisodeId;
                _tmpEpisodeId = _cursor.getString(_cursorIndexOfEpisodeId);
                final long _tmpTotalDurationMilliseconds;
                _tmpTotalDurationMilliseconds = _cursor.getLong(_cursorIndexOfTotalDurationMilliseconds);
                final long _tmpProgressMilliseconds;
                _tmpProgressMilliseconds = _cursor.getLong(_cursorIndexOfProgressMilliseconds);
                final long _tmpUpdatedTime;
                _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
                _result = new BiteBookmark(_tmpId,_tmpPodcastId,_tmpEpisodeId,_tmpTotalDurationMilliseconds,_tmpProgressMilliseconds,_tmpUpdatedTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<BiteBookmark> getLiveData(final String id) {
        final String _sql = "SELECT * FROM bite_bookmarks WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // Observing the table named in this array is what makes the LiveData refresh; a query that
        // read other tables would need them listed here as well.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"bite_bookmarks"}, false, new Callable<BiteBookmark>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public BiteBookmark call() throws Exception {
                // Each run opens a fresh cursor on the shared bound query and closes it in
                // finally, but does not release the query.
                final Cursor _cursor = DBUtil.query(BiteBookmarksDao_Impl.this.db, _statement, false);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastId");
                    final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
                    final int _cursorIndexOfTotalDurationMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDurationMilliseconds");
                    final int _cursorIndexOfProgressMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "progressMilliseconds");
                    final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
                    final BiteBookmark _result;
                    // As in get, an empty result gives null and only the first row is mapped.
                    if(_cursor.moveToFirst()) {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpPodcastId;
                        _tmpPodcastId = _cursor.getString(_cursorIndexOfPodcastId);
                        final String _tmpEpisodeId;
                        _tmpEpisodeId = _cursor.getString(_cursorIndexOfEpisodeId);
                        final long _tmpTotalDurationMilliseconds;
                        _tmpTotalDurationMilliseconds = _cursor.getLong(_cursorIndexOfTotalDurationMilliseconds);
                        final long _tmpProgressMilliseconds;
                        _tmpProgressMilliseconds = _cursor.getLong(_cursorIndexOfProgressMilliseconds);
                        final long _tmpUpdatedTime;
                        _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
                        _result = new BiteBookmark(_tmpId,_tmpPodcastId,_tmpEpisodeId,_tmpTotalDurationMilliseconds,_tmpProgressMilliseconds,_tmpUpdatedTime);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public List<BiteBookmark> getAllList(final Set<String> ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM bite_bookmarks WHERE id IN (");
        // The placeholder count is taken from the set's size, and the loop below binds exactly
        // that many values, so the set must not change between these two steps.
        final int _inputSize = ids.size();
        // An empty set produces "IN ()", which SQLite evaluates as false for every row, giving an
        // empty list; a set larger than SQLite's host-parameter limit makes the statement fail.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : ids) {
            // A null element is bound as NULL, which matches no row because NULL is never equal to
            // anything in SQL.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastId");
            final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
            final int _cursorIndexOfTotalDurationMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDurationMilliseconds");
            final int _cursorIndexOfProgressMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "progressMilliseconds");
            final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
            // The list is pre-sized to the cursor's row count, so it does not need to grow while
            // rows are added.
            final List<BiteBookmark> _result = new ArrayList<BiteBookmark>(_cursor.getCount());
            // A fresh cursor sits before the first row, so moveToNext visits every row exactly
            // once and the loop never runs on an empty result.
            while(_cursor.moveToNext()) {
                final BiteBookmark _item_1;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpPodcastId;
                _tmpPodcastId = _cursor.getString(_cursorIndexOfPodcastId);
                final String _tmpEpisodeId;
                _tmpEpisodeId = _cursor.getString(_cursorIndexOfEpisodeId);
                final long _tmpTotalDurationMilliseconds;
                _tmpTotalDurationMilliseconds = _cursor.getLong(_cursorIndexOfTotalDurationMilliseconds);
                final long _tmpProgressMilliseconds;
                _tmpProgressMilliseconds = _cursor.getLong(_cursorIndexOfProgressMilliseconds);
                final long _tmpUpdatedTime;
                _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
                _item_1 = new BiteBookmark(_tmpId,_tmpPodcastId,_tmpEpisodeId,_tmpTotalDurationMilliseconds,_tmpProgressMilliseconds,_tmpUpdatedTime);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<BiteBookmark>> getAll(Long minProgressMilliseconds, Integer maxProgressPercent) {
        final String _sql = "SELECT * FROM bite_bookmarks WHERE progressMilliseconds > ? AND (((progressMilliseconds) * 100) / totalDurationMilliseconds) < ? ORDER BY updatedTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (minProgressMilliseconds == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, minProgressMilliseconds);
        }
        _argIndex = 2;
        if (maxProgressPercent == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, maxProgressPercent);
        }
        // Like getLiveData, the list is recomputed on every write to bite_bookmarks, even writes
        // that leave the window unchanged; observers then receive a new list.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"bite_bookmarks"}, false, new Callable<List<BiteBookmark>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<BiteBookmark> call() throws Exception {
                final Cursor _cursor = DBUtil.query(BiteBookmarksDao_Impl.this.db, _statement, false);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastId");
                    final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
                    final int _cursorIndexOfTotalDurationMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDurationMilliseconds");
                    final int _cursorIndexOfProgressMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "progressMilliseconds");
                    final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
                    // Rows arrive already sorted by the ORDER BY, so the list keeps the cursor's
                    // order.
                    final List<BiteBookmark> _result = new ArrayList<BiteBookmark>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final BiteBookmark _item;
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpPodcastId;
                        _tmpPodcastId = _cursor.getString(_cursorIndexOfPodcastId);
                        final String _tmpEpisodeId;
                        _tmpEpisodeId = _cursor.getString(_cursorIndexOfEpisodeId);
                        final long _tmpTotalDurationMilliseconds;
                        _tmpTotalDurationMilliseconds = _cursor.getLong(_cursorIndexOfTotalDurationMilliseconds);
                        final long _tmpProgressMilliseconds;
                        _tmpProgressMilliseconds = _cursor.getLong(_cursorIndexOfProgressMilliseconds);
                        final long _tmpUpdatedTime;
                        _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
                        _item = new BiteBookmark(_tmpId,_tmpPodcastId,_tmpEpisodeId,_tmpTotalDurationMilliseconds,_tmpProgressMilliseconds,_tmpUpdatedTime);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public LiveData<List<BiteBookmark>> getAll(final Set<String> ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM bite_bookmarks WHERE id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : ids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // The bound query stays fixed for the life of the callable; each table change reruns the
        // same IN list against the current rows.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"bite_bookmarks"}, false, new Callable<List<BiteBookmark>>() {
            @Override
            protected void finalize() {
                // Released only when the callable is garbage collected, since every rerun needs
                // the same bound ids.
                _statement.release();
            }

            @Override
            public List<BiteBookmark> call() throws Exception {
                final Cursor _cursor = DBUtil.query(BiteBookmarksDao_Impl.this.db, _statement, false);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastId");
                    final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
                    final int _cursorIndexOfTotalDurationMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDurationMilliseconds");
                    final int _cursorIndexOfProgressMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "progressMilliseconds");
                    final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
                    // Each refresh builds a new list instead of changing the one delivered
                    // earlier, so observers can hold on to a previous result.
                    final List<BiteBookmark> _result = new ArrayList<BiteBookmark>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final BiteBookmark _item_1;
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpPodcastId;
                        _tmpPodcastId = _cursor.getString(_cursorIndexOfPodcastId);
                        final String _tmpEpisodeId;
                        _tmpEpisodeId = _cursor.getString(_cursorIndexOfEpisodeId);
                        final long _tmpTotalDurationMilliseconds;
                        _tmpTotalDurationMilliseconds = _cursor.getLong(_cursorIndexOfTotalDurationMilliseconds);
                        final long _tmpProgressMilliseconds;
                        _tmpProgressMilliseconds = _cursor.getLong(_cursorIndexOfProgressMilliseconds);
                        final long _tmpUpdatedTime;
                        _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
                        _item_1 = new BiteBookmark(_tmpId,_tmpPodcastId,_tmpEpisodeId,_tmpTotalDurationMilliseconds,_tmpProgressMilliseconds,_tmpUpdatedTime);
                        _result.add(_item_1);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }
}
