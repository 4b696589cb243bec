/*
 * Implements CategoryFollowsDao on a RoomDatabase. insert runs the adapter's INSERT OR REPLACE in
 * its own transaction, and get queries immediately on the calling thread and returns one row or
 * null. getAll and getLiveData bind their argument once and give a Callable to the invalidation
 * tracker, whose LiveData reruns the query when category_follows changes. Every read maps the four
 * columns by name into CategoryFollow.
 */
package com.amazon.podcast.categoryFollow;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CategoryFollowsDao_Impl implements CategoryFollowsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCategoryFollow;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CategoryFollowsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // bind fills placeholders in the column order id, title, followed, updatedTime, matching the
    // INSERT text.
    this.__insertionAdapterOfCategoryFollow = new EntityInsertionAdapter<CategoryFollow>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `category_follows`(`id`,`title`,`followed`,`updatedTime`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryFollow value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        final int _tmp;
        // followed is stored as 1 or 0, and the readers below turn any non-zero value back into
        // true.
        _tmp = value.isFollowed() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getUpdatedTime());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM category_follows";
        return _query;
      }
    };
  }

  @Override
  public void insert(CategoryFollow categoryFollow) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCategoryFollow.insert(categoryFollow);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CategoryFollow get(String categoryId) {
    final String _sql = "SELECT * FROM category_follows WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL, and id = NULL never matches in SQL, so get(null) returns null.
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "followed");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
      final CategoryFollow _result;
      // id is the primary key, so at most one row matches; when none does, moveToFirst is false
      // and the result is null.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final boolean _tmpFollowed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFollowed);
        _tmpFollowed = _tmp != 0;
        final long _tmpUpdatedTime;
        _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
        _result = new CategoryFollow(_tmpId,_tmpTitle,_tmpFollowed,_tmpUpdatedTime);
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
  public LiveData<List<CategoryFollow>> getAll(boolean followed) {
    final String _sql = "SELECT * FROM category_follows WHERE followed = ? ORDER BY updatedTime DESC";
    // The statement is acquired and bound once, outside the Callable, and the same bound statement
    // is reused each time the LiveData reruns the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // The boolean is turned into 1 or 0 so it matches how followed is stored.
    _tmp = followed ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // Listing category_follows makes every change to that table invalidate the result and rerun
    // call; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"category_follows"}, false, new Callable<List<CategoryFollow>>() {
      @Override
      public List<CategoryFollow> call() throws Exception {
        // This runs each time the LiveData recomputes, not when getAll itself is called.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "followed");
          final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
          final List<CategoryFollow> _result = new ArrayList<CategoryFollow>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CategoryFollow _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final boolean _tmpFollowed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFollowed);
            _tmpFollowed = _tmp != 0;
            final long _tmpUpdatedTime;
            _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
            _item = new CategoryFollow(_tmpId,_tmpTitle,_tmpFollowed,_tmpUpdatedTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because the statement must stay bound for later
          // reruns.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<CategoryFollow> getLiveData(String categoryId) {
    final String _sql = "SELECT * FROM category_follows WHERE id = ?";
    // Like getAll, the id is bound once here and reused by every rerun of call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"category_follows"}, false, new Callable<CategoryFollow>() {
      @Override
      public CategoryFollow call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "followed");
          final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
          final CategoryFollow _result;
          // With no matching row the LiveData emits null, for example before a category has ever
          // been written.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final boolean _tmpFollowed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFollowed);
            _tmpFollowed = _tmp != 0;
            final long _tmpUpdatedTime;
            _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
            _result = new CategoryFollow(_tmpId,_tmpTitle,_tmpFollowed,_tmpUpdatedTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
