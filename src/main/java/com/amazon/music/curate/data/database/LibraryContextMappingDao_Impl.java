/*
 * Stores and reads LibraryContextMapping rows in one SQLite table through Room: a batch insert
 * that replaces conflicting rows, three deletes (every row, rows matching a page_context, rows
 * matching an entity_id), and two reads filtered by page_context alone or by page_context plus
 * widget_context. All methods share the one RoomDatabase passed to the constructor, and every
 * write runs inside its own transaction that is committed only if the statement finishes without
 * throwing. The deletes reuse shared prepared statements, each acquired before use and released in
 * a finally block. The reads bind arguments to a pooled RoomSQLiteQuery, walk the cursor, and
 * rebuild each row into a new LibraryContextMapping, with results ordered by ascending id.
 */
package com.amazon.music.curate.data.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.amazon.music.curate.model.LibraryContextMapping;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LibraryContextMappingDao_Impl implements LibraryContextMappingDao {
  // The database that every statement, transaction and query in this class runs against.
  private final RoomDatabase __db;

  // Built once per instance; its INSERT text and bind logic are reused for every mapping passed to
  // insertMappings.
  private final EntityInsertionAdapter<LibraryContextMapping> __insertionAdapterOfLibraryContextMapping;

  // The three shared statements each hold one DELETE whose compiled form is reused across calls,
  // so each use must pair acquire with release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByPageContext;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByEntityId;

  public LibraryContextMappingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLibraryContextMapping = new EntityInsertionAdapter<LibraryContextMapping>(__db) {
      @Override
      public String createQuery() {
        // For an id of 0, nullif hands the id column NULL instead of 0; any other id, say 7, is
        // stored as 7, and OR REPLACE makes a row that conflicts on a unique or primary key, such
        // as an existing id 7, be overwritten rather than failing the insert.
        return "INSERT OR REPLACE INTO `LibraryContextMapping`(`id`,`page_context`,`widget_context`,`widget_item_context`,`entity_id_type`,`entity_id`,`label`,`primary_text`,`secondary_text`,`tertiary_text`,`image`,`content_encoding`,`content_src`,`content_info_inst_id`,`play_mode`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LibraryContextMapping value) {
        // The id is bound without a null check, as a number; index 1 matches the first
        // placeholder, the one wrapped in nullif.
        stmt.bindLong(1, value.getId());
        // Each text field follows the same pattern: a null value is written as SQL NULL through
        // bindNull, otherwise as its string. Indexes 2 to 15 follow the column order of the INSERT
        // list, so reordering either side moves values into the wrong columns.
        if (value.getPageContext() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPageContext());
        }
        if (value.getWidgetContext() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWidgetContext());
        }
        if (value.getWidgetItemContext() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWidgetItemContext());
        }
        if (value.getEntityIdType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEntityIdType());
        }
        if (value.getEntityId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEntityId());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLabel());
        }
        if (value.getPrimaryText() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPrimaryText());
        }
        if (value.getSecondaryText() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSecondaryText());
        }
        if (value.getTertiaryText() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTertiaryText());
        }
        if (value.getImage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImage());
        }
        if (value.getContentEncoding() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getContentEncoding());
        }
        if (value.getContentSrc() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getContentSrc());
        }
        if (value.getContentInfoInstId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getContentInfoInstId());
        }
        // Index 15 is the last of the fifteen placeholders, matching play_mode at the end of the
        // column list.
        if (value.getPlayMode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPlayMode());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so this empties the whole table.
        final String _query = "DELETE FROM LibraryContextMapping";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByPageContext = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison uses =, so a NULL argument matches no row at all, since NULL = NULL is
        // not true in SQL.
        final String _query = "DELETE FROM LibraryContextMapping WHERE page_context = (?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByEntityId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // As with page_context, a NULL entity_id argument deletes nothing because = never matches
        // NULL.
        final String _query = "DELETE FROM LibraryContextMapping WHERE entity_id = (?)";
        return _query;
      }
    };
  }

  @Override
  public void insertMappings(final List<? extends LibraryContextMapping> mappings) {
    // Checked before any work so a call made where Room forbids blocking database access fails
    // before a transaction is opened.
    __db.assertNotSuspendingTransaction();
    // The whole list goes in under one transaction: if any row fails, endTransaction runs without
    // setTransactionSuccessful and every row from this call is rolled back. An empty list commits
    // a transaction that writes nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLibraryContextMapping.insert(mappings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired outside the try, so if acquiring fails there is nothing to release
    // and no transaction has been begun.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows that executeUpdateDelete returns is discarded, so callers cannot
      // tell whether anything was removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The transaction is ended before the statement is released, and both sit in finally so the
      // shared statement goes back for reuse even when the delete throws.
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteByPageContext(final String pageContext) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPageContext.acquire();
    // The single argument slot is bound before the transaction begins; a null pageContext becomes
    // SQL NULL and the delete then removes no rows.
    int _argIndex = 1;
    if (pageContext == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pageContext);
    }
    __db.beginTransaction();
    try {
      // Only rows whose page_context equals the bound string are deleted, inside a transaction of
      // their own.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByPageContext.release(_stmt);
    }
  }

  @Override
  public void deleteByEntityId(final String entityId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByEntityId.acquire();
    // Same binding rule as deleteByPageContext: a null entityId binds NULL and matches nothing.
    int _argIndex = 1;
    if (entityId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, entityId);
    }
    __db.beginTransaction();
    try {
      // Every row whose entity_id equals the argument is removed, whatever its page_context.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByEntityId.release(_stmt);
    }
  }

  @Override
  public List<LibraryContextMapping> getMappingsByPageContext(final String pageContext) {
    // Ordering by id gives callers a stable order across reads instead of whatever order SQLite
    // returns.
    final String _sql = "SELECT * FROM LibraryContextMapping WHERE page_context = (?) ORDER BY id ASC";
    // The 1 is the number of bind arguments the pooled query must hold, matching the single
    // placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null pageContext binds NULL, which = never matches, so the result is an empty list rather
    // than the rows with a NULL page_context.
    if (pageContext == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pageContext);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the bound query and returns a cursor that this method must close.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once, before the loop, so the code does not depend
      // on SELECT * column order; a missing column throws here rather than mid-row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPageContext = CursorUtil.getColumnIndexOrThrow(_cursor, "page_context");
      final int _cursorIndexOfWidgetContext = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_context");
      final int _cursorIndexOfWidgetItemContext = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_item_context");
      final int _cursorIndexOfEntityIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id_type");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfPrimaryText = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_text");
      final int _cursorIndexOfSecondaryText = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_text");
      final int _cursorIndexOfTertiaryText = CursorUtil.getColumnIndexOrThrow(_cursor, "tertiary_text");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfContentEncoding = CursorUtil.getColumnIndexOrThrow(_cursor, "content_encoding");
      final int _cursorIndexOfContentSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "content_src");
      final int _cursorIndexOfContentInfoInstId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_info_inst_id");
      final int _cursorIndexOfPlayMode = CursorUtil.getColumnIndexOrThrow(_cursor, "play_mode");
      // The list is sized to the cursor's row count up front, so it does not need to grow while
      // rows are added.
      final List<LibraryContextMapping> _result = new ArrayList<LibraryContextMapping>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LibraryContextMapping _item;
        final int _tmpId;
        // The id column is read with getInt, with no null check.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpPageContext;
        // Each text column is checked with isNull first so a stored NULL comes back as a Java null
        // rather than whatever getString would give for it.
        if (_cursor.isNull(_cursorIndexOfPageContext)) {
          _tmpPageContext = null;
        } else {
          _tmpPageContext = _cursor.getString(_cursorIndexOfPageContext);
        }
        final String _tmpWidgetContext;
        if (_cursor.isNull(_cursorIndexOfWidgetContext)) {
          _tmpWidgetContext = null;
        } else {
          _tmpWidgetContext = _cursor.getString(_cursorIndexOfWidgetContext);
        }
        final String _tmpWidgetItemContext;
        if (_cursor.isNull(_cursorIndexOfWidgetItemContext)) {
          _tmpWidgetItemContext = null;
        } else {
          _tmpWidgetItemContext = _cursor.getString(_cursorIndexOfWidgetItemContext);
        }
        final String _tmpEntityIdType;
        if (_cursor.isNull(_cursorIndexOfEntityIdType)) {
          _tmpEntityIdType = null;
        } else {
          _tmpEntityIdType = _cursor.getString(_cursorIndexOfEntityIdType);
        }
        final String _tmpEntityId;
        if (_cursor.isNull(_cursorIndexOfEntityId)) {
          _tmpEntityId = null;
        } else {
          _tmpEntityId = _cursor.getString(_cursorIndexOfEntityId);
        }
        final String _tmpLabel;
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null;
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        }
        final String _tmpPrimaryText;
        if (_cursor.isNull(_cursorIndexOfPrimaryText)) {
          _tmpPrimaryText = null;
        } else {
          _tmpPrimaryText = _cursor.getString(_cursorIndexOfPrimaryText);
        }
        final String _tmpSecondaryText;
        if (_cursor.isNull(_cursorIndexOfSecondaryText)) {
          _tmpSecondaryText = null;
        } else {
          _tmpSecondaryText = _cursor.getString(_cursorIndexOfSecondaryText);
        }
        final String _tmpTertiaryText;
        if (_cursor.isNull(_cursorIndexOfTertiaryText)) {
          _tmpTertiaryText = null;
        } else {
          _tmpTertiaryText = _cursor.getString(_cursorIndexOfTertiaryText);
        }
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        final String _tmpContentEncoding;
        if (_cursor.isNull(_cursorIndexOfContentEncoding)) {
          _tmpContentEncoding = null;
        } else {
          _tmpContentEncoding = _cursor.getString(_cursorIndexOfContentEncoding);
        }
        final String _tmpContentSrc;
        if (_cursor.isNull(_cursorIndexOfContentSrc)) {
          _tmpContentSrc = null;
        } else {
          _tmpContentSrc = _cursor.getString(_cursorIndexOfContentSrc);
        }
        final String _tmpContentInfoInstId;
        if (_cursor.isNull(_cursorIndexOfContentInfoInstId)) {
          _tmpContentInfoInstId = null;
        } else {
          _tmpContentInfoInstId = _cursor.getString(_cursorIndexOfContentInfoInstId);
        }
        final String _tmpPlayMode;
        if (_cursor.isNull(_cursorIndexOfPlayMode)) {
          _tmpPlayMode = null;
        } else {
          _tmpPlayMode = _cursor.getString(_cursorIndexOfPlayMode);
        }
        // The constructor arguments must stay in this order, matching the parameter order of
        // LibraryContextMapping; swapping two of them would silently put text into the wrong
        // fields.
        _item = new LibraryContextMapping(_tmpId,_tmpPageContext,_tmpWidgetContext,_tmpWidgetItemContext,_tmpEntityIdType,_tmpEntityId,_tmpLabel,_tmpPrimaryText,_tmpSecondaryText,_tmpTertiaryText,_tmpImage,_tmpContentEncoding,_tmpContentSrc,_tmpContentInfoInstId,_tmpPlayMode);
        _result.add(_item);
      }
      // When no row matches, the loop never runs and an empty list is returned, never null.
      return _result;
    } finally {
      // Closing the cursor and releasing the query back to Room's pool happen in finally, so both
      // occur even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LibraryContextMapping> getMappingsByWidgetContext(final String contextKey,
      final String widgetContext) {
    // Both conditions must hold, so a row is returned only when page_context equals contextKey and
    // widget_context equals widgetContext; a null for either argument makes the result empty.
    final String _sql = "SELECT * FROM LibraryContextMapping WHERE page_context = (?) AND widget_context = (?) ORDER BY id ASC";
    // Two bind slots are reserved, one per placeholder, filled in order: contextKey at 1 and
    // widgetContext at 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (contextKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contextKey);
    }
    // The index is set explicitly to 2 so widgetContext fills the second placeholder, the one
    // compared against widget_context.
    _argIndex = 2;
    if (widgetContext == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, widgetContext);
    }
    // The check comes after binding but before the cursor is opened, the same place as in
    // getMappingsByPageContext.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // The row-to-object mapping from here on is the same as in getMappingsByPageContext; a
      // column change must be made in both methods.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPageContext = CursorUtil.getColumnIndexOrThrow(_cursor, "page_context");
      final int _cursorIndexOfWidgetContext = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_context");
      final int _cursorIndexOfWidgetItemContext = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_item_context");
      final int _cursorIndexOfEntityIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id_type");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfPrimaryText = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_text");
      final int _cursorIndexOfSecondaryText = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_text");
      final int _cursorIndexOfTertiaryText = CursorUtil.getColumnIndexOrThrow(_cursor, "tertiary_text");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfContentEncoding = CursorUtil.getColumnIndexOrThrow(_cursor, "content_encoding");
      final int _cursorIndexOfContentSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "content_src");
      final int _cursorIndexOfContentInfoInstId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_info_inst_id");
      final int _cursorIndexOfPlayMode = CursorUtil.getColumnIndexOrThrow(_cursor, "play_mode");
      // Sized from the row count, as in the single-filter read.
      final List<LibraryContextMapping> _result = new ArrayList<LibraryContextMapping>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LibraryContextMapping _item;
        final int _tmpId;
        // As in the other read, id is taken with getInt and no null check.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpPageContext;
        if (_cursor.isNull(_cursorIndexOfPageContext)) {
          _tmpPageContext = null;
        } else {
          _tmpPageContext = _cursor.getString(_cursorIndexOfPageContext);
        }
        final String _tmpWidgetContext;
        if (_cursor.isNull(_cursorIndexOfWidgetContext)) {
          _tmpWidgetContext = null;
        } else {
          _tmpWidgetContext = _cursor.getString(_cursorIndexOfWidgetContext);
        }
        final String _tmpWidgetItemContext;
        if (_cursor.isNull(_cursorIndexOfWidgetItemContext)) {
          _tmpWidgetItemContext = null;
        } else {
          _tmpWidgetItemContext = _cursor.getString(_cursorIndexOfWidgetItemContext);
        }
        final String _tmpEntityIdType;
        if (_cursor.isNull(_cursorIndexOfEntityIdType)) {
          _tmpEntityIdType = null;
        } else {
          _tmpEntityIdType = _cursor.getString(_cursorIndexOfEntityIdType);
        }
        final String _tmpEntityId;
        if (_cursor.isNull(_cursorIndexOfEntityId)) {
          _tmpEntityId = null;
        } else {
          _tmpEntityId = _cursor.getString(_cursorIndexOfEntityId);
        }
        final String _tmpLabel;
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null;
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        }
        final String _tmpPrimaryText;
        if (_cursor.isNull(_cursorIndexOfPrimaryText)) {
          _tmpPrimaryText = null;
        } else {
          _tmpPrimaryText = _cursor.getString(_cursorIndexOfPrimaryText);
        }
        final String _tmpSecondaryText;
        if (_cursor.isNull(_cursorIndexOfSecondaryText)) {
          _tmpSecondaryText = null;
        } else {
          _tmpSecondaryText = _cursor.getString(_cursorIndexOfSecondaryText);
        }
        final String _tmpTertiaryText;
        if (_cursor.isNull(_cursorIndexOfTertiaryText)) {
          _tmpTertiaryText = null;
        } else {
          _tmpTertiaryText = _cursor.getString(_cursorIndexOfTertiaryText);
        }
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        final String _tmpContentEncoding;
        if (_cursor.isNull(_cursorIndexOfContentEncoding)) {
          _tmpContentEncoding = null;
        } else {
          _tmpContentEncoding = _cursor.getString(_cursorIndexOfContentEncoding);
        }
        final String _tmpContentSrc;
        if (_cursor.isNull(_cursorIndexOfContentSrc)) {
          _tmpContentSrc = null;
        } else {
          _tmpContentSrc = _cursor.getString(_cursorIndexOfContentSrc);
        }
        final String _tmpContentInfoInstId;
        if (_cursor.isNull(_cursorIndexOfContentInfoInstId)) {
          _tmpContentInfoInstId = null;
        } else {
          _tmpContentInfoInstId = _cursor.getString(_cursorIndexOfContentInfoInstId);
        }
        final String _tmpPlayMode;
        if (_cursor.isNull(_cursorIndexOfPlayMode)) {
          _tmpPlayMode = null;
        } else {
          _tmpPlayMode = _cursor.getString(_cursorIndexOfPlayMode);
        }
        // The same fifteen-argument constructor call as the other read; both must change together
        // if the entity's constructor changes.
        _item = new LibraryContextMapping(_tmpId,_tmpPageContext,_tmpWidgetContext,_tmpWidgetItemContext,_tmpEntityIdType,_tmpEntityId,_tmpLabel,_tmpPrimaryText,_tmpSecondaryText,_tmpTertiaryText,_tmpImage,_tmpContentEncoding,_tmpContentSrc,_tmpContentInfoInstId,_tmpPlayMode);
        _result.add(_item);
      }
      // Rows come back in ascending id order, and as an empty list when nothing matches.
      return _result;
    } finally {
      // The cursor is closed and the query released here whether the loop finished or threw.
      _cursor.close();
      _statement.release();
    }
  }
}
