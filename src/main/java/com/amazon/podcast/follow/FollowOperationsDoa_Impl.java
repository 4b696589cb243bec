/*
 * Implements FollowOperationsDoa over the follow_operations SQLite table through Room's
 * RoomDatabase. Inserts replace any row with the same key, and getUnProcessed maps each row whose
 * isProcessed is 0 back into a FollowOperations. deleteIds and updateToProcessing build an IN list
 * with one placeholder per id. Each write runs in its own transaction, and every method first
 * asserts it is not inside a suspending transaction.
 */
package com.amazon.podcast.follow;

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
public final class FollowOperationsDoa_Impl implements FollowOperationsDoa {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FollowOperations> __insertionAdapterOfFollowOperations;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FollowOperationsDoa_Impl(RoomDatabase __db) {
    this.__db = __db;
    // This statement is reused for every insert. INSERT OR REPLACE means a row with an existing
    // operationId overwrites the old one instead of failing.
    this.__insertionAdapterOfFollowOperations = new EntityInsertionAdapter<FollowOperations>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `follow_operations`(`operationId`,`elementId`,`title`,`image`,`description`,`publisher`,`followed`,`updatedTime`,`isProcessed`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FollowOperations value) {
        if (value.getOperationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOperationId());
        }
        if (value.getElementId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getElementId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImage());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getPublisher() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPublisher());
        }
        final int _tmp;
        _tmp = value.isFollowed() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.getUpdatedTime());
        final int _tmp_1;
        _tmp_1 = value.isProcessed() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM follow_operations";
        return _query;
      }
    };
  }

  @Override
  public void deleteIds(final List<String> operationIds) {
    __db.assertNotSuspendingTransaction();
    // Builds the SQL with one ? per id, so three ids give operationId IN (?,?,?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM follow_operations WHERE operationId IN (");
    final int _inputSize = operationIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // Placeholders are numbered from 1 in list order. A null id binds NULL, and an IN comparison
    // with NULL never matches a row.
    int _argIndex = 1;
    for (String _item : operationIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Compiling and binding happen before the transaction opens; only execution is wrapped.
    // endTransaction in finally rolls back if setTransactionSuccessful was not reached.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FollowOperations> getUnProcessed() {
    final String _sql = "SELECT * FROM follow_operations WHERE isProcessed == 0";
    // The query has no bind arguments, so the pooled query is acquired with zero slots. It is
    // released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up once by name and throw if a column is missing, so renaming
      // a column breaks reads here.
      final int _cursorIndexOfOperationId = CursorUtil.getColumnIndexOrThrow(_cursor, "operationId");
      final int _cursorIndexOfElementId = CursorUtil.getColumnIndexOrThrow(_cursor, "elementId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
      final int _cursorIndexOfFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "followed");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
      final int _cursorIndexOfIsProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "isProcessed");
      // The list is presized to the row count. An empty table yields an empty list, not null.
      final List<FollowOperations> _result = new ArrayList<FollowOperations>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FollowOperations _item;
        final String _tmpOperationId;
        _tmpOperationId = _cursor.getString(_cursorIndexOfOperationId);
        final String _tmpElementId;
        _tmpElementId = _cursor.getString(_cursorIndexOfElementId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpPublisher;
        _tmpPublisher = _cursor.getString(_cursorIndexOfPublisher);
        final boolean _tmpFollowed;
        final int _tmp;
        // Stored integers become booleans by comparison with 0, so any non-zero value reads as
        // true.
        _tmp = _cursor.getInt(_cursorIndexOfFollowed);
        _tmpFollowed = _tmp != 0;
        final long _tmpUpdatedTime;
        _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
        final boolean _tmpIsProcessed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsProcessed);
        _tmpIsProcessed = _tmp_1 != 0;
        _item = new FollowOperations(_tmpOperationId,_tmpElementId,_tmpTitle,_tmpImage,_tmpDescription,_tmpPublisher,_tmpFollowed,_tmpUpdatedTime,_tmpIsProcessed);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final FollowOperations metadata) {
    // Each single insert runs in its own transaction. A duplicate operationId replaces the old
    // row, including its isProcessed value.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFollowOperations.insert(metadata);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateToProcessing(final List<String> operationIds) {
    // Builds the IN list the same way as deleteIds but sets isProcessed to 1, so getUnProcessed
    // stops returning those rows. Ids without a row change nothing.
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE follow_operations SET isProcessed = 1 WHERE operationId IN (");
    final int _inputSize = operationIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : operationIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
