/*
 * Implements BlacklistDao on a RoomDatabase. insert writes one LocalUri row into local_uris
 * through an insertion adapter, using INSERT OR REPLACE inside its own transaction.
 * getAllLocalUris runs a plain select over the same table and turns each row into a LocalUri. The
 * constructor prepares the insert statement and a delete-all statement.
 */
package com.amazon.mp3.library.service.sync.blacklist.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.amazon.mp3.library.service.sync.blacklist.entity.LocalUri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BlacklistDao_Impl implements BlacklistDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocalUri> __insertionAdapterOfLocalUri;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BlacklistDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalUri = new EntityInsertionAdapter<LocalUri>(__db) {
      @Override
      public String createQuery() {
        // nullif binds a uid of 0 as NULL instead of 0. Any other uid is written as given, and a
        // conflicting row is replaced.
        return "INSERT OR REPLACE INTO `local_uris` (`uid`,`local_uri`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalUri value) {
        stmt.bindLong(1, value.getUid());
        // A null local URI is bound explicitly as SQL NULL instead of being passed to bindString.
        if (value.getLocalUri() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLocalUri());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM local_uris";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final LocalUri localUri) {
    __db.assertNotSuspendingTransaction();
    // The single insert runs in its own transaction, which commits only if the adapter returns
    // without throwing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalUri.insert(localUri);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LocalUri> getAllLocalUris() {
    final String _sql = "SELECT * FROM local_uris";
    // The query takes no bind arguments, hence the count of 0. The statement is released in the
    // finally block so it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails fast if either column is missing instead of returning -1.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfLocalUri = CursorUtil.getColumnIndexOrThrow(_cursor, "local_uri");
      // The list is presized to the cursor's row count. An empty table gives an empty list, not
      // null.
      final List<LocalUri> _result = new ArrayList<LocalUri>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalUri _item;
        final String _tmpLocalUri;
        if (_cursor.isNull(_cursorIndexOfLocalUri)) {
          _tmpLocalUri = null;
        } else {
          _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
        }
        // LocalUri is built from the URI alone, and the uid is set on it afterwards from the same
        // row.
        _item = new LocalUri(_tmpLocalUri);
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and statement are freed even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
