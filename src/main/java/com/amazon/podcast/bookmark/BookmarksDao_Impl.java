/*
 * Stores episode bookmarks (playback progress) in the bookmarks table and reads them back, either
 * once or as LiveData that reruns its query whenever the table changes. Each read acquires a
 * RoomSQLiteQuery, binds its parameters in placeholder order through bindString, bindLong and
 * bindBounds, and maps the rows through read. One-off reads go through query, which releases the
 * statement at once. Live reads go through liveList or getLiveData, which keep the statement for
 * reruns and release it only when the callable is finalized. IN_PROGRESS is pasted into the SQL
 * text, so a query binds its two bounds once for each time the filter appears.
 */
package com.amazon.podcast.bookmark;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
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
import java.util.Set;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BookmarksDao_Impl implements BookmarksDao {
  /**
   * A bookmark counts as in progress when its progress is at least the lower bound (ms) and below
   * the upper bound, a percentage of the episode's duration. Both bounds are bound as parameters.
   */
  private static final String IN_PROGRESS = "progressMilliseconds >= ? AND progressMilliseconds * 100 < ? * totalDurationMilliseconds";

  // The database that the insertion adapter and every query in this class run against.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfBookmark;

  public BookmarksDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter compiles the INSERT OR REPLACE once and calls bind on each insert to fill its 13
    // placeholders.
    this.__insertionAdapterOfBookmark = new EntityInsertionAdapter<Bookmark>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE: a new bookmark for an episode replaces the old one (keyed on id).
        return "INSERT OR REPLACE INTO `bookmarks`(`id`,`podcastId`,`podcastTitle`,`title`,`image`,`podcastImage`,`publishDate`,`description`,`authors`,`seasonNumber`,`totalDurationMilliseconds`,`progressMilliseconds`,`updatedTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Bookmark value) {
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
        // Duration, progress and time are primitives and are bound directly; progress and total
        // duration are the columns the IN_PROGRESS filter compares.
        stmt.bindLong(11, value.getTotalDurationMilliseconds());
        stmt.bindLong(12, value.getProgressMilliseconds());
        stmt.bindLong(13, value.getUpdatedTime());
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
  public void insert(final Bookmark mediaData) {
    // The write runs in its own transaction. If the insert throws, setTransactionSuccessful is
    // skipped, so endTransaction in the finally block rolls the write back and the table is left
    // unchanged.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBookmark.insert(mediaData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The bookmark of one episode, or null when it is missing or not in progress.
  @Override
  public Bookmark getData(final String id, final Long progressLowerBoundMilliseconds,
      final Integer progressUpperBoundPercentage) {
    // Three parameters: the id, then the two IN_PROGRESS bounds. Example: a lower bound of 30000
    // and an upper bound of 95 on a 600000 ms episode keep progress from 30000 to 569999 ms. At
    // 570000, 570000 * 100 equals 95 * 600000, and the comparison is strict.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM bookmarks WHERE id = ? AND " + IN_PROGRESS, 3);
    bindString(_statement, 1, id);
    // A null bound is bound as SQL NULL. Any comparison with NULL is not true, so no row matches
    // and the method returns null.
    bindBounds(_statement, 2, progressLowerBoundMilliseconds, progressUpperBoundPercentage);
    return first(query(_statement));
  }

  // Looks up one bookmark by id and returns null when no row matches.
  @Override
  public Bookmark get(final String id) {
    // query releases the statement after reading, so byId acquires a fresh one on every call.
    return first(query(byId(id)));
  }

  @Override
  public LiveData<Bookmark> getLiveData(final String id) {
    final RoomSQLiteQuery _statement = byId(id);
    // The statement is kept rather than released because the LiveData reruns call each time the
    // bookmarks table is invalidated; false runs that read outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"bookmarks"}, false, new Callable<Bookmark>() {
      @Override
      public Bookmark call() throws Exception {
        // Null while the id has no row.
        return first(read(_statement));
      }

      @Override
      protected void finalize() {
        // The statement goes back to Room's pool only when this callable is finalized, not after
        // each run.
        _statement.release();
      }
    });
  }

  // Every bookmark in progress, most recently updated first.
  @Override
  public LiveData<List<Bookmark>> getAll(final Long progressLowerBoundMilliseconds,
      final Integer progressUpperBoundPercentage) {
    // The bounds take parameters 1 and 2, and ordering by updatedTime DESC puts the latest change
    // first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM bookmarks WHERE " + IN_PROGRESS + " ORDER BY updatedTime DESC", 2);
    bindBounds(_statement, 1, progressLowerBoundMilliseconds, progressUpperBoundPercentage);
    return liveList(_statement);
  }

  @Override
  public LiveData<List<Bookmark>> getAll(final Set<String> ids) {
    // The ids are bound once, so the LiveData keeps watching the same set; a different set needs a
    // new call.
    return liveList(byIds(ids));
  }

  @Override
  public List<Bookmark> getAllList(final Set<String> ids) {
    return query(byIds(ids));
  }

  // The latest in-progress bookmark of each podcast, updated at or after the given time (epoch
  // ms), most recently updated first.
  @Override
  public LiveData<List<Bookmark>> getAllUniquePodcastEntries(final Long progressLowerBoundMilliseconds,
      final Integer progressUpperBoundPercentage, final Long lastOrderedPlaylistId) {
    // The correlated subquery finds, for each podcast, the latest updatedTime among its
    // in-progress rows at or after the time, and the outer row is kept only when its own time
    // equals that maximum. Example: podcast P with in-progress rows at 100 and 250 and a time of
    // 50 keeps only the 250 row. Two rows of one podcast that share the maximum are both returned.
    final String _sql = "SELECT * FROM bookmarks AS b WHERE " + IN_PROGRESS + " AND updatedTime >= ?"
        + " AND updatedTime = (SELECT MAX(updatedTime) FROM bookmarks WHERE podcastId = b.podcastId AND " + IN_PROGRESS + " AND updatedTime >= ?)"
        + " ORDER BY updatedTime DESC";
    // Six placeholders in text order: outer bounds (1, 2), outer time (3), subquery bounds (4, 5)
    // and subquery time (6). The same values are bound twice because the filter appears twice.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    bindBounds(_statement, 1, progressLowerBoundMilliseconds, progressUpperBoundPercentage);
    bindLong(_statement, 3, lastOrderedPlaylistId);
    bindBounds(_statement, 4, progressLowerBoundMilliseconds, progressUpperBoundPercentage);
    bindLong(_statement, 6, lastOrderedPlaylistId);
    return liveList(_statement);
  }

  // A boxed null becomes SQL NULL; any other value is unboxed and bound as a long.
  private static void bindLong(SupportSQLiteProgram stmt, int index, Long value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value);
    }
  }

  // Fills index and index + 1 with the lower bound and then the percentage, the order IN_PROGRESS
  // expects. The percentage is widened to long.
  private static void bindBounds(SupportSQLiteProgram stmt, int index, Long lower, Integer upperPercentage) {
    bindLong(stmt, index, lower);
    bindLong(stmt, index + 1, upperPercentage == null ? null : upperPercentage.longValue());
  }

  private static RoomSQLiteQuery byId(final String id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM bookmarks WHERE id = ?", 1);
    bindString(_statement, 1, id);
    return _statement;
  }

  // One placeholder per id; each id is bound as a parameter.
  private static RoomSQLiteQuery byIds(final Set<String> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM bookmarks WHERE id IN (");
    // Example: three ids give IN (?,?,?) and arguments 1 to 3, bound in the set's iteration order.
    // An empty set gives zero placeholders and no arguments.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
    int _argIndex = 1;
    for (String _item : ids) {
      bindString(_statement, _argIndex, _item);
      _argIndex++;
    }
    return _statement;
  }

  // Returns the first row in the query's order, or null when there are no rows.
  private static Bookmark first(final List<Bookmark> rows) {
    return rows.isEmpty() ? null : rows.get(0);
  }

  // Runs a one-off query and returns the statement to Room's pool.
  private List<Bookmark> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    try {
      return read(_statement);
    } finally {
      _statement.release();
    }
  }

  // Maps each row to a Bookmark. Column indexes are looked up by name once before the loop, and a
  // missing column throws before any row is read. The cursor is closed in every case, but
  // releasing the statement is left to the caller: query, or the LiveData's finalize.
  private List<Bookmark> read(final RoomSQLiteQuery _statement) {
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
      final int _cursorIndexOfTotalDurationMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDurationMilliseconds");
      final int _cursorIndexOfProgressMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "progressMilliseconds");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
      // Sized to the cursor's row count so the list does not grow while it fills.
      final List<Bookmark> _result = new ArrayList<Bookmark>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Constructor arguments follow the table's column order, with the three numeric columns
        // last.
        _result.add(new Bookmark(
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
            _cursor.getLong(_cursorIndexOfTotalDurationMilliseconds),
            _cursor.getLong(_cursorIndexOfProgressMilliseconds),
            _cursor.getLong(_cursorIndexOfUpdatedTime)));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Shared by the list queries. Like getLiveData, it reruns read on each change to bookmarks and
  // releases the statement in finalize.
  private LiveData<List<Bookmark>> liveList(final RoomSQLiteQuery _statement) {
    return __db.getInvalidationTracker().createLiveData(new String[]{"bookmarks"}, false, new Callable<List<Bookmark>>() {
      @Override
      public List<Bookmark> call() throws Exception {
        return read(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
