/*
 * Implements the metric queue's data access on a Room database. One insertion adapter writes a
 * whole row by binding 24 columns. A cursor read rebuilds the rows that are still unprocessed. One
 * shared helper builds and runs the UPDATE or DELETE over an id list of any length. Insert, update
 * and delete each run inside their own transaction, while the read opens none. String columns go
 * through a null-aware binder, so a null string becomes SQL NULL instead of an error.
 */
package com.amazon.podcast.metrics.ui;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UiMetricOperationsDao_Impl implements UiMetricOperationsDao {
  // The database that every statement is compiled against and whose transactions wrap each write.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert; it holds both the SQL text and the
  // column binding for one row.
  private final EntityInsertionAdapter<UiMetricOperations> __insertionAdapterOfUiMetricOperations;

  public UiMetricOperationsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter is tied to __db so it can compile its INSERT statement against that database.
    this.__insertionAdapterOfUiMetricOperations = new EntityInsertionAdapter<UiMetricOperations>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE: a repeated operationId overwrites the earlier row.
        return "INSERT OR REPLACE INTO `ui_metric_operations`(`operationId`,`id`,`signalType`,`metricsPreset`,`pageType`,`contentSrc`,`containerType`,`entityType`,`entityIdType`,`entityId`,`detailPageItemId`,`detailPageItemIdType`,`refMarker`,`actionType`,`interactionType`,`contentName`,`containerIndex`,`entityPos`,`firstViewableIndex`,`lastViewableIndex`,`updatedTime`,`isProcessed`,`numItemsAccessible`,`containerInstId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder positions 1 to 24 follow the column order in the INSERT text above, so adding
      // or reordering a column means changing both together, or values land in the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, UiMetricOperations value) {
        bindString(stmt, 1, value.getOperationId());
        bindString(stmt, 2, value.getId());
        bindString(stmt, 3, value.getSignalType());
        bindString(stmt, 4, value.getMetricsPreset());
        bindString(stmt, 5, value.getPageType());
        bindString(stmt, 6, value.getContentSrc());
        bindString(stmt, 7, value.getContainerType());
        bindString(stmt, 8, value.getEntityType());
        bindString(stmt, 9, value.getEntityIdType());
        bindString(stmt, 10, value.getEntityId());
        bindString(stmt, 11, value.getDetailPageItemId());
        bindString(stmt, 12, value.getDetailPageItemIdType());
        bindString(stmt, 13, value.getRefMarker());
        bindString(stmt, 14, value.getActionType());
        bindString(stmt, 15, value.getInteractionType());
        bindString(stmt, 16, value.getContentName());
        stmt.bindLong(17, value.getContainerIndex());
        stmt.bindLong(18, value.getEntityPos());
        stmt.bindLong(19, value.getFirstViewableIndex());
        stmt.bindLong(20, value.getLastViewableIndex());
        stmt.bindLong(21, value.getUpdatedTime());
        // SQLite has no boolean type, so the flag is stored as 1 or 0, which is exactly what the
        // isProcessed == 0 read and the SET isProcessed = 1 update test and write.
        stmt.bindLong(22, value.isProcessed() ? 1 : 0);
        stmt.bindLong(23, value.getNumItemsAccessible());
        bindString(stmt, 24, value.getContainerInstId());
      }
    };
  }

  // The platform bindString throws on a null value, so nulls must go through bindNull. Taking the
  // SupportSQLiteProgram base type lets both the adapter's statement and the id statements use
  // this helper.
  private static void bindString(SupportSQLiteProgram stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insert(final UiMetricOperations uiMetricOperations) {
    // Throws before any work if the current thread is inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    // The row is kept only if setTransactionSuccessful runs before endTransaction; an exception
    // from the adapter skips that call, so a failed insert is rolled back and leaves no row.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUiMetricOperations.insert(uiMetricOperations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UiMetricOperations> getUnProcessed() {
    // The second argument is the number of bound arguments, none here; the statement comes from a
    // shared pool, which is why it is released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ui_metric_operations WHERE isProcessed == 0", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once, before the loop, and each lookup throws if
      // its column is missing, so a mismatched schema fails here rather than returning partly
      // filled rows.
      final int _cursorIndexOfOperationId = CursorUtil.getColumnIndexOrThrow(_cursor, "operationId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSignalType = CursorUtil.getColumnIndexOrThrow(_cursor, "signalType");
      final int _cursorIndexOfMetricsPreset = CursorUtil.getColumnIndexOrThrow(_cursor, "metricsPreset");
      final int _cursorIndexOfPageType = CursorUtil.getColumnIndexOrThrow(_cursor, "pageType");
      final int _cursorIndexOfContentSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSrc");
      final int _cursorIndexOfContainerType = CursorUtil.getColumnIndexOrThrow(_cursor, "containerType");
      final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entityType");
      final int _cursorIndexOfEntityIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "entityIdType");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfDetailPageItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "detailPageItemId");
      final int _cursorIndexOfDetailPageItemIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "detailPageItemIdType");
      final int _cursorIndexOfRefMarker = CursorUtil.getColumnIndexOrThrow(_cursor, "refMarker");
      final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
      final int _cursorIndexOfInteractionType = CursorUtil.getColumnIndexOrThrow(_cursor, "interactionType");
      final int _cursorIndexOfContentName = CursorUtil.getColumnIndexOrThrow(_cursor, "contentName");
      final int _cursorIndexOfContainerIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "containerIndex");
      final int _cursorIndexOfEntityPos = CursorUtil.getColumnIndexOrThrow(_cursor, "entityPos");
      final int _cursorIndexOfFirstViewableIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "firstViewableIndex");
      final int _cursorIndexOfLastViewableIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "lastViewableIndex");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
      final int _cursorIndexOfIsProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "isProcessed");
      final int _cursorIndexOfNumItemsAccessible = CursorUtil.getColumnIndexOrThrow(_cursor, "numItemsAccessible");
      final int _cursorIndexOfContainerInstId = CursorUtil.getColumnIndexOrThrow(_cursor, "containerInstId");
      // Sized from the cursor's count; with no unprocessed rows the loop never runs and an empty
      // list, not null, is returned.
      final List<UiMetricOperations> _result = new ArrayList<UiMetricOperations>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Arguments follow the entity constructor's order, which mirrors the column order; the
        // nonzero test turns the stored 1 or 0 back into a boolean.
        _result.add(new UiMetricOperations(
            _cursor.getString(_cursorIndexOfOperationId),
            _cursor.getString(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfSignalType),
            _cursor.getString(_cursorIndexOfMetricsPreset),
            _cursor.getString(_cursorIndexOfPageType),
            _cursor.getString(_cursorIndexOfContentSrc),
            _cursor.getString(_cursorIndexOfContainerType),
            _cursor.getString(_cursorIndexOfEntityType),
            _cursor.getString(_cursorIndexOfEntityIdType),
            _cursor.getString(_cursorIndexOfEntityId),
            _cursor.getString(_cursorIndexOfDetailPageItemId),
            _cursor.getString(_cursorIndexOfDetailPageItemIdType),
            _cursor.getString(_cursorIndexOfRefMarker),
            _cursor.getString(_cursorIndexOfActionType),
            _cursor.getString(_cursorIndexOfInteractionType),
            _cursor.getString(_cursorIndexOfContentName),
            _cursor.getInt(_cursorIndexOfContainerIndex),
            _cursor.getInt(_cursorIndexOfEntityPos),
            _cursor.getInt(_cursorIndexOfFirstViewableIndex),
            _cursor.getInt(_cursorIndexOfLastViewableIndex),
            _cursor.getLong(_cursorIndexOfUpdatedTime),
            _cursor.getInt(_cursorIndexOfIsProcessed) != 0,
            _cursor.getInt(_cursorIndexOfNumItemsAccessible),
            _cursor.getString(_cursorIndexOfContainerInstId)));
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even if building a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateToProcessing(final List<String> operationIds) {
    // Rows are marked by the ids given, so rows inserted after those ids were read stay
    // unprocessed.
    executeForIds("UPDATE ui_metric_operations SET isProcessed = 1 WHERE operationId IN (", operationIds);
  }

  @Override
  public void deleteIds(final List<String> operationIds) {
    // Ids with no matching row are skipped; SQLite just reports fewer changed rows.
    executeForIds("DELETE FROM ui_metric_operations WHERE operationId IN (", operationIds);
  }

  // One "?" per id; an empty list gives "IN ()", which matches no row.
  private void executeForIds(final String sqlHead, final List<String> operationIds) {
    __db.assertNotSuspendingTransaction();
    // For ids ["a","b","c"] the text ends in "IN (?,?,?)", and the loop below binds a to 1, b to 2
    // and c to 3.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(sqlHead);
    StringUtil.appendPlaceholders(_stringBuilder, operationIds.size());
    _stringBuilder.append(")");
    // The statement is compiled on every call because the number of placeholders changes with the
    // list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    // SQLite argument indexes start at 1.
    int _argIndex = 1;
    for (String _item : operationIds) {
      // A null id is bound as NULL, and IN never matches NULL, so that entry affects no row.
      bindString(_stmt, _argIndex, _item);
      _argIndex++;
    }
    // The count of changed rows is not used; the change is committed only once
    // setTransactionSuccessful has run.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
