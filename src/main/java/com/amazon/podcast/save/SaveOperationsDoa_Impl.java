/*
 * Implements SaveOperationsDoa on a Room database for the save_operations table. insert writes all
 * fifteen fields with INSERT OR REPLACE, getUnProcessed maps every row whose isProcessed is 0 back
 * into a SaveOperations, updateToProcessing sets isProcessed to 1 for the given operation ids so
 * those rows drop out of getUnProcessed, and deleteIds removes rows by operation id. Each write
 * runs in its own transaction, and each method asserts it is not inside a suspending transaction.
 */
package com.amazon.podcast.save;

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

public final class SaveOperationsDoa_Impl implements SaveOperationsDoa {
  private final RoomDatabase __db;

  /**
   * Compiles the insert statement once and fills it for each SaveOperations through bind below.
   */
  private final EntityInsertionAdapter<SaveOperations> __insertionAdapterOfSaveOperations;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SaveOperationsDoa_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSaveOperations = new EntityInsertionAdapter<SaveOperations>(__db) {
      @Override
      public String createQuery() {
        // Placeholder positions 1 to 15 follow this column list, and bind must use the same
        // numbering; with OR REPLACE a row that conflicts on a unique constraint is replaced
        // instead of making the insert fail.
        return "INSERT OR REPLACE INTO `save_operations`(`operationId`,`id`,`podcastId`,`podcastTitle`,`title`,`image`,`podcastImage`,`publishDate`,`description`,`authors`,`seasonNumber`,`totalDurationMilliseconds`,`saved`,`updatedTime`,`isProcessed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SaveOperations value) {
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
        stmt.bindLong(12, value.getTotalDurationMilliseconds());
        final int savedFlag;
        // Booleans are stored as the integers 1 and 0, and getUnProcessed turns them back with !=
        // 0.
        savedFlag = value.isSaved() ? 1 : 0;
        stmt.bindLong(13, savedFlag);
        stmt.bindLong(14, value.getUpdatedTime());
        final int processedFlag;
        processedFlag = value.isProcessed() ? 1 : 0;
        stmt.bindLong(15, processedFlag);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM save_operations";
        return _query;
      }
    };
  }

  @Override
  public void deleteIds(final List<String> operationsId) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM save_operations WHERE operationId IN (");
    final int _inputSize = operationsId.size();
    // One placeholder is added per id, so three ids give IN (?,?,?), and each id is bound as a
    // parameter, never pasted into the SQL text.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // SQLite parameters are numbered from 1, so the first id goes to index 1.
    int _argIndex = 1;
    for (String _item : operationsId) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // endTransaction commits only when setTransactionSuccessful ran, so if executeUpdateDelete
    // throws, the delete is rolled back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SaveOperations> getUnProcessed() {
    // Only rows with isProcessed 0 are read, so ids passed to updateToProcessing stop appearing
    // here even before they are deleted.
    final String _sql = "SELECT * FROM save_operations WHERE isProcessed == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once before the loop; a missing column throws
      // rather than reading the wrong field.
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
      final int _cursorIndexOfTotalDurationMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDurationMilliseconds");
      final int _cursorIndexOfSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "saved");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
      final int _cursorIndexOfIsProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "isProcessed");
      // Sized to the cursor's row count since each row adds exactly one item.
      final List<SaveOperations> _result = new ArrayList<SaveOperations>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SaveOperations _item;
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
        final long _tmpTotalDurationMilliseconds;
        _tmpTotalDurationMilliseconds = _cursor.getLong(_cursorIndexOfTotalDurationMilliseconds);
        final boolean _tmpSaved;
        final int savedFlag;
        savedFlag = _cursor.getInt(_cursorIndexOfSaved);
        // Any nonzero stored value reads as true, matching the 1 and 0 written by bind.
        _tmpSaved = savedFlag != 0;
        final long _tmpUpdatedTime;
        _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
        final boolean _tmpIsProcessed;
        final int processedFlag;
        processedFlag = _cursor.getInt(_cursorIndexOfIsProcessed);
        _tmpIsProcessed = processedFlag != 0;
        // Arguments follow the SaveOperations constructor's parameter order.
        _item = new SaveOperations(_tmpOperationId,_tmpId,_tmpPodcastId,_tmpPodcastTitle,_tmpTitle,_tmpImage,_tmpPodcastImage,_tmpPublishDate,_tmpDescription,_tmpAuthors,_tmpSeasonNumber,_tmpTotalDurationMilliseconds,_tmpSaved,_tmpUpdatedTime,_tmpIsProcessed);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final SaveOperations saveOperations) {
    __db.assertNotSuspendingTransaction();
    // The single insert runs in its own transaction, so it is committed on success and rolled back
    // if the adapter throws.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSaveOperations.insert(saveOperations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateToProcessing(final List<String> operationsId) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Rows are flagged, not removed; deleteIds removes them. As in deleteIds, a null list throws
    // at size() and each id is bound to its own placeholder.
    _stringBuilder.append("UPDATE save_operations SET isProcessed = 1 WHERE operationId IN (");
    final int _inputSize = operationsId.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : operationsId) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Same commit-or-roll-back pattern as deleteIds.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
