/*
 * Stores and reads Follow rows in the SQLite table `follows` through Room. insert upserts one row
 * inside a transaction, get reads one row on the calling thread, and the LiveData methods give
 * Room's invalidation tracker a query that it reruns whenever `follows` changes. Id lookups get
 * their statement from byId, every read turns rows into Follow objects through readAll, and both
 * list queries share liveList, so one change to the mapping or the id binding covers every read.
 */
package com.amazon.podcast.follow;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FollowsDao_Impl implements FollowsDao {
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insert; it compiles createQuery's text and
  // fills it through bind.
  private final EntityInsertionAdapter __insertionAdapterOfFollow;

  public FollowsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFollow = new EntityInsertionAdapter<Follow>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes insert an upsert keyed on id: following or unfollowing a show
        // again overwrites its row.
        return "INSERT OR REPLACE INTO `follows`(`id`,`title`,`image`,`description`,`publisher`,`followed`,`updatedTime`,`podcastShowVariantId`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Follow value) {
        // Indices are 1-based and follow the column order of the INSERT text, so a new column
        // means changing both together.
        bindString(stmt, 1, value.getId());
        bindString(stmt, 2, value.getTitle());
        bindString(stmt, 3, value.getImage());
        bindString(stmt, 4, value.getDescription());
        bindString(stmt, 5, value.getPublisher());
        // SQLite has no boolean type, so `followed` is stored as 1 or 0.
        stmt.bindLong(6, value.isFollowed() ? 1 : 0);
        stmt.bindLong(7, value.getUpdatedTime());
        bindString(stmt, 8, value.getPodcastShowVariantId());
      }
    };
  }

  // Puts SQL NULL in the slot for a null value instead of passing null to bindString, so a Follow
  // with missing text fields can still be stored.
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insert(final Follow metadata) {
    __db.assertNotSuspendingTransaction();
    // endTransaction in the finally block commits only when setTransactionSuccessful was reached,
    // so a failing insert leaves the table unchanged.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFollow.insert(metadata);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Looks up one show by id and returns null when no row matches.
  @Override
  public Follow get(final String id) {
    final RoomSQLiteQuery _statement = byId(id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<Follow> _rows = readAll(_cursor);
      return _rows.isEmpty() ? null : _rows.get(0);
    } finally {
      // release returns the statement to Room's pool, so it happens only after the cursor has been
      // read.
      _cursor.close();
      _statement.release();
    }
  }

  // Room watches the whole `follows` table; any write to it reruns the query.
  @Override
  public LiveData<Follow> getLiveData(final String id) {
    final RoomSQLiteQuery _statement = byId(id);
    // The statement is bound once and reused on every rerun, so it cannot be released after a
    // single query as get does.
    return __db.getInvalidationTracker().createLiveData(new String[]{"follows"}, false, new Callable<Follow>() {
      @Override
      public Follow call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final List<Follow> _rows = readAll(_cursor);
          return _rows.isEmpty() ? null : _rows.get(0);
        } finally {
          _cursor.close();
        }
      }

      // The statement must outlive every rerun, so it is released only when this callable is
      // garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Every stored show, followed or not, newest update first.
  @Override
  public LiveData<List<Follow>> getAllEntries() {
    final String _sql = "SELECT * FROM follows ORDER BY updatedTime DESC";
    return liveList(RoomSQLiteQuery.acquire(_sql, 0));
  }

  // Shows whose `followed` flag equals the argument, newest update first.
  @Override
  public LiveData<List<Follow>> getAll(final boolean isFollowed) {
    final String _sql = "SELECT * FROM follows WHERE followed = ? ORDER BY updatedTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Binds 1 or 0, matching how bind stores `followed`: getAll(true) returns the rows stored with
    // 1.
    _statement.bindLong(1, isFollowed ? 1 : 0);
    return liveList(_statement);
  }

  private RoomSQLiteQuery byId(final String id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM follows WHERE id = ?", 1);
    // A null id binds NULL, and `id = NULL` is never true in SQL, so get returns null and the
    // LiveData holds null.
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    return _statement;
  }

  // Both list queries use this; the LiveData owns the statement from here on and releases it in
  // finalize.
  private LiveData<List<Follow>> liveList(final RoomSQLiteQuery _statement) {
    return __db.getInvalidationTracker().createLiveData(new String[]{"follows"}, false, new Callable<List<Follow>>() {
      @Override
      public List<Follow> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          return readAll(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // `SELECT *` gives no fixed column order, so each index is looked up by name.
  private static List<Follow> readAll(final Cursor _cursor) {
    // Throws if the cursor lacks any of these columns.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
    final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
    final int _cursorIndexOfFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "followed");
    final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
    final int _cursorIndexOfPodcastShowVariantId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastShowVariantId");
    // The row count sizes the list up front; an empty cursor gives an empty list, never null.
    final List<Follow> _result = new ArrayList<Follow>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      // Any nonzero `followed` value reads as true, the inverse of the 1 or 0 written by bind.
      _result.add(new Follow(
          _cursor.getString(_cursorIndexOfId),
          _cursor.getString(_cursorIndexOfTitle),
          _cursor.getString(_cursorIndexOfImage),
          _cursor.getString(_cursorIndexOfDescription),
          _cursor.getString(_cursorIndexOfPublisher),
          _cursor.getInt(_cursorIndexOfFollowed) != 0,
          _cursor.getLong(_cursorIndexOfUpdatedTime),
          _cursor.getString(_cursorIndexOfPodcastShowVariantId)));
    }
    return _result;
  }
}
