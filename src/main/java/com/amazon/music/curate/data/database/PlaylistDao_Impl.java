/*
 * Stores and reads Playlist objects in a SQLite table named Playlist through a RoomDatabase. Each
 * object's eighteen fields map to eighteen columns and back. Writes go through one reusable insert
 * adapter and two shared delete statements, and each runs inside its own transaction on the
 * caller's thread. Reads come as two paged factories (all rows, or only personalized ones), a
 * blocking lookup by id, and a LiveData lookup that re-runs whenever the Playlist table changes.
 * Every read path repeats the same column-by-name mapping, in which nullable Boolean flags are
 * stored as 0, 1 or NULL and any non-zero stored value reads back as true.
 */
package com.amazon.music.curate.data.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.amazon.music.curate.model.Playlist;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements PlaylistDao against the single database handed to the constructor. Every prepared
 * statement and every invalidation hookup below is bound to that one instance.
 */
public final class PlaylistDao_Impl implements PlaylistDao {
  /**
   * The database behind every transaction, query and LiveData invalidation in this class. Writes
   * open transactions on it directly, and reads pass it to DBUtil or to the paging and LiveData
   * helpers.
   */
  private final RoomDatabase __db;

  /**
   * Reusable insert that turns one Playlist into one row. It is built once in the constructor and
   * shared by every putPlaylists call, so its SQL and bind order apply to all saves.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPlaylist;

  /**
   * Shared single-row delete keyed by id. It is borrowed with acquire and handed back with release
   * around each deletePlaylist call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePlaylist;

  /**
   * Shared bulk delete for personalized rows, borrowed and released the same way by
   * deletePersonalizedPlaylists.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePersonalizedPlaylists;

  /**
   * Only builds the three statement holders and runs no SQL. Each holder supplies its text through
   * createQuery, which is asked for when a statement is first acquired, so a malformed query
   * surfaces on the first call that uses it rather than here.
   */
  public PlaylistDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlaylist = new EntityInsertionAdapter<Playlist>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that collides with an existing one on a unique key is removed and
        // the new row written in its place. Saving the same playlist twice therefore overwrites
        // every column instead of failing. The eighteen placeholders are filled by bind in exactly
        // the column order listed here.
        return "INSERT OR REPLACE INTO `Playlist`(`id`,`title`,`artwork_url`,`banner_artwork_url`,`num_songs`,`duration_seconds`,`version`,`expiry_time`,`is_personalized`,`is_followed`,`is_shareable`,`is_prime`,`is_music_unlimited`,`is_nightwing`,`is_nightwing_on_demand`,`can_rename`,`can_edit_content`,`can_remove`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Playlist value) {
        // Null strings are bound as SQL NULL rather than an empty string, so a missing id, title
        // or URL reads back as null, not as "".
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getArtworkUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getArtworkUrl());
        }
        if (value.getBannerArtworkUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBannerArtworkUrl());
        }
        // num_songs is bound straight from the getter with no null branch, and the readers use
        // getInt without an isNull check, so this column is treated as always present.
        stmt.bindLong(5, value.getNumSongs());
        // Duration is the one nullable numeric field. A null duration becomes NULL, and a value
        // such as 245 is widened to a long for bindLong.
        if (value.getDurationSeconds() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getDurationSeconds());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVersion());
        }
        // expiry_time, like num_songs, has no null branch and is written as a long.
        stmt.bindLong(8, value.getExpiryTime());
        // Every nullable Boolean flag follows this two-step pattern: null stays NULL, true becomes
        // 1 and false becomes 0. For example, isPersonalized() returning false writes 0, which
        // deletePersonalizedPlaylists and getPersonalizedPlaylists then skip.
        final Integer _tmp;
        if (value.isPersonalized() == null) {
          _tmp = null;
        } else {
          _tmp = value.isPersonalized() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        // Same 0/1/NULL encoding as above, into slot 10; each later flag uses the next slot in
        // turn through 18.
        final Integer _tmp_1;
        if (value.isFollowed() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isFollowed() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.isShareable() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.isShareable() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.isPrime() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.isPrime() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
        final Integer _tmp_4;
        if (value.isMusicUnlimited() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.isMusicUnlimited() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_4);
        }
        final Integer _tmp_5;
        if (value.isNightwing() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.isNightwing() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_5);
        }
        final Integer _tmp_6;
        if (value.isNightwingOnDemand() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.isNightwingOnDemand() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_6);
        }
        final Integer _tmp_7;
        // The three permission flags use get-prefixed accessors but the same encoding. Slots 16 to
        // 18 must stay the last three columns of the insert list.
        if (value.getCanRename() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getCanRename() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_7);
        }
        final Integer _tmp_8;
        if (value.getCanEditContent() == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = value.getCanEditContent() ? 1 : 0;
        }
        if (_tmp_8 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_8);
        }
        final Integer _tmp_9;
        if (value.getCanRemove() == null) {
          _tmp_9 = null;
        } else {
          _tmp_9 = value.getCanRemove() ? 1 : 0;
        }
        if (_tmp_9 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_9);
        }
      }
    };
    // Deletes by exact id. When deletePlaylist is given a null id, the bound NULL makes the
    // condition id = NULL, which SQL never treats as true, so no row is removed.
    this.__preparedStmtOfDeletePlaylist = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from Playlist where id = (?)";
        return _query;
      }
    };
    // Removes rows whose is_personalized holds exactly 1. Rows holding 0 or NULL survive. Since
    // bind only ever writes 0, 1 or NULL, this covers every row that was saved with the flag set
    // to true.
    this.__preparedStmtOfDeletePersonalizedPlaylists = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from Playlist where is_personalized = 1";
        return _query;
      }
    };
  }

  @Override
  public void putPlaylists(final List<? extends Playlist> playlists) {
    // Fails fast if this thread is already inside a suspending transaction, where a blocking write
    // here could not join it correctly.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and executes the one shared insert statement once per element, in list order. If two
      // elements carry the same key, the later one replaces the earlier within this same
      // transaction.
      __insertionAdapterOfPlaylist.insert(playlists);
      // Marking success is what lets endTransaction commit. If insert throws, this line is skipped
      // and endTransaction rolls back everything inserted so far.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both the success and the failure path, so the transaction is never left open on
      // this thread.
      __db.endTransaction();
    }
  }

  @Override
  public void deletePlaylist(final String playlistId) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement. It must be handed back with release in the finally
    // block below, or later calls cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePlaylist.acquire();
    // Argument positions are 1-based. This statement has exactly one slot, the id.
    int _argIndex = 1;
    if (playlistId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, playlistId);
    }
    // Binding happens before the transaction opens; only the execution is wrapped, because binding
    // touches no rows.
    __db.beginTransaction();
    try {
      // The returned row count is dropped. An id with no matching row still commits successfully.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, inside finally, so the statement is returned even
      // when the delete throws.
      __preparedStmtOfDeletePlaylist.release(_stmt);
    }
  }

  @Override
  public void deletePersonalizedPlaylists() {
    __db.assertNotSuspendingTransaction();
    // Needs no binding because its query has no placeholders. It is still borrowed and released
    // like the id delete.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePersonalizedPlaylists.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePersonalizedPlaylists.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, Playlist> getPlaylists() {
    // No ORDER BY is given, so the order of rows across pages is left to SQLite.
    final String _sql = "Select * from Playlist";
    // Zero placeholders. This single pooled query object is captured by the factory and shared by
    // every data source it creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Playlist>() {
      @Override
      public LimitOffsetDataSource<Playlist> create() {
        // The false flag means each page query does not run inside a transaction. "Playlist" names
        // the table whose changes invalidate this source.
        return new LimitOffsetDataSource<Playlist>(__db, _statement, false, "Playlist") {
          @Override
          protected List<Playlist> convertRows(Cursor cursor) {
            // Columns are found by name because Select * fixes no column order in code. A renamed
            // or missing column throws at once rather than silently reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfArtworkUrl = CursorUtil.getColumnIndexOrThrow(cursor, "artwork_url");
            final int _cursorIndexOfBannerArtworkUrl = CursorUtil.getColumnIndexOrThrow(cursor, "banner_artwork_url");
            final int _cursorIndexOfNumSongs = CursorUtil.getColumnIndexOrThrow(cursor, "num_songs");
            final int _cursorIndexOfDurationSeconds = CursorUtil.getColumnIndexOrThrow(cursor, "duration_seconds");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            final int _cursorIndexOfExpiryTime = CursorUtil.getColumnIndexOrThrow(cursor, "expiry_time");
            final int _cursorIndexOfIsPersonalized = CursorUtil.getColumnIndexOrThrow(cursor, "is_personalized");
            final int _cursorIndexOfIsFollowed = CursorUtil.getColumnIndexOrThrow(cursor, "is_followed");
            final int _cursorIndexOfIsShareable = CursorUtil.getColumnIndexOrThrow(cursor, "is_shareable");
            final int _cursorIndexOfIsPrime = CursorUtil.getColumnIndexOrThrow(cursor, "is_prime");
            final int _cursorIndexOfIsMusicUnlimited = CursorUtil.getColumnIndexOrThrow(cursor, "is_music_unlimited");
            final int _cursorIndexOfIsNightwing = CursorUtil.getColumnIndexOrThrow(cursor, "is_nightwing");
            final int _cursorIndexOfIsNightwingOnDemand = CursorUtil.getColumnIndexOrThrow(cursor, "is_nightwing_on_demand");
            final int _cursorIndexOfCanRename = CursorUtil.getColumnIndexOrThrow(cursor, "can_rename");
            final int _cursorIndexOfCanEditContent = CursorUtil.getColumnIndexOrThrow(cursor, "can_edit_content");
            final int _cursorIndexOfCanRemove = CursorUtil.getColumnIndexOrThrow(cursor, "can_remove");
            final List<Playlist> _result = new ArrayList<Playlist>(cursor.getCount());
            // The cursor starts before its first row, so an empty page skips the loop and returns
            // an empty list.
            while(cursor.moveToNext()) {
              final Playlist _item;
              final String _tmpId;
              // getString yields null for a NULL column, matching the null binding used on write.
              _tmpId = cursor.getString(_cursorIndexOfId);
              final String _tmpTitle;
              _tmpTitle = cursor.getString(_cursorIndexOfTitle);
              final String _tmpArtworkUrl;
              _tmpArtworkUrl = cursor.getString(_cursorIndexOfArtworkUrl);
              final String _tmpBannerArtworkUrl;
              _tmpBannerArtworkUrl = cursor.getString(_cursorIndexOfBannerArtworkUrl);
              final int _tmpNumSongs;
              // Read without an isNull check, mirroring the unconditional bind of num_songs.
              _tmpNumSongs = cursor.getInt(_cursorIndexOfNumSongs);
              final Integer _tmpDurationSeconds;
              // getInt cannot return null, so the isNull check is what keeps a stored NULL
              // duration from arriving as a number.
              if (cursor.isNull(_cursorIndexOfDurationSeconds)) {
                _tmpDurationSeconds = null;
              } else {
                _tmpDurationSeconds = cursor.getInt(_cursorIndexOfDurationSeconds);
              }
              final String _tmpVersion;
              _tmpVersion = cursor.getString(_cursorIndexOfVersion);
              final long _tmpExpiryTime;
              _tmpExpiryTime = cursor.getLong(_cursorIndexOfExpiryTime);
              // Each flag is decoded in two steps: NULL stays null, otherwise any non-zero integer
              // is true. A stored 1 reads true and 0 reads false. A value written elsewhere, such
              // as 2, would also read true here, even though the personalized queries, which match
              // exactly 1, would not select it.
              final Boolean _tmpIsPersonalized;
              final Integer _tmp;
              if (cursor.isNull(_cursorIndexOfIsPersonalized)) {
                _tmp = null;
              } else {
                _tmp = cursor.getInt(_cursorIndexOfIsPersonalized);
              }
              if (_tmp == null) {
                _tmpIsPersonalized = null;
              } else {
                _tmpIsPersonalized = _tmp != 0;
              }
              // Same NULL/non-zero decoding as is_personalized; the flags below repeat it column
              // by column.
              final Boolean _tmpIsFollowed;
              final Integer _tmp_1;
              if (cursor.isNull(_cursorIndexOfIsFollowed)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getInt(_cursorIndexOfIsFollowed);
              }
              if (_tmp_1 == null) {
                _tmpIsFollowed = null;
              } else {
                _tmpIsFollowed = _tmp_1 != 0;
              }
              final Boolean _tmpIsShareable;
              final Integer _tmp_2;
              if (cursor.isNull(_cursorIndexOfIsShareable)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getInt(_cursorIndexOfIsShareable);
              }
              if (_tmp_2 == null) {
                _tmpIsShareable = null;
              } else {
                _tmpIsShareable = _tmp_2 != 0;
              }
              final Boolean _tmpIsPrime;
              final Integer _tmp_3;
              if (cursor.isNull(_cursorIndexOfIsPrime)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = cursor.getInt(_cursorIndexOfIsPrime);
              }
              if (_tmp_3 == null) {
                _tmpIsPrime = null;
              } else {
                _tmpIsPrime = _tmp_3 != 0;
              }
              final Boolean _tmpIsMusicUnlimited;
              final Integer _tmp_4;
              if (cursor.isNull(_cursorIndexOfIsMusicUnlimited)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = cursor.getInt(_cursorIndexOfIsMusicUnlimited);
              }
              if (_tmp_4 == null) {
                _tmpIsMusicUnlimited = null;
              } else {
                _tmpIsMusicUnlimited = _tmp_4 != 0;
              }
              final Boolean _tmpIsNightwing;
              final Integer _tmp_5;
              if (cursor.isNull(_cursorIndexOfIsNightwing)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = cursor.getInt(_cursorIndexOfIsNightwing);
              }
              if (_tmp_5 == null) {
                _tmpIsNightwing = null;
              } else {
                _tmpIsNightwing = _tmp_5 != 0;
              }
              final Boolean _tmpIsNightwingOnDemand;
              final Integer _tmp_6;
              if (cursor.isNull(_cursorIndexOfIsNightwingOnDemand)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = cursor.getInt(_cursorIndexOfIsNightwingOnDemand);
              }
              if (_tmp_6 == null) {
                _tmpIsNightwingOnDemand = null;
              } else {
                _tmpIsNightwingOnDemand = _tmp_6 != 0;
              }
              // The three permission flags decode the same way and fill the last three constructor
              // arguments.
              final Boolean _tmpCanRename;
              final Integer _tmp_7;
              if (cursor.isNull(_cursorIndexOfCanRename)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = cursor.getInt(_cursorIndexOfCanRename);
              }
              if (_tmp_7 == null) {
                _tmpCanRename = null;
              } else {
                _tmpCanRename = _tmp_7 != 0;
              }
              final Boolean _tmpCanEditContent;
              final Integer _tmp_8;
              if (cursor.isNull(_cursorIndexOfCanEditContent)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = cursor.getInt(_cursorIndexOfCanEditContent);
              }
              if (_tmp_8 == null) {
                _tmpCanEditContent = null;
              } else {
                _tmpCanEditContent = _tmp_8 != 0;
              }
              final Boolean _tmpCanRemove;
              final Integer _tmp_9;
              if (cursor.isNull(_cursorIndexOfCanRemove)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = cursor.getInt(_cursorIndexOfCanRemove);
              }
              if (_tmp_9 == null) {
                _tmpCanRemove = null;
              } else {
                _tmpCanRemove = _tmp_9 != 0;
              }
              // Arguments are positional and must follow the Playlist constructor's parameter
              // order. Swapping two same-typed values, such as title and artwork_url, would
              // compile and silently mix up fields.
              _item = new Playlist(_tmpId,_tmpTitle,_tmpArtworkUrl,_tmpBannerArtworkUrl,_tmpNumSongs,_tmpDurationSeconds,_tmpVersion,_tmpExpiryTime,_tmpIsPersonalized,_tmpIsFollowed,_tmpIsShareable,_tmpIsPrime,_tmpIsMusicUnlimited,_tmpIsNightwing,_tmpIsNightwingOnDemand,_tmpCanRename,_tmpCanEditContent,_tmpCanRemove);
              // Rows are appended in cursor order, so the page keeps whatever order SQLite
              // returned.
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, Playlist> getPersonalizedPlaylists() {
    // Rows with is_personalized equal to 0 or NULL are excluded; there is no ORDER BY here either.
    final String _sql = "Select * from Playlist where is_personalized = 1";
    // One shared pooled query with no arguments, captured by every source this factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Playlist>() {
      @Override
      public LimitOffsetDataSource<Playlist> create() {
        // Watches the Playlist table, as in getPlaylists, with pages queried outside a
        // transaction.
        return new LimitOffsetDataSource<Playlist>(__db, _statement, false, "Playlist") {
          @Override
          protected List<Playlist> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfArtworkUrl = CursorUtil.getColumnIndexOrThrow(cursor, "artwork_url");
            final int _cursorIndexOfBannerArtworkUrl = CursorUtil.getColumnIndexOrThrow(cursor, "banner_artwork_url");
            final int _cursorIndexOfNumSongs = CursorUtil.getColumnIndexOrThrow(cursor, "num_songs");
            final int _cursorIndexOfDurationSeconds = CursorUtil.getColumnIndexOrThrow(cursor, "duration_seconds");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            final int _cursorIndexOfExpiryTime = CursorUtil.getColumnIndexOrThrow(cursor, "expiry_time");
            final int _cursorIndexOfIsPersonalized = CursorUtil.getColumnIndexOrThrow(cursor, "is_personalized");
            final int _cursorIndexOfIsFollowed = CursorUtil.getColumnIndexOrThrow(cursor, "is_followed");
            final int _cursorIndexOfIsShareable = CursorUtil.getColumnIndexOrThrow(cursor, "is_shareable");
            final int _cursorIndexOfIsPrime = CursorUtil.getColumnIndexOrThrow(cursor, "is_prime");
            final int _cursorIndexOfIsMusicUnlimited = CursorUtil.getColumnIndexOrThrow(cursor, "is_music_unlimited");
            final int _cursorIndexOfIsNightwing = CursorUtil.getColumnIndexOrThrow(cursor, "is_nightwing");
            final int _cursorIndexOfIsNightwingOnDemand = CursorUtil.getColumnIndexOrThrow(cursor, "is_nightwing_on_demand");
            final int _cursorIndexOfCanRename = CursorUtil.getColumnIndexOrThrow(cursor, "can_rename");
            final int _cursorIndexOfCanEditContent = CursorUtil.getColumnIndexOrThrow(cursor, "can_edit_content");
            final int _cursorIndexOfCanRemove = CursorUtil.getColumnIndexOrThrow(cursor, "can_remove");
            // Sized to the page's row count, so a page of 20 rows gets a list with capacity 20.
            final List<Playlist> _result = new ArrayList<Playlist>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Playlist _item;
              final String _tmpId;
              _tmpId = cursor.getString(_cursorIndexOfId);
              final String _tmpTitle;
              _tmpTitle = cursor.getString(_cursorIndexOfTitle);
              final String _tmpArtworkUrl;
              _tmpArtworkUrl = cursor.getString(_cursorIndexOfArtworkUrl);
              final String _tmpBannerArtworkUrl;
              _tmpBannerArtworkUrl = cursor.getString(_cursorIndexOfBannerArtworkUrl);
              final int _tmpNumSongs;
              _tmpNumSongs = cursor.getInt(_cursorIndexOfNumSongs);
              final Integer _tmpDurationSeconds;
              if (cursor.isNull(_cursorIndexOfDurationSeconds)) {
                _tmpDurationSeconds = null;
              } else {
                _tmpDurationSeconds = cursor.getInt(_cursorIndexOfDurationSeconds);
              }
              final String _tmpVersion;
              _tmpVersion = cursor.getString(_cursorIndexOfVersion);
              final long _tmpExpiryTime;
              _tmpExpiryTime = cursor.getLong(_cursorIndexOfExpiryTime);
              final Boolean _tmpIsPersonalized;
              final Integer _tmp;
              if (cursor.isNull(_cursorIndexOfIsPersonalized)) {
                _tmp = null;
              } else {
                _tmp = cursor.getInt(_cursorIndexOfIsPersonalized);
              }
              if (_tmp == null) {
                _tmpIsPersonalized = null;
              } else {
                // Because of the WHERE clause, every row reaching here holds 1, so this always
                // yields true for this query.
                _tmpIsPersonalized = _tmp != 0;
              }
              final Boolean _tmpIsFollowed;
              final Integer _tmp_1;
              if (cursor.isNull(_cursorIndexOfIsFollowed)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getInt(_cursorIndexOfIsFollowed);
              }
              if (_tmp_1 == null) {
                _tmpIsFollowed = null;
              } else {
                _tmpIsFollowed = _tmp_1 != 0;
              }
              final Boolean _tmpIsShareable;
              final Integer _tmp_2;
              if (cursor.isNull(_cursorIndexOfIsShareable)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getInt(_cursorIndexOfIsShareable);
              }
              if (_tmp_2 == null) {
                _tmpIsShareable = null;
              } else {
                _tmpIsShareable = _tmp_2 != 0;
              }
              final Boolean _tmpIsPrime;
              final Integer _tmp_3;
              if (cursor.isNull(_cursorIndexOfIsPrime)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = cursor.getInt(_cursorIndexOfIsPrime);
              }
              if (_tmp_3 == null) {
                _tmpIsPrime = null;
              } else {
                _tmpIsPrime = _tmp_3 != 0;
              }
              final Boolean _tmpIsMusicUnlimited;
              final Integer _tmp_4;
              if (cursor.isNull(_cursorIndexOfIsMusicUnlimited)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = cursor.getInt(_cursorIndexOfIsMusicUnlimited);
              }
              if (_tmp_4 == null) {
                _tmpIsMusicUnlimited = null;
              } else {
                _tmpIsMusicUnlimited = _tmp_4 != 0;
              }
              final Boolean _tmpIsNightwing;
              final Integer _tmp_5;
              if (cursor.isNull(_cursorIndexOfIsNightwing)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = cursor.getInt(_cursorIndexOfIsNightwing);
              }
              if (_tmp_5 == null) {
                _tmpIsNightwing = null;
              } else {
                _tmpIsNightwing = _tmp_5 != 0;
              }
              final Boolean _tmpIsNightwingOnDemand;
              final Integer _tmp_6;
              if (cursor.isNull(_cursorIndexOfIsNightwingOnDemand)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = cursor.getInt(_cursorIndexOfIsNightwingOnDemand);
              }
              if (_tmp_6 == null) {
                _tmpIsNightwingOnDemand = null;
              } else {
                _tmpIsNightwingOnDemand = _tmp_6 != 0;
              }
              final Boolean _tmpCanRename;
              final Integer _tmp_7;
              if (cursor.isNull(_cursorIndexOfCanRename)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = cursor.getInt(_cursorIndexOfCanRename);
              }
              if (_tmp_7 == null) {
                _tmpCanRename = null;
              } else {
                _tmpCanRename = _tmp_7 != 0;
              }
              final Boolean _tmpCanEditContent;
              final Integer _tmp_8;
              if (cursor.isNull(_cursorIndexOfCanEditContent)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = cursor.getInt(_cursorIndexOfCanEditContent);
              }
              if (_tmp_8 == null) {
                _tmpCanEditContent = null;
              } else {
                _tmpCanEditContent = _tmp_8 != 0;
              }
              final Boolean _tmpCanRemove;
              final Integer _tmp_9;
              if (cursor.isNull(_cursorIndexOfCanRemove)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = cursor.getInt(_cursorIndexOfCanRemove);
              }
              if (_tmp_9 == null) {
                _tmpCanRemove = null;
              } else {
                _tmpCanRemove = _tmp_9 != 0;
              }
              // Same positional constructor call as in getPlaylists; both must change together.
              _item = new Playlist(_tmpId,_tmpTitle,_tmpArtworkUrl,_tmpBannerArtworkUrl,_tmpNumSongs,_tmpDurationSeconds,_tmpVersion,_tmpExpiryTime,_tmpIsPersonalized,_tmpIsFollowed,_tmpIsShareable,_tmpIsPrime,_tmpIsMusicUnlimited,_tmpIsNightwing,_tmpIsNightwingOnDemand,_tmpCanRename,_tmpCanEditContent,_tmpCanRemove);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public Playlist getPlaylist(final String playlistId) {
    final String _sql = "Select * from Playlist where id = (?)";
    // One placeholder slot. The pooled query is returned with release in the finally block once
    // the cursor has been read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (playlistId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, playlistId);
    }
    // Checked just before querying, so a call from inside a suspending transaction fails before
    // any cursor is opened.
    __db.assertNotSuspendingTransaction();
    // Runs the query synchronously and returns a cursor that this method owns and must close.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfArtworkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "artwork_url");
      final int _cursorIndexOfBannerArtworkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_artwork_url");
      final int _cursorIndexOfNumSongs = CursorUtil.getColumnIndexOrThrow(_cursor, "num_songs");
      final int _cursorIndexOfDurationSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_seconds");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfExpiryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_time");
      final int _cursorIndexOfIsPersonalized = CursorUtil.getColumnIndexOrThrow(_cursor, "is_personalized");
      final int _cursorIndexOfIsFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_followed");
      final int _cursorIndexOfIsShareable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_shareable");
      final int _cursorIndexOfIsPrime = CursorUtil.getColumnIndexOrThrow(_cursor, "is_prime");
      final int _cursorIndexOfIsMusicUnlimited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_music_unlimited");
      final int _cursorIndexOfIsNightwing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_nightwing");
      final int _cursorIndexOfIsNightwingOnDemand = CursorUtil.getColumnIndexOrThrow(_cursor, "is_nightwing_on_demand");
      final int _cursorIndexOfCanRename = CursorUtil.getColumnIndexOrThrow(_cursor, "can_rename");
      final int _cursorIndexOfCanEditContent = CursorUtil.getColumnIndexOrThrow(_cursor, "can_edit_content");
      final int _cursorIndexOfCanRemove = CursorUtil.getColumnIndexOrThrow(_cursor, "can_remove");
      // Column indexes are resolved before checking for a row, so a missing column throws even
      // when no playlist matches.
      final Playlist _result;
      // Only the first row is read. If several rows shared the id, the rest would be ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpArtworkUrl;
        _tmpArtworkUrl = _cursor.getString(_cursorIndexOfArtworkUrl);
        final String _tmpBannerArtworkUrl;
        _tmpBannerArtworkUrl = _cursor.getString(_cursorIndexOfBannerArtworkUrl);
        final int _tmpNumSongs;
        _tmpNumSongs = _cursor.getInt(_cursorIndexOfNumSongs);
        final Integer _tmpDurationSeconds;
        if (_cursor.isNull(_cursorIndexOfDurationSeconds)) {
          _tmpDurationSeconds = null;
        } else {
          _tmpDurationSeconds = _cursor.getInt(_cursorIndexOfDurationSeconds);
        }
        final String _tmpVersion;
        _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        final long _tmpExpiryTime;
        _tmpExpiryTime = _cursor.getLong(_cursorIndexOfExpiryTime);
        final Boolean _tmpIsPersonalized;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsPersonalized)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsPersonalized);
        }
        if (_tmp == null) {
          _tmpIsPersonalized = null;
        } else {
          _tmpIsPersonalized = _tmp != 0;
        }
        final Boolean _tmpIsFollowed;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsFollowed)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsFollowed);
        }
        if (_tmp_1 == null) {
          _tmpIsFollowed = null;
        } else {
          _tmpIsFollowed = _tmp_1 != 0;
        }
        final Boolean _tmpIsShareable;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsShareable)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsShareable);
        }
        if (_tmp_2 == null) {
          _tmpIsShareable = null;
        } else {
          _tmpIsShareable = _tmp_2 != 0;
        }
        final Boolean _tmpIsPrime;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfIsPrime)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsPrime);
        }
        if (_tmp_3 == null) {
          _tmpIsPrime = null;
        } else {
          _tmpIsPrime = _tmp_3 != 0;
        }
        final Boolean _tmpIsMusicUnlimited;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfIsMusicUnlimited)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsMusicUnlimited);
        }
        if (_tmp_4 == null) {
          _tmpIsMusicUnlimited = null;
        } else {
          _tmpIsMusicUnlimited = _tmp_4 != 0;
        }
        final Boolean _tmpIsNightwing;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfIsNightwing)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsNightwing);
        }
        if (_tmp_5 == null) {
          _tmpIsNightwing = null;
        } else {
          _tmpIsNightwing = _tmp_5 != 0;
        }
        final Boolean _tmpIsNightwingOnDemand;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfIsNightwingOnDemand)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfIsNightwingOnDemand);
        }
        if (_tmp_6 == null) {
          _tmpIsNightwingOnDemand = null;
        } else {
          _tmpIsNightwingOnDemand = _tmp_6 != 0;
        }
        final Boolean _tmpCanRename;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfCanRename)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfCanRename);
        }
        if (_tmp_7 == null) {
          _tmpCanRename = null;
        } else {
          _tmpCanRename = _tmp_7 != 0;
        }
        final Boolean _tmpCanEditContent;
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfCanEditContent)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfCanEditContent);
        }
        if (_tmp_8 == null) {
          _tmpCanEditContent = null;
        } else {
          _tmpCanEditContent = _tmp_8 != 0;
        }
        final Boolean _tmpCanRemove;
        final Integer _tmp_9;
        if (_cursor.isNull(_cursorIndexOfCanRemove)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getInt(_cursorIndexOfCanRemove);
        }
        if (_tmp_9 == null) {
          _tmpCanRemove = null;
        } else {
          _tmpCanRemove = _tmp_9 != 0;
        }
        _result = new Playlist(_tmpId,_tmpTitle,_tmpArtworkUrl,_tmpBannerArtworkUrl,_tmpNumSongs,_tmpDurationSeconds,_tmpVersion,_tmpExpiryTime,_tmpIsPersonalized,_tmpIsFollowed,_tmpIsShareable,_tmpIsPrime,_tmpIsMusicUnlimited,_tmpIsNightwing,_tmpIsNightwingOnDemand,_tmpCanRename,_tmpCanEditContent,_tmpCanRemove);
      } else {
        // No matching row yields null, not an exception; callers must handle a null Playlist.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed first and the query object then goes back to the pool. Both happen
      // even if a column lookup or the mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Playlist> getPlaylistLiveData(final String playlistId) {
    final String _sql = "Select * from Playlist where id = (?)";
    // Bound once here and reused for every re-run, so the id is fixed for the life of this
    // LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (playlistId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, playlistId);
    }
    // Any write to the Playlist table, including writes to other playlists, triggers a re-query
    // for this id, so an observer may receive the same value more than once. The false flag means
    // the query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Playlist"}, false, new Callable<Playlist>() {
      @Override
      public Playlist call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column indexes are looked up again on every refresh, because each run opens a new
          // cursor.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfArtworkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "artwork_url");
          final int _cursorIndexOfBannerArtworkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_artwork_url");
          final int _cursorIndexOfNumSongs = CursorUtil.getColumnIndexOrThrow(_cursor, "num_songs");
          final int _cursorIndexOfDurationSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_seconds");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfExpiryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_time");
          final int _cursorIndexOfIsPersonalized = CursorUtil.getColumnIndexOrThrow(_cursor, "is_personalized");
          final int _cursorIndexOfIsFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_followed");
          final int _cursorIndexOfIsShareable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_shareable");
          final int _cursorIndexOfIsPrime = CursorUtil.getColumnIndexOrThrow(_cursor, "is_prime");
          final int _cursorIndexOfIsMusicUnlimited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_music_unlimited");
          final int _cursorIndexOfIsNightwing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_nightwing");
          final int _cursorIndexOfIsNightwingOnDemand = CursorUtil.getColumnIndexOrThrow(_cursor, "is_nightwing_on_demand");
          final int _cursorIndexOfCanRename = CursorUtil.getColumnIndexOrThrow(_cursor, "can_rename");
          final int _cursorIndexOfCanEditContent = CursorUtil.getColumnIndexOrThrow(_cursor, "can_edit_content");
          final int _cursorIndexOfCanRemove = CursorUtil.getColumnIndexOrThrow(_cursor, "can_remove");
          final Playlist _result;
          // As in getPlaylist, only the first matching row is mapped.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpArtworkUrl;
            _tmpArtworkUrl = _cursor.getString(_cursorIndexOfArtworkUrl);
            final String _tmpBannerArtworkUrl;
            _tmpBannerArtworkUrl = _cursor.getString(_cursorIndexOfBannerArtworkUrl);
            final int _tmpNumSongs;
            _tmpNumSongs = _cursor.getInt(_cursorIndexOfNumSongs);
            final Integer _tmpDurationSeconds;
            if (_cursor.isNull(_cursorIndexOfDurationSeconds)) {
              _tmpDurationSeconds = null;
            } else {
              _tmpDurationSeconds = _cursor.getInt(_cursorIndexOfDurationSeconds);
            }
            final String _tmpVersion;
            _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
            final long _tmpExpiryTime;
            _tmpExpiryTime = _cursor.getLong(_cursorIndexOfExpiryTime);
            final Boolean _tmpIsPersonalized;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsPersonalized)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsPersonalized);
            }
            if (_tmp == null) {
              _tmpIsPersonalized = null;
            } else {
              _tmpIsPersonalized = _tmp != 0;
            }
            final Boolean _tmpIsFollowed;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsFollowed)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsFollowed);
            }
            if (_tmp_1 == null) {
              _tmpIsFollowed = null;
            } else {
              _tmpIsFollowed = _tmp_1 != 0;
            }
            final Boolean _tmpIsShareable;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfIsShareable)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsShareable);
            }
            if (_tmp_2 == null) {
              _tmpIsShareable = null;
            } else {
              _tmpIsShareable = _tmp_2 != 0;
            }
            final Boolean _tmpIsPrime;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfIsPrime)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsPrime);
            }
            if (_tmp_3 == null) {
              _tmpIsPrime = null;
            } else {
              _tmpIsPrime = _tmp_3 != 0;
            }
            final Boolean _tmpIsMusicUnlimited;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfIsMusicUnlimited)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsMusicUnlimited);
            }
            if (_tmp_4 == null) {
              _tmpIsMusicUnlimited = null;
            } else {
              _tmpIsMusicUnlimited = _tmp_4 != 0;
            }
            final Boolean _tmpIsNightwing;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfIsNightwing)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsNightwing);
            }
            if (_tmp_5 == null) {
              _tmpIsNightwing = null;
            } else {
              _tmpIsNightwing = _tmp_5 != 0;
            }
            final Boolean _tmpIsNightwingOnDemand;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfIsNightwingOnDemand)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfIsNightwingOnDemand);
            }
            if (_tmp_6 == null) {
              _tmpIsNightwingOnDemand = null;
            } else {
              _tmpIsNightwingOnDemand = _tmp_6 != 0;
            }
            final Boolean _tmpCanRename;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfCanRename)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfCanRename);
            }
            if (_tmp_7 == null) {
              _tmpCanRename = null;
            } else {
              _tmpCanRename = _tmp_7 != 0;
            }
            final Boolean _tmpCanEditContent;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfCanEditContent)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfCanEditContent);
            }
            if (_tmp_8 == null) {
              _tmpCanEditContent = null;
            } else {
              _tmpCanEditContent = _tmp_8 != 0;
            }
            final Boolean _tmpCanRemove;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfCanRemove)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfCanRemove);
            }
            if (_tmp_9 == null) {
              _tmpCanRemove = null;
            } else {
              _tmpCanRemove = _tmp_9 != 0;
            }
            // Same positional constructor call as the other three readers.
            _result = new Playlist(_tmpId,_tmpTitle,_tmpArtworkUrl,_tmpBannerArtworkUrl,_tmpNumSongs,_tmpDurationSeconds,_tmpVersion,_tmpExpiryTime,_tmpIsPersonalized,_tmpIsFollowed,_tmpIsShareable,_tmpIsPrime,_tmpIsMusicUnlimited,_tmpIsNightwing,_tmpIsNightwingOnDemand,_tmpCanRename,_tmpCanEditContent,_tmpCanRemove);
          } else {
            // Emitting null lets observers see that the playlist is absent, for example after
            // deletePlaylist removes it.
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the query object stays bound for the next refresh.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
