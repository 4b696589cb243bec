/*
 * Implements the operations DAO with explicit SQLite statements through Room's support classes.
 * Inserts go through an EntityInsertionAdapter that binds all eight columns in declared order.
 * Reads walk a cursor and rebuild each entity from column indexes looked up by name. The two
 * id-list methods build an IN clause with one placeholder per id. Each write runs inside its own
 * transaction, and when setTransactionSuccessful is not reached, endTransaction rolls the write
 * back.
 */
package com.amazon.podcast.biteBookmark;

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
public final class BiteBookmarkOperationsDoa_Impl implements BiteBookmarkOperationsDoa {
  private final RoomDatabase __db;

  // Holds the prepared INSERT OR REPLACE statement and binds an entity's getters into its eight
  // placeholders.
  private final EntityInsertionAdapter __insertionAdapterOfBiteBookmarkOperations;

  // Shared statement that removes every row of the operations table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BiteBookmarkOperationsDoa_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBiteBookmarkOperations = new EntityInsertionAdapter<BiteBookmarkOperations>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE carries out the REPLACE conflict strategy. Placeholders 1 to 8 follow the
        // column list, and the bind method below must keep the same order.
        return "INSERT OR REPLACE INTO `bite_bookmark_operations`(`operationId`,`id`,`podcastId`,`episodeId`,`totalDurationMilliseconds`,`progressMilliseconds`,`updatedTime`,`isProcessed`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BiteBookmarkOperations value) {
        // Each String column is bound as NULL when its value is null, because bindString does not
        // take null.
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
        if (value.getEpisodeId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEpisodeId());
        }
        stmt.bindLong(5, value.getTotalDurationMilliseconds());
        stmt.bindLong(6, value.getProgressMilliseconds());
        stmt.bindLong(7, value.getUpdatedTime());
        final int _tmp;
        // Stores the boolean as the integer 1 or 0, which is the form the isProcessed == 0 filter
        // expects.
        _tmp = value.isProcessed() ? 1 : 0;
        stmt.bindLong(8, _tmp);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM bite_bookmark_operations";
        return _query;
      }
    };
  }

  @Override
  public void insert(BiteBookmarkOperations bite) {
    // Room requires that this blocking call does not run inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // A failing insert throws before setTransactionSuccessful runs, so endTransaction in the
    // finally block rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBiteBookmarkOperations.insert(bite);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BiteBookmarkOperations> getUnProcessed() {
    final String _sql = "SELECT * FROM bite_bookmark_operations WHERE isProcessed == 0";
    // Takes a pooled query object with zero bind arguments. The finally block releases it back to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Each column index is resolved once by name. A missing column throws instead of reading the
      // wrong field.
      final int _cursorIndexOfOperationId = CursorUtil.getColumnIndexOrThrow(_cursor, "operationId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastId");
      final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
      final int _cursorIndexOfTotalDurationMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDurationMilliseconds");
      final int _cursorIndexOfProgressMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "progressMilliseconds");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
      final int _cursorIndexOfIsProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "isProcessed");
      // The list is sized to the cursor's row count, so the loop never grows it.
      final List<BiteBookmarkOperations> _result = new ArrayList<BiteBookmarkOperations>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BiteBookmarkOperations _item;
        final String _tmpOperationId;
        _tmpOperationId = _cursor.getString(_cursorIndexOfOperationId);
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
        final boolean _tmpIsProcessed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsProcessed);
        // Any non-zero stored integer reads back as true.
        _tmpIsProcessed = _tmp != 0;
        _item = new BiteBookmarkOperations(_tmpOperationId,_tmpId,_tmpPodcastId,_tmpEpisodeId,_tmpTotalDurationMilliseconds,_tmpProgressMilliseconds,_tmpUpdatedTime,_tmpIsProcessed);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteIds(final List<String> ids) {
    __db.assertNotSuspendingTransaction();
    // Builds the IN list with one placeholder per id. For example, three ids give IN (?,?,?), and
    // zero ids give no placeholders.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM bite_bookmark_operations WHERE operationId IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // SQLite bind indexes are 1-based, and each id takes the next index in list order.
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The statement is compiled and bound outside the transaction. Only its execution is wrapped,
    // so it commits or rolls back as a unit.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateToProcessing(final List<String> ids) {
    __db.assertNotSuspendingTransaction();
    // Builds the same IN clause as deleteIds, but for an UPDATE that flags the matched rows as
    // processed.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE bite_bookmark_operations SET isProcessed = 1 WHERE operationId IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // The number of affected rows is not checked. Ids that match no row are simply ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

}
