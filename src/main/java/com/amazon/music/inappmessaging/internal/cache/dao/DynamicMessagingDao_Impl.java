/*
 * Implements DynamicMessagingDao over a Room database with a dynamicMessages table that holds the
 * trigger as JSON text, the message list as JSON text and a long TTL. The constructor prepares a
 * reusable insert-or-replace adapter and a shared delete statement. addMessages and
 * deleteAllEntries each run in their own transaction. getDynamicMessages builds a pooled query,
 * binds the converted trigger and maps at most one cursor row back into a
 * DynamicMessagesPerTrigger.
 */
package com.amazon.music.inappmessaging.internal.cache.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.amazon.music.inappmessaging.external.model.Trigger;
import com.amazon.music.inappmessaging.internal.cache.converters.DynamicMessageConverter;
import com.amazon.music.inappmessaging.internal.cache.converters.TriggerConverter;
import com.amazon.music.inappmessaging.internal.cache.entity.DynamicMessagesPerTrigger;
import com.amazon.music.inappmessaging.internal.model.DynamicMessage;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DynamicMessagingDao_Impl implements DynamicMessagingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDynamicMessagesPerTrigger;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllEntries;

  public DynamicMessagingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDynamicMessagesPerTrigger = new EntityInsertionAdapter<DynamicMessagesPerTrigger>(__db) {
      @Override
      public String createQuery() {
        // A row that collides with an existing one on a unique or primary key replaces it instead
        // of failing the insert.
        return "INSERT OR REPLACE INTO `dynamicMessages`(`trigger`,`dynamicMessages`,`epochTimeToLive`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DynamicMessagesPerTrigger value) {
        // Bind positions 1 to 3 must follow the column order in the insert statement: trigger,
        // dynamicMessages, epochTimeToLive.
        final String _tmp = TriggerConverter.fromTrigger(value.getTrigger());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1 = DynamicMessageConverter.fromDynamicMessages(value.getDynamicMessages());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        // The TTL is a primitive long, so it is always bound as a number and needs no null branch.
        stmt.bindLong(3, value.getEpochTimeToLive());
      }
    };
    this.__preparedStmtOfDeleteAllEntries = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM dynamicMessages";
        return _query;
      }
    };
  }

  @Override
  public void addMessages(final List<DynamicMessagesPerTrigger> entries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction. If any row throws, endTransaction runs
      // without setTransactionSuccessful and the whole batch is rolled back.
      __insertionAdapterOfDynamicMessagesPerTrigger.insert(entries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllEntries() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired here and released in finally after the transaction ends, so
    // later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllEntries.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllEntries.release(_stmt);
    }
  }

  @Override
  public DynamicMessagesPerTrigger getDynamicMessages(final Trigger trigger) {
    final String _sql = "SELECT * FROM dynamicMessages WHERE `trigger` = ?";
    // Takes a pooled query with one argument slot, and the finally block returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The trigger goes through the same conversion as on insert, so the bound text can equal the
    // stored column value.
    final String _tmpArg = TriggerConverter.fromTrigger(trigger);
    if (_tmpArg == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmpArg);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // A missing column throws here instead of yielding an index of -1.
      final int _cursorIndexOfTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger");
      final int _cursorIndexOfDynamicMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "dynamicMessages");
      final int _cursorIndexOfEpochTimeToLive = CursorUtil.getColumnIndexOrThrow(_cursor, "epochTimeToLive");
      final DynamicMessagesPerTrigger _result;
      // Only the first matching row is read. With no match the result is null, which the cache
      // handler treats as no cached data.
      if(_cursor.moveToFirst()) {
        final Trigger _tmpTrigger;
        final String _tmp = _cursor.getString(_cursorIndexOfTrigger);
        _tmpTrigger = TriggerConverter.fromString(_tmp);
        final List<DynamicMessage> _tmpDynamicMessages;
        final String _tmp_1 = _cursor.getString(_cursorIndexOfDynamicMessages);
        _tmpDynamicMessages = DynamicMessageConverter.fromString(_tmp_1);
        final long _tmpEpochTimeToLive;
        _tmpEpochTimeToLive = _cursor.getLong(_cursorIndexOfEpochTimeToLive);
        _result = new DynamicMessagesPerTrigger(_tmpTrigger,_tmpDynamicMessages,_tmpEpochTimeToLive);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released on every path, including an exception thrown
      // while converting the row.
      _cursor.close();
      _statement.release();
    }
  }
}
