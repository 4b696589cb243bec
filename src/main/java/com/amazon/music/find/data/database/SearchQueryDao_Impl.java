/*
 * Keeps a history of search query strings in the search_query table of a Room database. put writes
 * one row through an insert-or-replace adapter. getRecentSearchHistory maps the newest rows back
 * into SearchQueryData, and deleteAll empties the table through a precompiled statement built once
 * in the constructor and borrowed per call. Each write runs in its own transaction.
 */
package com.amazon.music.find.data.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.amazon.music.find.data.database.entities.SearchQueryData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SearchQueryDao_Impl implements SearchQueryDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<SearchQueryData> __insertionAdapterOfSearchQueryData;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public SearchQueryDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfSearchQueryData = new EntityInsertionAdapter<SearchQueryData>(database) {
            @Override // androidx.room.EntityInsertionAdapter
            public String createQuery() {
                // OR REPLACE turns a key conflict into an overwrite of the old row, so put does
                // not fail on a duplicate.
                return "INSERT OR REPLACE INTO `search_query` (`query`,`timestamp`) VALUES (?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement stmt, SearchQueryData value) {
                // A null query is stored as SQL NULL; the timestamp is a primitive and is bound
                // directly.
                if (value.getQuery() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getQuery());
                }
                stmt.bindLong(2, value.getTimestamp());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // There is no WHERE clause, so this removes every saved query.
                return "delete from search_query";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void put(SearchQueryData entity) {
        this.__db.assertNotSuspendingTransaction();
        // Wraps the single insert so that it commits only when insert returns without throwing.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfSearchQueryData.insert(entity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.amazon.music.find.data.database.SearchQueryDao
    public List<SearchQueryData> getRecentSearchHistory(int limit) {
        // Newest first, at most limit rows. Example: limit 2 over timestamps 5, 9 and 7 returns 9,
        // then 7.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from search_query order by timestamp desc limit ?", 1);
        _statement.bindLong(1, limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfQuery = CursorUtil.getColumnIndexOrThrow(_cursor, "query");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            // Pre-sized from the row count. No rows gives an empty list, not null.
            List<SearchQueryData> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpQuery = null;
                if (!_cursor.isNull(_cursorIndexOfQuery)) {
                    _tmpQuery = _cursor.getString(_cursorIndexOfQuery);
                }
                long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _result.add(new SearchQueryData(_tmpQuery, _tmpTimestamp));
            }
            return _result;
        } finally {
            _cursor.close();
            // The pooled query goes back only after the cursor is closed, even when mapping
            // throws.
            _statement.release();
        }
    }

    @Override // com.amazon.music.find.data.database.SearchQueryDao
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // The shared statement is released after the transaction ends, whether the delete
            // succeeded or threw.
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }
}
