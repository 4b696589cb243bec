/*
 * Carries out each CompletedOperationsDoa query directly on a RoomDatabase through SQLite
 * statements and cursors. Inserts go through one reusable insertion adapter that binds all
 * fourteen columns by position. The update and delete build an IN clause sized to the given list
 * and bind each id. Each write runs inside its own transaction, and each method asserts it is not
 * in a suspending transaction before touching the database. The read maps every cursor row back
 * into a CompletedOperations through its full constructor.
 */
package com.amazon.podcast.completed;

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
public final class CompletedOperationsDoa_Impl implements CompletedOperationsDoa {
  // Database that every statement is compiled against and whose transactions wrap each write.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CompletedOperations> __insertionAdapterOfCompletedOperations;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CompletedOperationsDoa_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once per DAO; createQuery and bind must list the columns in the same order, since bind
    // fills placeholders 1 to 14 by position.
    this.__insertionAdapterOfCompletedOperations = new EntityInsertionAdapter<CompletedOperations>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE gives the interface's REPLACE rule: a row with an existing operationId
        // is removed and the new one written in its place.
        return "INSERT OR REPLACE INTO `completed_operations`(`operationId`,`id`,`podcastId`,`podcastTitle`,`title`,`image`,`podcastImage`,`publishDate`,`description`,`authors`,`seasonNumber`,`completed`,`updatedTime`,`isProcessed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CompletedOperations value) {
        // Each String column binds a null value as SQL NULL rather than as text, so nullable
        // fields such as seasonNumber round-trip as null.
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
        final int _tmp;
        // SQLite has no boolean type, so both flags are stored as 1 for true and 0 for false;
        // getUnProcessed compares isProcessed against 0 for the same reason.
        _tmp = value.isCompleted() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        stmt.bindLong(13, value.getUpdatedTime());
        final int _tmp_1;
        _tmp_1 = value.isProcessed() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM completed_operations";
        return _query;
      }
    };
  }

  @Override
  public void deleteIds(final List<String> listOfIds) {
    __db.assertNotSuspendingTransaction();
    // One placeholder per id, so three ids give IN (?,?,?); the SQL is compiled on every call
    // because its length depends on the list.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM completed_operations WHERE operationId IN (");
    final int _inputSize = listOfIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // SQLite parameters are numbered from 1; the index advances once per id, null or not, so each
    // id stays at the position of its placeholder.
    int _argIndex = 1;
    for (String _item : listOfIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // endTransaction in finally commits when setTransactionSuccessful was reached and rolls back
    // when executeUpdateDelete threw.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CompletedOperations> getUnProcessed() {
    final String _sql = "SELECT * FROM completed_operations WHERE isProcessed == 0";
    // The query has no parameters, hence zero arguments; the release in finally returns the
    // statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up by name once, before the loop, and a missing column throws
      // instead of reading the wrong one.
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
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
      final int _cursorIndexOfIsProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "isProcessed");
      // An empty table yields an empty list, not null.
      final List<CompletedOperations> _result = new ArrayList<CompletedOperations>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CompletedOperations _item;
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
        final boolean _tmpCompleted;
        final int _tmp;
        // Any nonzero stored integer reads back as true, matching the 1 or 0 written by bind.
        _tmp = _cursor.getInt(_cursorIndexOfCompleted);
        _tmpCompleted = _tmp != 0;
        final long _tmpUpdatedTime;
        _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
        final boolean _tmpIsProcessed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsProcessed);
        _tmpIsProcessed = _tmp_1 != 0;
        // Arguments follow the constructor's order, not the cursor's. A column added to the entity
        // must also be added here, in bind and in the insert SQL.
        _item = new CompletedOperations(_tmpOperationId,_tmpId,_tmpPodcastId,_tmpPodcastTitle,_tmpTitle,_tmpImage,_tmpPodcastImage,_tmpPublishDate,_tmpDescription,_tmpAuthors,_tmpSeasonNumber,_tmpCompleted,_tmpUpdatedTime,_tmpIsProcessed);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final CompletedOperations operation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCompletedOperations.insert(operation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateToProcessing(final List<String> listOfIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE completed_operations SET isProcessed = 1 WHERE operationId IN (");
    final int _inputSize = listOfIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : listOfIds) {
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
