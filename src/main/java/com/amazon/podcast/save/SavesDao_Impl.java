/*
 * Stores Save records in the Room table "saves" and reads them back, either once on the calling
 * thread or as LiveData that re-queries when the table changes. Writes go through an insertion
 * adapter that binds 19 columns in a fixed order, with the two string-list fields flattened to
 * text by the shared type converters. Reads rebuild each Save from a cursor, turning the stored
 * integer back into a boolean and using the converters' inverse for the lists. The blocking
 * methods (insert, getAll, get) check they are not inside a suspending transaction and release
 * their pooled query once the cursor is closed. The LiveData methods bind their query once, rerun
 * it on each change to "saves", and release it only when the callable is finalized.
 */
package com.amazon.podcast.save;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.amazon.podcast.storage.PodcastRoomTypeConverters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The unchecked suppression covers the raw EntityInsertionAdapter field below, whose insert is
 * called with a Save without a type argument.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SavesDao_Impl implements SavesDao {
  // Database that every query, transaction and invalidation observer in this class runs against;
  // supplied by the caller and never replaced.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE adapter built in the constructor; insert() is its only user here.
  private final EntityInsertionAdapter __insertionAdapterOfSave;

  // One converter instance is shared by the write path (stringListToString) and all read paths
  // (stringToStringList), so the text format it writes must be one it can parse back for stored
  // rows to survive.
  private final PodcastRoomTypeConverters __podcastRoomTypeConverters = new PodcastRoomTypeConverters();

  // Reusable DELETE statement for clearing the whole table, built once in the constructor.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds the insertion adapter and delete statement once per DAO so their SQL text is fixed for
  // the DAO's lifetime; both are tied to the database passed in.
  public SavesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSave = new EntityInsertionAdapter<Save>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes insert also act as an update: a new row whose key conflicts with
        // an existing one replaces it instead of failing. The column order here fixes the 1-based
        // indexes used by bind below, so adding or moving a column means changing both in step.
        return "INSERT OR REPLACE INTO `saves`(`id`,`podcastId`,`podcastTitle`,`title`,`image`,`podcastImage`,`publishDate`,`description`,`authors`,`seasonNumber`,`totalDurationMilliseconds`,`saved`,`updatedTime`,`playbackMode`,`contentTraits`,`availableUpsells`,`availabilityDate`,`podcastShowVariantId`,`podcastEpisodeVariantId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Save value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getPodcastId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPodcastId());
        }
        if (value.getPodcastTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPodcastTitle());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getImage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImage());
        }
        if (value.getPodcastImage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPodcastImage());
        }
        if (value.getPublishDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPublishDate());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDescription());
        }
        if (value.getAuthors() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAuthors());
        }
        if (value.getSeasonNumber() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSeasonNumber());
        }
        // Duration and updated time come from primitive getters, so they are bound directly with
        // no null branch.
        stmt.bindLong(11, value.getTotalDurationMilliseconds());
        final int _tmp;
        // SQLite has no boolean type, so saved is stored as 1 or 0; getAll(true) later matches
        // saved = 1 against this value.
        _tmp = value.isSaved() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        stmt.bindLong(13, value.getUpdatedTime());
        if (value.getPlaybackMode() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPlaybackMode());
        }
        final String _tmp_1;
        // The content-traits list is flattened to one text value by the converter. If the
        // converter returns null, the column is bound as NULL, and reads pass that NULL back
        // through stringToStringList.
        _tmp_1 = __podcastRoomTypeConverters.stringListToString(value.getContentTraits());
        if (_tmp_1 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_1);
        }
        final String _tmp_2;
        // Same flattening as for content traits, applied to available upsells at index 16.
        _tmp_2 = __podcastRoomTypeConverters.stringListToString(value.getAvailableUpsells());
        if (_tmp_2 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_2);
        }
        if (value.getAvailabilityDate() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAvailabilityDate());
        }
        if (value.getPodcastShowVariantId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPodcastShowVariantId());
        }
        if (value.getPodcastEpisodeVariantId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPodcastEpisodeVariantId());
        }
      }
    };
    // Room's SharedSQLiteStatement reuses one compiled statement across calls. Here it deletes
    // every row of saves, with no WHERE clause and no bound arguments.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM saves";
        return _query;
      }
    };
  }

  // Writes one Save inside its own transaction. If the adapter throws, setTransactionSuccessful is
  // skipped and endTransaction rolls the write back, so the row is not partly written.
  @Override
  public void insert(final Save save) {
    // Room throws here if this blocking call is made while a suspending (coroutine) transaction is
    // active, instead of blocking inside it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Acquires the adapter's compiled statement, binds the Save via bind() above and executes
      // it.
      __insertionAdapterOfSave.insert(save);
      __db.setTransactionSuccessful();
    } finally {
      // Always runs, so the transaction begun above is closed whether the insert succeeded or
      // threw.
      __db.endTransaction();
    }
  }

  // Returns every row whose saved flag equals the argument, newest updatedTime first; an empty
  // table or no match gives an empty list, never null.
  @Override
  public List<Save> getAll(final boolean saved) {
    final String _sql = "SELECT * FROM saves WHERE saved = ? ORDER BY updatedTime DESC";
    // Takes a query from Room's shared pool with one argument slot; the finally block must release
    // it or the pooled entry is not returned.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // Maps the boolean to the same 1/0 encoding that bind() writes, so getAll(false) finds rows
    // stored with 0.
    _tmp = saved ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread; false asks DBUtil for the database cursor as is rather
    // than a copied one.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once before the loop. getColumnIndexOrThrow throws
      // if a column is missing, so a renamed or dropped column fails here and not as a wrong value
      // later.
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
      final int _cursorIndexOfPlaybackMode = CursorUtil.getColumnIndexOrThrow(_cursor, "playbackMode");
      final int _cursorIndexOfContentTraits = CursorUtil.getColumnIndexOrThrow(_cursor, "contentTraits");
      final int _cursorIndexOfAvailableUpsells = CursorUtil.getColumnIndexOrThrow(_cursor, "availableUpsells");
      final int _cursorIndexOfAvailabilityDate = CursorUtil.getColumnIndexOrThrow(_cursor, "availabilityDate");
      final int _cursorIndexOfPodcastShowVariantId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastShowVariantId");
      final int _cursorIndexOfPodcastEpisodeVariantId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastEpisodeVariantId");
      // Sized from the cursor's row count so the list need not grow while rows are added.
      final List<Save> _result = new ArrayList<Save>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Save _item;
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
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSaved);
        // Any non-zero stored value reads back as true, not only 1.
        _tmpSaved = _tmp_1 != 0;
        final long _tmpUpdatedTime;
        _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
        final String _tmpPlaybackMode;
        _tmpPlaybackMode = _cursor.getString(_cursorIndexOfPlaybackMode);
        final List<String> _tmpContentTraits;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfContentTraits);
        // Inverse of the write-side stringListToString; a NULL column arrives here as a null
        // String.
        _tmpContentTraits = __podcastRoomTypeConverters.stringToStringList(_tmp_2);
        final List<String> _tmpAvailableUpsells;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfAvailableUpsells);
        _tmpAvailableUpsells = __podcastRoomTypeConverters.stringToStringList(_tmp_3);
        final String _tmpAvailabilityDate;
        _tmpAvailabilityDate = _cursor.getString(_cursorIndexOfAvailabilityDate);
        final String _tmpPodcastShowVariantId;
        _tmpPodcastShowVariantId = _cursor.getString(_cursorIndexOfPodcastShowVariantId);
        final String _tmpPodcastEpisodeVariantId;
        _tmpPodcastEpisodeVariantId = _cursor.getString(_cursorIndexOfPodcastEpisodeVariantId);
        // Arguments follow the same 19-column order as the insert; swapping two same-typed String
        // arguments would compile but store fields in each other's place.
        _item = new Save(_tmpId,_tmpPodcastId,_tmpPodcastTitle,_tmpTitle,_tmpImage,_tmpPodcastImage,_tmpPublishDate,_tmpDescription,_tmpAuthors,_tmpSeasonNumber,_tmpTotalDurationMilliseconds,_tmpSaved,_tmpUpdatedTime,_tmpPlaybackMode,_tmpContentTraits,_tmpAvailableUpsells,_tmpAvailabilityDate,_tmpPodcastShowVariantId,_tmpPodcastEpisodeVariantId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor is closed before the pooled query is released, and both run even when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one Save by id and returns null when no row matches. A null id is bound as NULL, and
  // in SQL "id = NULL" never matches, so get(null) always returns null.
  @Override
  public Save get(final String id) {
    final String _sql = "SELECT * FROM saves WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Same suspending-transaction guard as insert and getAll, because this query also blocks the
    // caller.
    __db.assertNotSuspendingTransaction();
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
      final int _cursorIndexOfSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "saved");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
      final int _cursorIndexOfPlaybackMode = CursorUtil.getColumnIndexOrThrow(_cursor, "playbackMode");
      final int _cursorIndexOfContentTraits = CursorUtil.getColumnIndexOrThrow(_cursor, "contentTraits");
      final int _cursorIndexOfAvailableUpsells = CursorUtil.getColumnIndexOrThrow(_cursor, "availableUpsells");
      final int _cursorIndexOfAvailabilityDate = CursorUtil.getColumnIndexOrThrow(_cursor, "availabilityDate");
      final int _cursorIndexOfPodcastShowVariantId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastShowVariantId");
      final int _cursorIndexOfPodcastEpisodeVariantId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastEpisodeVariantId");
      final Save _result;
      // Only the first row is read; if several rows shared the id, the others would be ignored.
      if(_cursor.moveToFirst()) {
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
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSaved);
        _tmpSaved = _tmp != 0;
        final long _tmpUpdatedTime;
        _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
        final String _tmpPlaybackMode;
        _tmpPlaybackMode = _cursor.getString(_cursorIndexOfPlaybackMode);
        final List<String> _tmpContentTraits;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfContentTraits);
        _tmpContentTraits = __podcastRoomTypeConverters.stringToStringList(_tmp_1);
        final List<String> _tmpAvailableUpsells;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfAvailableUpsells);
        _tmpAvailableUpsells = __podcastRoomTypeConverters.stringToStringList(_tmp_2);
        final String _tmpAvailabilityDate;
        _tmpAvailabilityDate = _cursor.getString(_cursorIndexOfAvailabilityDate);
        final String _tmpPodcastShowVariantId;
        _tmpPodcastShowVariantId = _cursor.getString(_cursorIndexOfPodcastShowVariantId);
        final String _tmpPodcastEpisodeVariantId;
        _tmpPodcastEpisodeVariantId = _cursor.getString(_cursorIndexOfPodcastEpisodeVariantId);
        _result = new Save(_tmpId,_tmpPodcastId,_tmpPodcastTitle,_tmpTitle,_tmpImage,_tmpPodcastImage,_tmpPublishDate,_tmpDescription,_tmpAuthors,_tmpSeasonNumber,_tmpTotalDurationMilliseconds,_tmpSaved,_tmpUpdatedTime,_tmpPlaybackMode,_tmpContentTraits,_tmpAvailableUpsells,_tmpAvailabilityDate,_tmpPodcastShowVariantId,_tmpPodcastEpisodeVariantId);
      } else {
        // Empty result is reported as null, so callers must null-check rather than expect an
        // exception.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup order matches getAll: close the cursor, then return the query to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Gives an observable Save for one id. The query is bound once here, and the callable below
  // reruns it whenever the observed table changes.
  @Override
  public LiveData<Save> getLiveData(final String id) {
    final String _sql = "SELECT * FROM saves WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Null handling matches get(): a null id binds NULL and every emission is null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Watches only "saves": any insert, replace or delete on that table marks the LiveData stale
    // and reruns call(). The false argument means each rerun does not open a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"saves"}, false, new Callable<Save>() {
      @Override
      public Save call() throws Exception {
        // Reuses the statement bound above on every rerun, so the id cannot change after
        // getLiveData returns.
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
          final int _cursorIndexOfSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "saved");
          final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
          final int _cursorIndexOfPlaybackMode = CursorUtil.getColumnIndexOrThrow(_cursor, "playbackMode");
          final int _cursorIndexOfContentTraits = CursorUtil.getColumnIndexOrThrow(_cursor, "contentTraits");
          final int _cursorIndexOfAvailableUpsells = CursorUtil.getColumnIndexOrThrow(_cursor, "availableUpsells");
          final int _cursorIndexOfAvailabilityDate = CursorUtil.getColumnIndexOrThrow(_cursor, "availabilityDate");
          final int _cursorIndexOfPodcastShowVariantId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastShowVariantId");
          final int _cursorIndexOfPodcastEpisodeVariantId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastEpisodeVariantId");
          final Save _result;
          // Same first-row-only mapping as get(); an absent row is emitted to observers as null.
          if(_cursor.moveToFirst()) {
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
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSaved);
            _tmpSaved = _tmp != 0;
            final long _tmpUpdatedTime;
            _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
            final String _tmpPlaybackMode;
            _tmpPlaybackMode = _cursor.getString(_cursorIndexOfPlaybackMode);
            final List<String> _tmpContentTraits;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfContentTraits);
            _tmpContentTraits = __podcastRoomTypeConverters.stringToStringList(_tmp_1);
            final List<String> _tmpAvailableUpsells;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfAvailableUpsells);
            _tmpAvailableUpsells = __podcastRoomTypeConverters.stringToStringList(_tmp_2);
            final String _tmpAvailabilityDate;
            _tmpAvailabilityDate = _cursor.getString(_cursorIndexOfAvailabilityDate);
            final String _tmpPodcastShowVariantId;
            _tmpPodcastShowVariantId = _cursor.getString(_cursorIndexOfPodcastShowVariantId);
            final String _tmpPodcastEpisodeVariantId;
            _tmpPodcastEpisodeVariantId = _cursor.getString(_cursorIndexOfPodcastEpisodeVariantId);
            _result = new Save(_tmpId,_tmpPodcastId,_tmpPodcastTitle,_tmpTitle,_tmpImage,_tmpPodcastImage,_tmpPublishDate,_tmpDescription,_tmpAuthors,_tmpSeasonNumber,_tmpTotalDurationMilliseconds,_tmpSaved,_tmpUpdatedTime,_tmpPlaybackMode,_tmpContentTraits,_tmpAvailableUpsells,_tmpAvailabilityDate,_tmpPodcastShowVariantId,_tmpPodcastEpisodeVariantId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement stays alive because later
          // invalidations run call() again.
          _cursor.close();
        }
      }

      // The pooled statement is returned only when the callable is garbage collected, so when it
      // is released depends on the collector.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observable version of getAll, with the same saved filter and newest-first order. Each table
  // change re-emits the full list, and an empty table emits an empty list.
  @Override
  public LiveData<List<Save>> getAllLiveData(final boolean saved) {
    final String _sql = "SELECT * FROM saves WHERE saved = ? ORDER BY updatedTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // Uses the same 1/0 encoding as bind(), fixed at call time; a different flag needs a new
    // LiveData.
    _tmp = saved ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // Invalidation is keyed on the whole table, so a write to a row with the other saved value
    // still triggers a rerun, even if the resulting list is the same.
    return __db.getInvalidationTracker().createLiveData(new String[]{"saves"}, false, new Callable<List<Save>>() {
      @Override
      public List<Save> call() throws Exception {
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
          final int _cursorIndexOfSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "saved");
          final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
          final int _cursorIndexOfPlaybackMode = CursorUtil.getColumnIndexOrThrow(_cursor, "playbackMode");
          final int _cursorIndexOfContentTraits = CursorUtil.getColumnIndexOrThrow(_cursor, "contentTraits");
          final int _cursorIndexOfAvailableUpsells = CursorUtil.getColumnIndexOrThrow(_cursor, "availableUpsells");
          final int _cursorIndexOfAvailabilityDate = CursorUtil.getColumnIndexOrThrow(_cursor, "availabilityDate");
          final int _cursorIndexOfPodcastShowVariantId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastShowVariantId");
          final int _cursorIndexOfPodcastEpisodeVariantId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastEpisodeVariantId");
          // Sized from the cursor's row count, as in getAll, before iterating with moveToNext.
          final List<Save> _result = new ArrayList<Save>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Save _item;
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
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSaved);
            // As elsewhere, any non-zero stored integer becomes true.
            _tmpSaved = _tmp != 0;
            final long _tmpUpdatedTime;
            _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
            final String _tmpPlaybackMode;
            _tmpPlaybackMode = _cursor.getString(_cursorIndexOfPlaybackMode);
            final List<String> _tmpContentTraits;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfContentTraits);
            _tmpContentTraits = __podcastRoomTypeConverters.stringToStringList(_tmp_1);
            final List<String> _tmpAvailableUpsells;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfAvailableUpsells);
            _tmpAvailableUpsells = __podcastRoomTypeConverters.stringToStringList(_tmp_2);
            final String _tmpAvailabilityDate;
            _tmpAvailabilityDate = _cursor.getString(_cursorIndexOfAvailabilityDate);
            final String _tmpPodcastShowVariantId;
            _tmpPodcastShowVariantId = _cursor.getString(_cursorIndexOfPodcastShowVariantId);
            final String _tmpPodcastEpisodeVariantId;
            _tmpPodcastEpisodeVariantId = _cursor.getString(_cursorIndexOfPodcastEpisodeVariantId);
            // Argument order must stay in step with the insert's column order and the Save
            // constructor.
            _item = new Save(_tmpId,_tmpPodcastId,_tmpPodcastTitle,_tmpTitle,_tmpImage,_tmpPodcastImage,_tmpPublishDate,_tmpDescription,_tmpAuthors,_tmpSeasonNumber,_tmpTotalDurationMilliseconds,_tmpSaved,_tmpUpdatedTime,_tmpPlaybackMode,_tmpContentTraits,_tmpAvailableUpsells,_tmpAvailabilityDate,_tmpPodcastShowVariantId,_tmpPodcastEpisodeVariantId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor after each emission but keeps the statement for the next rerun.
          _cursor.close();
        }
      }

      // Returns the pooled query only when this callable is collected, matching getLiveData.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
