/*
 * Implements CategoryFollowOperationsDoa on a RoomDatabase with explicitly bound SQLite
 * statements. Inserts go through an EntityInsertionAdapter. deleteIds and updateToProcessing build
 * an IN list with one placeholder per id at call time, and getUnProcessed maps cursor rows back
 * into CategoryFollowOperations. Each write runs in its own transaction, which is kept only if
 * setTransactionSuccessful is reached before endTransaction.
 */
package com.amazon.podcast.categoryFollow;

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
public final class CategoryFollowOperationsDoa_Impl implements CategoryFollowOperationsDoa {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCategoryFollowOperations;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CategoryFollowOperationsDoa_Impl(RoomDatabase __db) {
    this.__db = __db;
    // bind fills the six placeholders in the same column order as the INSERT OR REPLACE text, so
    // changing the query or the bind order alone would put values into the wrong columns.
    this.__insertionAdapterOfCategoryFollowOperations = new EntityInsertionAdapter<CategoryFollowOperations>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `category_follow_operations`(`operationId`,`elementId`,`title`,`followed`,`updatedTime`,`isProcessed`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryFollowOperations value) {
        // A null string is bound as SQL NULL rather than passed to bindString.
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
        final int _tmp;
        // SQLite has no boolean type, so the flags are stored as 1 or 0, and getUnProcessed reads
        // any non-zero value back as true.
        _tmp = value.isFollowed() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getUpdatedTime());
        final int _tmp_1;
        _tmp_1 = value.isProcessed() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM category_follow_operations";
        return _query;
      }
    };
  }

  @Override
  public void insert(CategoryFollowOperations operations) {
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the row back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCategoryFollowOperations.insert(operations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteIds(List<String> operationIds) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SQL text depends on how many ids are passed. For three ids it becomes "DELETE ... WHERE
    // operationId IN (?,?,?)", and the loop binds the ids to placeholders 1 to 3 in list order.
    _stringBuilder.append("DELETE FROM category_follow_operations WHERE operationId IN (");
    final int _inputSize = operationIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : operationIds) {
      // A null id is bound as NULL, and operationId IN (NULL) never matches in SQL, so that entry
      // deletes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Compiling and binding happen before the transaction starts; only execution runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CategoryFollowOperations> getUnProcessed() {
    final String _sql = "SELECT * FROM category_follow_operations WHERE isProcessed == 0";
    // The query has no parameters, so the pooled statement is acquired with zero bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up by name once before the loop, so the mapping does not depend
      // on the column order SELECT * returns; a missing column throws.
      final int _cursorIndexOfOperationId = CursorUtil.getColumnIndexOrThrow(_cursor, "operationId");
      final int _cursorIndexOfElementId = CursorUtil.getColumnIndexOrThrow(_cursor, "elementId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "followed");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
      final int _cursorIndexOfIsProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "isProcessed");
      // The list is sized to the row count, and with no unprocessed rows the result is an empty
      // list rather than null.
      final List<CategoryFollowOperations> _result = new ArrayList<CategoryFollowOperations>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CategoryFollowOperations _item;
        final String _tmpOperationId;
        _tmpOperationId = _cursor.getString(_cursorIndexOfOperationId);
        final String _tmpElementId;
        _tmpElementId = _cursor.getString(_cursorIndexOfElementId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final boolean _tmpFollowed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFollowed);
        _tmpFollowed = _tmp != 0;
        final long _tmpUpdatedTime;
        _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
        final boolean _tmpIsProcessed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsProcessed);
        _tmpIsProcessed = _tmp_1 != 0;
        _item = new CategoryFollowOperations(_tmpOperationId,_tmpElementId,_tmpTitle,_tmpFollowed,_tmpUpdatedTime,_tmpIsProcessed);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally happens even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateToProcessing(List<String> operationIds) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Uses the same placeholder building as deleteIds. Only the rows whose ids are listed get
    // isProcessed = 1, and all other rows keep their value.
    _stringBuilder.append("UPDATE category_follow_operations SET isProcessed = 1 WHERE operationId IN (");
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
      _argIndex ++;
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
