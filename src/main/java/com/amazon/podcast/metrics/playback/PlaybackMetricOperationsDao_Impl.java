/*
 * Implements the four DAO operations over playback_metric_operations using Room's statement and
 * cursor helpers. Inserts go through a reusable adapter that binds an entity's 25 fields by
 * position; updateToProcessing and deleteIds build their IN clause at call time, with one
 * placeholder per id; getUnProcessed maps each row back through the entity constructor. Each write
 * runs in its own transaction on the shared database, and each method checks that it is not inside
 * a suspending transaction before its statement runs. Rows marked by updateToProcessing drop out
 * of getUnProcessed, while deleteIds removes rows whatever their flag.
 */
package com.amazon.podcast.metrics.playback;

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
public final class PlaybackMetricOperationsDao_Impl implements PlaybackMetricOperationsDao {
  // The database every statement in this class is compiled against and every transaction is opened
  // on.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement, which Room compiles once and reuses for each insert.
  private final EntityInsertionAdapter<PlaybackMetricOperations> __insertionAdapterOfPlaybackMetricOperations;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PlaybackMetricOperationsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter's SQL and bind method must agree on column order: placeholder n receives the
    // value bound at index n.
    this.__insertionAdapterOfPlaybackMetricOperations = new EntityInsertionAdapter<PlaybackMetricOperations>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a second insert with the same operationId delete the old row and write
        // the new one, so the stored row always reflects the latest snapshot.
        return "INSERT OR REPLACE INTO `playback_metric_operations`(`operationId`,`id`,`mediaId`,`mediaCollectionType`,`playbackSignalType`,`metricsPreset`,`playbackRequestedAtMillisecocnds`,`playbackStartedAtMillisecocnds`,`isMediaDownloaded`,`currentProgressMilliseconds`,`currentPlaybackSpeed`,`playbackStartOffsetMilliseconds`,`initialPlaybackStartDelayMilliseconds`,`rebufferDurationMilliseconds`,`rebufferCount`,`updatedTime`,`ingressSource`,`audioUri`,`errorException`,`mediaTitle`,`mediaCollectionId`,`mediaSubTitle`,`processed`,`playbackInstanceId`,`playbackEngineType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds the entity's values to placeholders 1 to 25 in the column order above;
      // errorException is bound at 19, before mediaTitle, unlike the constructor order.
      @Override
      public void bind(SupportSQLiteStatement stmt, PlaybackMetricOperations value) {
        // Each text value is checked for null because the string binder needs a non-null value, so
        // a missing value is stored as SQL NULL instead.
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
        if (value.getMediaId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMediaId());
        }
        if (value.getMediaCollectionType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMediaCollectionType());
        }
        if (value.getPlaybackSignalType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPlaybackSignalType());
        }
        if (value.getMetricsPreset() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMetricsPreset());
        }
        // Long values are bound directly; a zero stays zero and is stored as 0, not NULL.
        stmt.bindLong(7, value.getPlaybackRequestedAtMillisecocnds());
        stmt.bindLong(8, value.getPlaybackStartedAtMillisecocnds());
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the reader reverses
        // this with a nonzero test.
        _tmp = value.isMediaDownloaded() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        stmt.bindLong(10, value.getCurrentProgressMilliseconds());
        // The float speed is widened to double for binding, so 1.5f is stored as 1.5.
        stmt.bindDouble(11, value.getCurrentPlaybackSpeed());
        stmt.bindLong(12, value.getPlaybackStartOffsetMilliseconds());
        stmt.bindLong(13, value.getInitialPlaybackStartDelayMilliseconds());
        stmt.bindLong(14, value.getRebufferDurationMilliseconds());
        stmt.bindLong(15, value.getRebufferCount());
        stmt.bindLong(16, value.getUpdatedTime());
        if (value.getIngressSource() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getIngressSource());
        }
        if (value.getAudioUri() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getAudioUri());
        }
        if (value.getErrorException() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getErrorException());
        }
        if (value.getMediaTitle() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getMediaTitle());
        }
        if (value.getMediaCollectionId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getMediaCollectionId());
        }
        if (value.getMediaSubTitle() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getMediaSubTitle());
        }
        final int _tmp_1;
        // The processed flag is written as supplied, so inserting an entity built with processed
        // true hides it from getUnProcessed at once.
        _tmp_1 = value.isProcessed() ? 1 : 0;
        stmt.bindLong(23, _tmp_1);
        if (value.getPlaybackInstanceId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getPlaybackInstanceId());
        }
        if (value.getPlaybackEngineType() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getPlaybackEngineType());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM playback_metric_operations";
        return _query;
      }
    };
  }

  // Wraps the single insert in a transaction; if binding or execution throws,
  // setTransactionSuccessful is skipped and endTransaction rolls the write back.
  @Override
  public void insert(final PlaybackMetricOperations playbackMetricOperations) {
    // Throws when called from inside a suspending transaction, where this blocking call is not
    // allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlaybackMetricOperations.insert(playbackMetricOperations);
      // Must come after the write and before endTransaction, or the change is rolled back instead
      // of committed.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every row whose operationId is in the list, in one statement and one transaction.
  @Override
  public void deleteIds(final List<String> operationIds) {
    __db.assertNotSuspendingTransaction();
    // The SQL depends on how many ids there are, so it is built and compiled on each call rather
    // than cached.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM playback_metric_operations WHERE operationId IN (");
    final int _inputSize = operationIds.size();
    // Appends one comma-separated placeholder per id; for ids a, b, c the SQL ends IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // A null list fails here or at size() with NullPointerException before any transaction starts.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Placeholders are numbered from 1, so the first id binds to 1 and the third to 3; a null id
    // binds NULL, and since NULL equals nothing in SQL it deletes no row.
    for (String _item : operationIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The statement is compiled and bound outside the transaction; only the execution is inside
    // it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reads every row with processed equal to 0 into a new list, empty when no row matches; the
  // result is a snapshot and does not track later changes.
  @Override
  public List<PlaybackMetricOperations> getUnProcessed() {
    final String _sql = "SELECT * FROM playback_metric_operations WHERE processed == 0";
    // The query has no placeholders, so zero bind arguments are requested from Room's statement
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The assertion sits before the query, so a call from a suspending transaction throws before
    // any cursor is opened.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws here
      // rather than yielding wrong values later.
      final int _cursorIndexOfOperationId = CursorUtil.getColumnIndexOrThrow(_cursor, "operationId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfMediaCollectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaCollectionType");
      final int _cursorIndexOfPlaybackSignalType = CursorUtil.getColumnIndexOrThrow(_cursor, "playbackSignalType");
      final int _cursorIndexOfMetricsPreset = CursorUtil.getColumnIndexOrThrow(_cursor, "metricsPreset");
      final int _cursorIndexOfPlaybackRequestedAtMillisecocnds = CursorUtil.getColumnIndexOrThrow(_cursor, "playbackRequestedAtMillisecocnds");
      final int _cursorIndexOfPlaybackStartedAtMillisecocnds = CursorUtil.getColumnIndexOrThrow(_cursor, "playbackStartedAtMillisecocnds");
      final int _cursorIndexOfIsMediaDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isMediaDownloaded");
      final int _cursorIndexOfCurrentProgressMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "currentProgressMilliseconds");
      final int _cursorIndexOfCurrentPlaybackSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPlaybackSpeed");
      final int _cursorIndexOfPlaybackStartOffsetMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "playbackStartOffsetMilliseconds");
      final int _cursorIndexOfInitialPlaybackStartDelayMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "initialPlaybackStartDelayMilliseconds");
      final int _cursorIndexOfRebufferDurationMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "rebufferDurationMilliseconds");
      final int _cursorIndexOfRebufferCount = CursorUtil.getColumnIndexOrThrow(_cursor, "rebufferCount");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
      final int _cursorIndexOfIngressSource = CursorUtil.getColumnIndexOrThrow(_cursor, "ingressSource");
      final int _cursorIndexOfAudioUri = CursorUtil.getColumnIndexOrThrow(_cursor, "audioUri");
      final int _cursorIndexOfErrorException = CursorUtil.getColumnIndexOrThrow(_cursor, "errorException");
      final int _cursorIndexOfMediaTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaTitle");
      final int _cursorIndexOfMediaCollectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaCollectionId");
      final int _cursorIndexOfMediaSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaSubTitle");
      final int _cursorIndexOfProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "processed");
      final int _cursorIndexOfPlaybackInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "playbackInstanceId");
      final int _cursorIndexOfPlaybackEngineType = CursorUtil.getColumnIndexOrThrow(_cursor, "playbackEngineType");
      // The cursor's row count only sizes the list in advance; the loop below fills it.
      final List<PlaybackMetricOperations> _result = new ArrayList<PlaybackMetricOperations>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PlaybackMetricOperations _item;
        final String _tmpOperationId;
        _tmpOperationId = _cursor.getString(_cursorIndexOfOperationId);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpMediaId;
        _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
        final String _tmpMediaCollectionType;
        _tmpMediaCollectionType = _cursor.getString(_cursorIndexOfMediaCollectionType);
        final String _tmpPlaybackSignalType;
        _tmpPlaybackSignalType = _cursor.getString(_cursorIndexOfPlaybackSignalType);
        final String _tmpMetricsPreset;
        _tmpMetricsPreset = _cursor.getString(_cursorIndexOfMetricsPreset);
        final long _tmpPlaybackRequestedAtMillisecocnds;
        _tmpPlaybackRequestedAtMillisecocnds = _cursor.getLong(_cursorIndexOfPlaybackRequestedAtMillisecocnds);
        final long _tmpPlaybackStartedAtMillisecocnds;
        _tmpPlaybackStartedAtMillisecocnds = _cursor.getLong(_cursorIndexOfPlaybackStartedAtMillisecocnds);
        final boolean _tmpIsMediaDownloaded;
        final int _tmp;
        // Any nonzero stored value counts as true, so both 1 and 2 read as downloaded.
        _tmp = _cursor.getInt(_cursorIndexOfIsMediaDownloaded);
        _tmpIsMediaDownloaded = _tmp != 0;
        final long _tmpCurrentProgressMilliseconds;
        _tmpCurrentProgressMilliseconds = _cursor.getLong(_cursorIndexOfCurrentProgressMilliseconds);
        final float _tmpCurrentPlaybackSpeed;
        _tmpCurrentPlaybackSpeed = _cursor.getFloat(_cursorIndexOfCurrentPlaybackSpeed);
        final long _tmpPlaybackStartOffsetMilliseconds;
        _tmpPlaybackStartOffsetMilliseconds = _cursor.getLong(_cursorIndexOfPlaybackStartOffsetMilliseconds);
        final long _tmpInitialPlaybackStartDelayMilliseconds;
        _tmpInitialPlaybackStartDelayMilliseconds = _cursor.getLong(_cursorIndexOfInitialPlaybackStartDelayMilliseconds);
        final long _tmpRebufferDurationMilliseconds;
        _tmpRebufferDurationMilliseconds = _cursor.getLong(_cursorIndexOfRebufferDurationMilliseconds);
        final int _tmpRebufferCount;
        _tmpRebufferCount = _cursor.getInt(_cursorIndexOfRebufferCount);
        final long _tmpUpdatedTime;
        _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
        final String _tmpIngressSource;
        _tmpIngressSource = _cursor.getString(_cursorIndexOfIngressSource);
        final String _tmpAudioUri;
        _tmpAudioUri = _cursor.getString(_cursorIndexOfAudioUri);
        final String _tmpErrorException;
        _tmpErrorException = _cursor.getString(_cursorIndexOfErrorException);
        final String _tmpMediaTitle;
        _tmpMediaTitle = _cursor.getString(_cursorIndexOfMediaTitle);
        final String _tmpMediaCollectionId;
        _tmpMediaCollectionId = _cursor.getString(_cursorIndexOfMediaCollectionId);
        final String _tmpMediaSubTitle;
        _tmpMediaSubTitle = _cursor.getString(_cursorIndexOfMediaSubTitle);
        final boolean _tmpProcessed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfProcessed);
        _tmpProcessed = _tmp_1 != 0;
        final String _tmpPlaybackInstanceId;
        _tmpPlaybackInstanceId = _cursor.getString(_cursorIndexOfPlaybackInstanceId);
        final String _tmpPlaybackEngineType;
        _tmpPlaybackEngineType = _cursor.getString(_cursorIndexOfPlaybackEngineType);
        // Arguments follow the constructor's order, which puts errorException after mediaSubTitle,
        // not its column order.
        _item = new PlaybackMetricOperations(_tmpOperationId,_tmpId,_tmpMediaId,_tmpMediaCollectionType,_tmpPlaybackSignalType,_tmpMetricsPreset,_tmpPlaybackRequestedAtMillisecocnds,_tmpPlaybackStartedAtMillisecocnds,_tmpIsMediaDownloaded,_tmpCurrentProgressMilliseconds,_tmpCurrentPlaybackSpeed,_tmpPlaybackStartOffsetMilliseconds,_tmpInitialPlaybackStartDelayMilliseconds,_tmpRebufferDurationMilliseconds,_tmpRebufferCount,_tmpUpdatedTime,_tmpIngressSource,_tmpAudioUri,_tmpMediaTitle,_tmpMediaCollectionId,_tmpMediaSubTitle,_tmpErrorException,_tmpProcessed,_tmpPlaybackInstanceId,_tmpPlaybackEngineType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws: the cursor is closed and the query object returned to
      // Room's pool, so neither leaks.
      _cursor.close();
      _statement.release();
    }
  }

  // Sets processed to 1 for each listed operationId in one statement and transaction; rows already
  // flagged or not present are left as they are.
  @Override
  public void updateToProcessing(final List<String> operationIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IN clause is built the same way as in deleteIds, with one placeholder per id, so two ids
    // give IN (?,?).
    _stringBuilder.append("UPDATE playback_metric_operations SET processed = 1 WHERE operationId IN (");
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
    // Committed only if executeUpdateDelete returns normally; if it throws, no row is flagged.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
