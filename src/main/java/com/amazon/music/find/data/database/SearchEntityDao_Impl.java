/*
 * Stores, looks up and re-times search entities in the search_entity table of a Room database.
 * Rows go in through a shared insert-or-replace adapter. Every read maps each cursor row column by
 * column into a SearchEntityData. One SearchTypeConverters instance turns the id type, entity type
 * and properties into strings on the way in and back on the way out. The reset and timestamp
 * updates use precompiled SharedSQLiteStatement objects built once in the constructor; each call
 * borrows one with acquire and hands it back with release in a finally block. Each write method
 * wraps its SQL in its own transaction.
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

import com.amazon.music.find.data.database.entities.SearchEntityData;
import com.amazon.music.find.model.EntityIdType;
import com.amazon.music.find.model.EntityProperties;
import com.amazon.music.find.model.EntityType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SearchEntityDao_Impl implements SearchEntityDao {
    /**
     * Database that owns every query and transaction here; the insertion adapter and all shared
     * statements are bound to this same instance in the constructor.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<SearchEntityData> __insertionAdapterOfSearchEntityData;
    private final SharedSQLiteStatement __preparedStmtOfRemoveExpired;
    private final SharedSQLiteStatement __preparedStmtOfResetNavigationFromSearch;
    private final SharedSQLiteStatement __preparedStmtOfUpdateSearchEntityLastAccessTime;
    /**
     * The _1 statement matches rows by content_url instead of by entity id and id type; it backs
     * the two-argument overload of updateSearchEntityLastAccessTime.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateSearchEntityLastAccessTime_1;
    /**
     * The same converter instance serves both the insert binding and the cursor reads. Strings
     * written by toString are read back through toEntityIdType, toEntityType and
     * toEntityProperTies.
     */
    private final SearchTypeConverters __searchTypeConverters = new SearchTypeConverters();

    public SearchEntityDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfSearchEntityData = new EntityInsertionAdapter<SearchEntityData>(database) {
            @Override // androidx.room.EntityInsertionAdapter
            public String createQuery() {
                // OR REPLACE makes a row that conflicts with an existing key overwrite it instead
                // of failing the insert. The nine placeholders are filled in this exact column
                // order by bind below, so the column list and the bind indexes must change
                // together.
                return "INSERT OR REPLACE INTO `search_entity` (`title`,`entity_id`,`entity_id_type`,`entity_type`,`image_url`,`entity_property`,`timestamp`,`did_navigate_from_search`,`content_url`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement stmt, SearchEntityData value) {
                // Each nullable string goes through bindNull when absent, so a missing field is
                // stored as SQL NULL rather than handed to bindString.
                if (value.getTitle() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getTitle());
                }
                if (value.getEntityId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getEntityId());
                }
                // The id type is stored as the converter's string form. A null result from the
                // converter is stored as NULL, the same way as the plain string fields.
                String _tmp = SearchEntityDao_Impl.this.__searchTypeConverters.toString(value.getEntityIdType());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                String _tmp_1 = SearchEntityDao_Impl.this.__searchTypeConverters.toString(value.getEntityType());
                if (_tmp_1 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp_1);
                }
                if (value.getImageUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getImageUrl());
                }
                String _tmp_2 = SearchEntityDao_Impl.this.__searchTypeConverters.toString(value.getEntityProperties());
                if (_tmp_2 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp_2);
                }
                // The timestamp is a primitive long, so it needs no null branch.
                stmt.bindLong(7, value.getTimestamp());
                // SQLite has no boolean type, so the flag is stored as 1 or 0. The reads below
                // treat any nonzero value as true.
                stmt.bindLong(8, value.getDidNavigateFromSearch() ? 1L : 0L);
                if (value.getContentUrl() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getContentUrl());
                }
            }
        };
        this.__preparedStmtOfRemoveExpired = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // The comparison is strictly less-than. With a cutoff of 100, a row stamped 99 is
                // deleted and a row stamped exactly 100 is kept.
                return "delete from search_entity where timestamp < ?";
            }
        };
        this.__preparedStmtOfResetNavigationFromSearch = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // There is no WHERE clause, so the single bound value is written to every row in
                // the table.
                return "update search_entity set did_navigate_from_search = ?";
            }
        };
        this.__preparedStmtOfUpdateSearchEntityLastAccessTime = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // The bare did_navigate_from_search condition is true only for nonzero values. A
                // row with a matching id but a flag of 0 keeps its old timestamp.
                return "update search_entity set timestamp = ? where entity_id = ? and entity_id_type = ? and did_navigate_from_search";
            }
        };
        this.__preparedStmtOfUpdateSearchEntityLastAccessTime_1 = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Same flag rule as the statement above, but rows are matched only by content_url.
                return "update search_entity set timestamp = ? where content_url = ? and did_navigate_from_search";
            }
        };
    }

    /**
     * Returns an empty list because this DAO needs no converters supplied from outside;
     * SearchTypeConverters is created directly in a field.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void put(SearchEntityData entity) {
        // Fails fast when called inside a suspending transaction. It then wraps the single insert
        // so it commits only if insert returns without throwing.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfSearchEntityData.insert(entity);
            this.__db.setTransactionSuccessful();
        } finally {
            // If setTransactionSuccessful was not reached because insert threw, endTransaction
            // rolls the insert back.
            this.__db.endTransaction();
        }
    }

    @Override // com.amazon.music.find.data.database.SearchEntityDao
    public void update(SearchEntityData entity) {
        // Wraps the interface's default implementation in one transaction, so whatever statements
        // that default runs commit together or not at all.
        this.__db.beginTransaction();
        try {
            SearchEntityDao.DefaultImpls.update(this, entity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.amazon.music.find.data.database.SearchEntityDao
    public SearchEntityData getSearchEntity(String entityId, EntityIdType entityIdType) {
        // acquire hands out a pooled query sized for two bind arguments. The finally block below
        // hands it back with release.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from search_entity where entity_id = ? and entity_id_type = ?", 2);
        // A null entityId is bound as NULL. In SQL, entity_id = NULL never matches, so such a
        // lookup finds no row and the method returns null.
        if (entityId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, entityId);
        }
        // The id type goes through the same converter used on insert, so the bound string matches
        // what bind stored.
        String _tmp = this.__searchTypeConverters.toString(entityIdType);
        if (_tmp == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, _tmp);
        }
        this.__db.assertNotSuspendingTransaction();
        SearchEntityData _result = null;
        // Runs the query without copying the cursor and without a cancellation signal. The cursor
        // must be closed in the finally block.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before any row is read. A result missing
            // one of these columns throws here instead of mapping the wrong data.
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
            int _cursorIndexOfEntityIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id_type");
            int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_type");
            int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
            int _cursorIndexOfEntityProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_property");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            int _cursorIndexOfDidNavigateFromSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "did_navigate_from_search");
            int _cursorIndexOfContentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "content_url");
            // Only the first row is mapped, and any further matches are ignored. With no match,
            // _result stays null and null is returned.
            if (_cursor.moveToFirst()) {
                String _tmpTitle = null;
                if (!_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                String _tmpEntityId = null;
                if (!_cursor.isNull(_cursorIndexOfEntityId)) {
                    _tmpEntityId = _cursor.getString(_cursorIndexOfEntityId);
                }
                String _tmpEntityIdType = null;
                if (!_cursor.isNull(_cursorIndexOfEntityIdType)) {
                    _tmpEntityIdType = _cursor.getString(_cursorIndexOfEntityIdType);
                }
                // The raw string, which may be null, is passed straight to the converter, so what
                // a NULL id type becomes is decided by toEntityIdType.
                EntityIdType _tmpEntityIdType2 = this.__searchTypeConverters.toEntityIdType(_tmpEntityIdType);
                String _tmpEntityType = null;
                if (!_cursor.isNull(_cursorIndexOfEntityType)) {
                    _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
                }
                EntityType _tmpEntityType2 = this.__searchTypeConverters.toEntityType(_tmpEntityType);
                String _tmpImageUrl = null;
                if (!_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                }
                String _tmpEntityProperties = null;
                if (!_cursor.isNull(_cursorIndexOfEntityProperties)) {
                    _tmpEntityProperties = _cursor.getString(_cursorIndexOfEntityProperties);
                }
                EntityProperties _tmpEntityProperties2 = this.__searchTypeConverters.toEntityProperTies(_tmpEntityProperties);
                long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                // Any nonzero integer counts as true, which matches the 1 or 0 written by bind.
                boolean _tmpDidNavigateFromSearch = _cursor.getInt(_cursorIndexOfDidNavigateFromSearch) != 0;
                String _tmpContentUrl = null;
                if (!_cursor.isNull(_cursorIndexOfContentUrl)) {
                    _tmpContentUrl = _cursor.getString(_cursorIndexOfContentUrl);
                }
                // Constructor arguments follow the same nine-column order as the insert statement.
                _result = new SearchEntityData(_tmpTitle, _tmpEntityId, _tmpEntityIdType2, _tmpEntityType2, _tmpImageUrl, _tmpEntityProperties2, _tmpTimestamp, _tmpDidNavigateFromSearch, _tmpContentUrl);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // com.amazon.music.find.data.database.SearchEntityDao
    public List<SearchEntityData> getRecentSearchEntities(int limit, long minTimestamp) {
        // Keeps rows newer than minTimestamp (strictly greater), newest first, capped at limit.
        // Example: limit 3 and minTimestamp 100 over rows stamped 90, 150, 200, 250 and 300 return
        // 300, 250, 200.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from search_entity where timestamp > ? order by timestamp desc limit ?", 2);
        _statement.bindLong(1, minTimestamp);
        // The limit is bound after minTimestamp to match the placeholder order in the SQL. SQLite
        // treats a negative LIMIT as no limit.
        _statement.bindLong(2, limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
            int _cursorIndexOfEntityIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id_type");
            int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_type");
            int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
            int _cursorIndexOfEntityProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_property");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            int _cursorIndexOfDidNavigateFromSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "did_navigate_from_search");
            int _cursorIndexOfContentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "content_url");
            // Pre-sized from the row count. An empty result yields an empty list, never null.
            List<SearchEntityData> _result = new ArrayList<>(_cursor.getCount());
            // moveToNext starts from before the first row, so every row is visited in the query's
            // timestamp order.
            while (_cursor.moveToNext()) {
                String _tmpTitle = null;
                if (!_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                String _tmpEntityId = null;
                if (!_cursor.isNull(_cursorIndexOfEntityId)) {
                    _tmpEntityId = _cursor.getString(_cursorIndexOfEntityId);
                }
                String _tmpEntityIdType = null;
                if (!_cursor.isNull(_cursorIndexOfEntityIdType)) {
                    _tmpEntityIdType = _cursor.getString(_cursorIndexOfEntityIdType);
                }
                EntityIdType _tmpEntityIdType2 = this.__searchTypeConverters.toEntityIdType(_tmpEntityIdType);
                String _tmpEntityType = null;
                if (!_cursor.isNull(_cursorIndexOfEntityType)) {
                    _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
                }
                EntityType _tmpEntityType2 = this.__searchTypeConverters.toEntityType(_tmpEntityType);
                String _tmpImageUrl = null;
                if (!_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                }
                String _tmpEntityProperties = null;
                if (!_cursor.isNull(_cursorIndexOfEntityProperties)) {
                    _tmpEntityProperties = _cursor.getString(_cursorIndexOfEntityProperties);
                }
                EntityProperties _tmpEntityProperties2 = this.__searchTypeConverters.toEntityProperTies(_tmpEntityProperties);
                long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                boolean _tmpDidNavigateFromSearch = _cursor.getInt(_cursorIndexOfDidNavigateFromSearch) != 0;
                String _tmpContentUrl = null;
                if (!_cursor.isNull(_cursorIndexOfContentUrl)) {
                    _tmpContentUrl = _cursor.getString(_cursorIndexOfContentUrl);
                }
                _result.add(new SearchEntityData(_tmpTitle, _tmpEntityId, _tmpEntityIdType2, _tmpEntityType2, _tmpImageUrl, _tmpEntityProperties2, _tmpTimestamp, _tmpDidNavigateFromSearch, _tmpContentUrl));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // com.amazon.music.find.data.database.SearchEntityDao
    public List<SearchEntityData> getRecentSearchEntitiesFromSearch(int limit) {
        // Only rows whose flag is nonzero, newest first, up to limit. The two timestamp updates
        // below touch only these flagged rows, which is what moves an entity back to the front of
        // this list.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from search_entity where did_navigate_from_search order by timestamp desc limit ?", 1);
        _statement.bindLong(1, limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
            int _cursorIndexOfEntityIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id_type");
            int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_type");
            int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
            int _cursorIndexOfEntityProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_property");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            int _cursorIndexOfDidNavigateFromSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "did_navigate_from_search");
            int _cursorIndexOfContentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "content_url");
            // As above, an empty result gives an empty list rather than null.
            List<SearchEntityData> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpTitle = null;
                if (!_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                String _tmpEntityId = null;
                if (!_cursor.isNull(_cursorIndexOfEntityId)) {
                    _tmpEntityId = _cursor.getString(_cursorIndexOfEntityId);
                }
                String _tmpEntityIdType = null;
                if (!_cursor.isNull(_cursorIndexOfEntityIdType)) {
                    _tmpEntityIdType = _cursor.getString(_cursorIndexOfEntityIdType);
                }
                EntityIdType _tmpEntityIdType2 = this.__searchTypeConverters.toEntityIdType(_tmpEntityIdType);
                String _tmpEntityType = null;
                if (!_cursor.isNull(_cursorIndexOfEntityType)) {
                    _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
                }
                EntityType _tmpEntityType2 = this.__searchTypeConverters.toEntityType(_tmpEntityType);
                String _tmpImageUrl = null;
                if (!_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                }
                String _tmpEntityProperties = null;
                if (!_cursor.isNull(_cursorIndexOfEntityProperties)) {
                    _tmpEntityProperties = _cursor.getString(_cursorIndexOfEntityProperties);
                }
                EntityProperties _tmpEntityProperties2 = this.__searchTypeConverters.toEntityProperTies(_tmpEntityProperties);
                long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                boolean _tmpDidNavigateFromSearch = _cursor.getInt(_cursorIndexOfDidNavigateFromSearch) != 0;
                String _tmpContentUrl = null;
                if (!_cursor.isNull(_cursorIndexOfContentUrl)) {
                    _tmpContentUrl = _cursor.getString(_cursorIndexOfContentUrl);
                }
                _result.add(new SearchEntityData(_tmpTitle, _tmpEntityId, _tmpEntityIdType2, _tmpEntityType2, _tmpImageUrl, _tmpEntityProperties2, _tmpTimestamp, _tmpDidNavigateFromSearch, _tmpContentUrl));
            }
            // Rows are added in cursor order, so the list stays newest first.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // com.amazon.music.find.data.database.SearchEntityDao
    public void resetNavigationFromSearch(boolean didNavigateFromSearch) {
        // The check runs before the statement is acquired, so a rejected call never borrows the
        // shared statement.
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfResetNavigationFromSearch.acquire();
        // The same value lands on every row, so passing false clears the flag table-wide and
        // passing true sets it on all rows.
        _stmt.bindLong(1, didNavigateFromSearch ? 1L : 0L);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // The statement is released after endTransaction and even when the update throws, so
            // the next call can reuse the cached statement.
            this.__preparedStmtOfResetNavigationFromSearch.release(_stmt);
        }
    }

    @Override // com.amazon.music.find.data.database.SearchEntityDao
    public void updateSearchEntityLastAccessTime(String entityId, EntityIdType entityIdType, long lastAccessTime) {
        this.__db.assertNotSuspendingTransaction();
        // The bind order must follow the SQL: the new timestamp at 1, the entity id at 2, the
        // converted id type at 3.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateSearchEntityLastAccessTime.acquire();
        _stmt.bindLong(1, lastAccessTime);
        // A null entityId binds NULL, which matches no row, so the update then changes nothing.
        if (entityId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, entityId);
        }
        String _tmp = this.__searchTypeConverters.toString(entityIdType);
        if (_tmp == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, _tmp);
        }
        this.__db.beginTransaction();
        try {
            // The count of affected rows is discarded. When no flagged row matches, the call still
            // succeeds silently.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateSearchEntityLastAccessTime.release(_stmt);
        }
    }

    @Override // com.amazon.music.find.data.database.SearchEntityDao
    public void updateSearchEntityLastAccessTime(String contentUrl, long lastAccessTime) {
        this.__db.assertNotSuspendingTransaction();
        // This uses the _1 statement, which matches on content_url. Only two arguments are bound:
        // the timestamp at 1 and the URL at 2.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateSearchEntityLastAccessTime_1.acquire();
        _stmt.bindLong(1, lastAccessTime);
        // A null contentUrl binds NULL; content_url = NULL matches nothing, so no row is updated.
        if (contentUrl == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, contentUrl);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Releases the _1 statement, the same one acquired above, after the transaction ends.
            this.__preparedStmtOfUpdateSearchEntityLastAccessTime_1.release(_stmt);
        }
    }
}
