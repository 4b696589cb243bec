/*
 * Stores and reads completion records in the completions table through Room. Each read builds a
 * bound RoomSQLiteQuery with byId, byCompleted, bySeason or inline SQL. A one-off read runs it
 * once through query, which releases the statement afterwards. A LiveData read wraps it in
 * liveList or getLiveData, where Room's invalidation tracker reruns read whenever the completions
 * table changes. read is the only place rows become Completed objects, so a new column must be
 * added there, in the insert SQL and in bind together. Writes go through the insertion adapter
 * inside a transaction.
 */
package com.amazon.podcast.completed;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CompletedDao_Impl implements CompletedDao {
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert; each call binds one Completed into
  // the statement from createQuery.
  private final EntityInsertionAdapter __insertionAdapterOfCompleted;

  public CompletedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCompleted = new EntityInsertionAdapter<Completed>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE: a row already stored for the id is replaced by the new one.
        return "INSERT OR REPLACE INTO `completions`(`id`,`podcastId`,`podcastTitle`,`title`,`image`,`podcastImage`,`publishDate`,`description`,`authors`,`seasonNumber`,`completed`,`updatedTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders are 1-based and follow the column list in createQuery. completed is stored as
      // 1 or 0, and read treats any nonzero value as true.
      @Override
      public void bind(SupportSQLiteStatement stmt, Completed value) {
        bindString(stmt, 1, value.getId());
        bindString(stmt, 2, value.getPodcastId());
        bindString(stmt, 3, value.getPodcastTitle());
        bindString(stmt, 4, value.getTitle());
        bindString(stmt, 5, value.getImage());
        bindString(stmt, 6, value.getPodcastImage());
        bindString(stmt, 7, value.getPublishDate());
        bindString(stmt, 8, value.getDescription());
        bindString(stmt, 9, value.getAuthors());
        bindString(stmt, 10, value.getSeasonNumber());
        stmt.bindLong(11, value.getCompleted() ? 1 : 0);
        stmt.bindLong(12, value.getUpdatedTime());
      }
    };
  }

  // Binds SQL NULL rather than passing null to bindString; every nullable text column and
  // parameter goes through here.
  private static void bindString(SupportSQLiteProgram stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insert(final Completed completed) {
    // Throws if a suspending transaction is open, because this blocking call is not allowed inside
    // one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCompleted.insert(completed);
      // Marked successful only after the insert returns, so an insert that throws makes
      // endTransaction roll back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completed get(final String id) {
    // Returns the first matching row, or null when no row has this id.
    final List<Completed> _rows = query(byId(id));
    return _rows.isEmpty() ? null : _rows.get(0);
  }

  @Override
  public LiveData<Completed> getLiveData(final String id) {
    final RoomSQLiteQuery _statement = byId(id);
    // inTransaction is false. The Callable reruns read on the same bound statement each time
    // completions changes, so the statement stays acquired for the Callable's whole life.
    return __db.getInvalidationTracker().createLiveData(new String[]{"completions"}, false, new Callable<Completed>() {
      @Override
      public Completed call() throws Exception {
        final List<Completed> _rows = read(_statement);
        return _rows.isEmpty() ? null : _rows.get(0);
      }

      @Override
      protected void finalize() {
        // Released only when the Callable is collected, since every rerun needs the statement.
        _statement.release();
      }
    });
  }

  @Override
  public List<Completed> getAll(final boolean completed) {
    return query(byCompleted(completed));
  }

  @Override
  public List<Completed> getAll(final boolean completed, final String podcastId) {
    // The parameter order is the reverse of the LiveData version below; each binding index must
    // match its ? in this SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM completions WHERE podcastId = ? AND completed = ?", 2);
    bindString(_statement, 1, podcastId);
    _statement.bindLong(2, completed ? 1 : 0);
    return query(_statement);
  }

  // IS rather than = so a null seasonNumber matches rows whose season is null.
  @Override
  public List<Completed> getAll(final boolean completed, final String podcastId, final String seasonNumber) {
    return query(bySeason(completed, podcastId, seasonNumber, "IS"));
  }

  @Override
  public LiveData<List<Completed>> getAllLiveData(final boolean completed) {
    return liveList(byCompleted(completed));
  }

  @Override
  public LiveData<List<Completed>> getAllLiveData(final boolean completed, final String podcastId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM completions WHERE completed = ? AND podcastId = ?", 2);
    _statement.bindLong(1, completed ? 1 : 0);
    bindString(_statement, 2, podcastId);
    return liveList(_statement);
  }

  // IS, as the DAO declares: a null seasonNumber matches rows whose season is null.
  @Override
  public LiveData<List<Completed>> getAllLiveData(final boolean completed, final String podcastId, final String seasonNumber) {
    return liveList(bySeason(completed, podcastId, seasonNumber, "IS"));
  }

  // These builders return an acquired, bound statement. Ownership passes to query, which releases
  // it, or to a LiveData Callable, which holds it until finalized.
  private static RoomSQLiteQuery byId(final String id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from completions WHERE id = ?", 1);
    bindString(_statement, 1, id);
    return _statement;
  }

  private static RoomSQLiteQuery byCompleted(final boolean completed) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM completions WHERE completed = ?", 1);
    _statement.bindLong(1, completed ? 1 : 0);
    return _statement;
  }

  private static RoomSQLiteQuery bySeason(final boolean completed, final String podcastId,
      final String seasonNumber, final String seasonOperator) {
    // The operator is spliced into the SQL text, while seasonNumber is still bound at index 3, so
    // bindString sends NULL when it is null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM completions WHERE completed = ? AND podcastId = ? AND seasonNumber " + seasonOperator + " ?", 3);
    _statement.bindLong(1, completed ? 1 : 0);
    bindString(_statement, 2, podcastId);
    bindString(_statement, 3, seasonNumber);
    return _statement;
  }

  // Runs a one-off query and returns the statement to Room's pool.
  private List<Completed> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    try {
      // read leaves the statement acquired; the finally block returns it to the pool even when the
      // query throws.
      return read(_statement);
    } finally {
      _statement.release();
    }
  }

  private List<Completed> read(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Indexes are looked up by name once per query, so column order in SELECT * does not matter;
      // a missing column throws.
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
      // Sized by the row count, so the list does not grow while it is filled.
      final List<Completed> _result = new ArrayList<Completed>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Argument order must match the Completed constructor; completed is read as an int, and
        // nonzero means true.
        _result.add(new Completed(
            _cursor.getString(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfPodcastId),
            _cursor.getString(_cursorIndexOfPodcastTitle),
            _cursor.getString(_cursorIndexOfTitle),
            _cursor.getString(_cursorIndexOfImage),
            _cursor.getString(_cursorIndexOfPodcastImage),
            _cursor.getString(_cursorIndexOfPublishDate),
            _cursor.getString(_cursorIndexOfDescription),
            _cursor.getString(_cursorIndexOfAuthors),
            _cursor.getString(_cursorIndexOfSeasonNumber),
            _cursor.getInt(_cursorIndexOfCompleted) != 0,
            _cursor.getLong(_cursorIndexOfUpdatedTime)));
      }
      return _result;
    } finally {
      // Closed in finally, so the cursor never outlives a read, even when mapping a row throws.
      _cursor.close();
    }
  }

  // Shared by the list LiveData methods; the query reruns on every change to completions, and the
  // statement lives as long as the Callable.
  private LiveData<List<Completed>> liveList(final RoomSQLiteQuery _statement) {
    return __db.getInvalidationTracker().createLiveData(new String[]{"completions"}, false, new Callable<List<Completed>>() {
      @Override
      public List<Completed> call() throws Exception {
        return read(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
