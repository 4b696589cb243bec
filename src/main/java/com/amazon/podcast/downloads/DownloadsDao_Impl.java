/*
 * Stores downloaded episodes in the downloads table and reads them back. It inserts or rewrites
 * the row for an id, deletes by id or by state, and reads rows either once or as LiveData that
 * reruns when the table changes. Reads build a RoomSQLiteQuery, either through byId, byState and
 * byStates or from inline SQL. query then reads it and releases it at once, while liveList and
 * getLiveData keep it for reruns and release it in finalize. Both deletes reuse precompiled shared
 * statements through runDelete. Every list is sorted by ascending updatedTime, and getNext and
 * getPrevious step through that same ordering.
 */
package com.amazon.podcast.downloads;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.amazon.podcast.storage.PodcastRoomTypeConverters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadsDao_Impl implements DownloadsDao {
  // The database that the adapter, the shared statements and every query in this class run
  // against.
  private final RoomDatabase __db;

  // Built in the constructor; insert passes each Download to it to be bound and written.
  private final EntityInsertionAdapter __insertionAdapterOfDownload;

  // Lists written through stringListToString are read back through stringToStringList.
  private final PodcastRoomTypeConverters __podcastRoomTypeConverters = new PodcastRoomTypeConverters();

  // Compiled on demand and reused by every call to delete instead of preparing the SQL each time.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // The same reuse, for deleteAllContainingState.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllContainingState;

  public DownloadsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter compiles the INSERT OR REPLACE once and calls bind on each insert to fill its 21
    // placeholders.
    this.__insertionAdapterOfDownload = new EntityInsertionAdapter<Download>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE: each state change of a download rewrites its row (keyed on id).
        return "INSERT OR REPLACE INTO `downloads`(`id`,`podcastId`,`podcastTitle`,`title`,`image`,`podcastImage`,`publishDate`,`description`,`authors`,`seasonNumber`,`durationMilliseconds`,`explicit`,`state`,`localAudioUrl`,`updatedTime`,`playbackMode`,`contentTraits`,`availableUpsells`,`availabilityDate`,`podcastShowVariantId`,`podcastEpisodeVariantId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Download value) {
        // Indexes are 1-based and must follow the column list in createQuery; string fields go
        // through bindString so that a null field becomes SQL NULL.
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
        stmt.bindLong(11, value.getDurationMilliseconds());
        // The boolean is stored as 1 or 0, and read turns it back with getInt != 0.
        stmt.bindLong(12, value.isExplicit() ? 1 : 0);
        bindString(stmt, 13, value.getState());
        bindString(stmt, 14, value.getLocalAudioUri());
        stmt.bindLong(15, value.getUpdatedTime());
        bindString(stmt, 16, value.getPlaybackMode());
        // Content traits and upsells are lists stored as single text columns, so each is flattened
        // to one string before it is bound.
        bindString(stmt, 17, __podcastRoomTypeConverters.stringListToString(value.getContentTraits()));
        bindString(stmt, 18, __podcastRoomTypeConverters.stringListToString(value.getAvailableUpsells()));
        bindString(stmt, 19, value.getAvailabilityDate());
        bindString(stmt, 20, value.getPodcastShowVariantId());
        bindString(stmt, 21, value.getPodcastEpisodeVariantId());
      }
    };
    // Deleting an id that has no row changes nothing and raises no error.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM downloads WHERE id = ?";
      }
    };
    // Deletes every download in the given state. A null state binds NULL, and state = NULL matches
    // no row, so nothing is deleted.
    this.__preparedStmtOfDeleteAllContainingState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM downloads WHERE state = ?";
      }
    };
  }

  // Sends a null value to bindNull and any other value to bindString.
  private static void bindString(SupportSQLiteProgram stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insert(final Download download) {
    // The write runs in its own transaction. If the insert throws, setTransactionSuccessful is
    // skipped, so endTransaction rolls the write back and the table is left unchanged.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownload.insert(download);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String id) {
    // Both deletes share runDelete and differ only in their statement and the value bound to its
    // single placeholder.
    runDelete(__preparedStmtOfDelete, id);
  }

  @Override
  public void deleteAllContainingState(final String state) {
    runDelete(__preparedStmtOfDeleteAllContainingState, state);
  }

  // The shared statement is compiled once and handed back to Room after each use.
  private void runDelete(final SharedSQLiteStatement shared, final String value) {
    __db.assertNotSuspendingTransaction();
    // The parameter is bound before the transaction begins. The transaction covers only the
    // execution.
    final SupportSQLiteStatement _stmt = shared.acquire();
    bindString(_stmt, 1, value);
    __db.beginTransaction();
    try {
      // The affected-row count that this returns is not used, so a delete that matches nothing
      // looks the same to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in the finally block after endTransaction, so the shared statement is handed back
      // even when the delete throws.
      shared.release(_stmt);
    }
  }

  @Override
  public Download get(final String id) {
    // query releases the statement after reading, so byId acquires a fresh one on every call.
    return first(query(byId(id)));
  }

  @Override
  public LiveData<Download> getLiveData(final String id) {
    final RoomSQLiteQuery _statement = byId(id);
    // The statement is kept because the LiveData reruns call each time the downloads table is
    // invalidated; false runs that read outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"downloads"}, false, new Callable<Download>() {
      @Override
      public Download call() throws Exception {
        // Null while the id has no row.
        return first(read(_statement));
      }

      @Override
      protected void finalize() {
        // The statement goes back to Room's pool only when this callable is finalized.
        _statement.release();
      }
    });
  }

  // Lists are ordered by updatedTime, the order the play queue walks through (getNext/getPrevious).
  @Override
  public List<Download> getAll() {
    // No parameters, so the statement is acquired with an argument count of 0.
    return query(RoomSQLiteQuery.acquire("SELECT * FROM downloads ORDER BY updatedTime ASC", 0));
  }

  @Override
  public List<Download> getAll(final String state) {
    // A null state binds NULL, so no row matches and the list is empty.
    return query(byState(state));
  }

  @Override
  public List<Download> getAll(final String state, final String otherState) {
    // Rows in either state come back as one list sorted by updatedTime. Passing the same state
    // twice gives the same rows as the one-state form.
    return query(byStates(state, otherState));
  }

  @Override
  public LiveData<List<Download>> getAllLiveData() {
    // The live form of getAll(). It reruns the query on every change to downloads and never
    // releases the statement between runs.
    return liveList(RoomSQLiteQuery.acquire("SELECT * FROM downloads ORDER BY updatedTime ASC", 0));
  }

  @Override
  public LiveData<List<Download>> getAllLiveData(final String state) {
    // The live form of getAll(state), with the same null behaviour.
    return liveList(byState(state));
  }

  @Override
  public LiveData<List<Download>> getAllLiveData(final String state, final String otherState) {
    // The live form of getAll(state, otherState).
    return liveList(byStates(state, otherState));
  }

  // The first download updated after the given time, or null at the end of the queue.
  @Override
  public Download getNext(final long order) {
    // The strict > skips downloads that share the given time. With times 100, 200, 200 and 300,
    // getNext(200) returns the 300 row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM downloads WHERE updatedTime > ? ORDER BY updatedTime ASC LIMIT 1", 1);
    _statement.bindLong(1, order);
    return first(query(_statement));
  }

  // The last download updated before the given time, or null at the start of the queue.
  @Override
  public Download getPrevious(final long order) {
    // The strict < works the same way backwards. With times 100, 200, 200 and 300,
    // getPrevious(200) returns the 100 row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM downloads WHERE updatedTime < ? ORDER BY updatedTime DESC LIMIT 1", 1);
    _statement.bindLong(1, order);
    return first(query(_statement));
  }

  // Binds the id as parameter 1. id is the key that INSERT OR REPLACE rewrites, so at most one row
  // can match.
  private static RoomSQLiteQuery byId(final String id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM downloads WHERE id = ?", 1);
    bindString(_statement, 1, id);
    return _statement;
  }

  private static RoomSQLiteQuery byState(final String state) {
    // Rows in one state, oldest update first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM downloads WHERE state = ? ORDER BY updatedTime ASC", 1);
    bindString(_statement, 1, state);
    return _statement;
  }

  private static RoomSQLiteQuery byStates(final String state, final String otherState) {
    // Parameters 1 and 2 are the two states, bound in argument order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM downloads WHERE state = ? OR state = ? ORDER BY updatedTime ASC", 2);
    bindString(_statement, 1, state);
    bindString(_statement, 2, otherState);
    return _statement;
  }

  // Returns the first row in the query's order, or null when there are no rows.
  private static Download first(final List<Download> rows) {
    return rows.isEmpty() ? null : rows.get(0);
  }

  // Runs a one-off query and returns the statement to Room's pool.
  private List<Download> query(final RoomSQLiteQuery _statement) {
    // Fails fast if called inside a suspending transaction, and releases the statement even when
    // read throws.
    __db.assertNotSuspendingTransaction();
    try {
      return read(_statement);
    } finally {
      _statement.release();
    }
  }

  // Maps each row to a Download. Column indexes are looked up by name once before the loop, and a
  // missing column throws before any row is read. The cursor is closed in every case, but
  // releasing the statement is left to the caller.
  private List<Download> read(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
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
      final int _cursorIndexOfDurationMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "durationMilliseconds");
      final int _cursorIndexOfExplicit = CursorUtil.getColumnIndexOrThrow(_cursor, "explicit");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfLocalAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "localAudioUrl");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
      final int _cursorIndexOfPlaybackMode = CursorUtil.getColumnIndexOrThrow(_cursor, "playbackMode");
      final int _cursorIndexOfContentTraits = CursorUtil.getColumnIndexOrThrow(_cursor, "contentTraits");
      final int _cursorIndexOfAvailableUpsells = CursorUtil.getColumnIndexOrThrow(_cursor, "availableUpsells");
      final int _cursorIndexOfAvailabilityDate = CursorUtil.getColumnIndexOrThrow(_cursor, "availabilityDate");
      final int _cursorIndexOfPodcastShowVariantId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastShowVariantId");
      final int _cursorIndexOfPodcastEpisodeVariantId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastEpisodeVariantId");
      // Sized to the cursor's row count so the list does not grow while it fills.
      final List<Download> _result = new ArrayList<Download>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Constructor arguments follow the table's column order. The two list columns are parsed
        // back with stringToStringList, the reverse of the conversion in bind.
        _result.add(new Download(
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
            _cursor.getLong(_cursorIndexOfDurationMilliseconds),
            _cursor.getInt(_cursorIndexOfExplicit) != 0,
            _cursor.getString(_cursorIndexOfState),
            _cursor.getString(_cursorIndexOfLocalAudioUrl),
            _cursor.getLong(_cursorIndexOfUpdatedTime),
            _cursor.getString(_cursorIndexOfPlaybackMode),
            __podcastRoomTypeConverters.stringToStringList(_cursor.getString(_cursorIndexOfContentTraits)),
            __podcastRoomTypeConverters.stringToStringList(_cursor.getString(_cursorIndexOfAvailableUpsells)),
            _cursor.getString(_cursorIndexOfAvailabilityDate),
            _cursor.getString(_cursorIndexOfPodcastShowVariantId),
            _cursor.getString(_cursorIndexOfPodcastEpisodeVariantId)));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Shared by the live list queries: it reruns read on each change to downloads and releases the
  // statement only in finalize.
  private LiveData<List<Download>> liveList(final RoomSQLiteQuery _statement) {
    return __db.getInvalidationTracker().createLiveData(new String[]{"downloads"}, false, new Callable<List<Download>>() {
      @Override
      public List<Download> call() throws Exception {
        return read(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
