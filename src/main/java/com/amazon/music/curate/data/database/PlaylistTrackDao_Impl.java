/*
 * Stores a playlist's ordered track entries in the PlaylistTrack table and joins them with Track
 * rows to return full Track objects. Writes use a cached insert adapter and two shared delete
 * statements, each run in its own transaction on the same RoomDatabase. Reads either return one
 * page of tracks at a time or a LiveData list that re-runs its query whenever Track or
 * PlaylistTrack change. removePlaylistTrackAndUpdateIndices runs the superclass version inside one
 * transaction, so every statement it issues, including the two-step renumbering in
 * shiftPlaylistTrackIndicesAfter, commits or rolls back together.
 */
package com.amazon.music.curate.data.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.amazon.music.curate.model.Badge;
import com.amazon.music.curate.model.PlaylistTrack;
import com.amazon.music.curate.model.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PlaylistTrackDao_Impl extends PlaylistTrackDao {
  private final RoomDatabase db;

  /**
   * Compiles the PlaylistTrack INSERT once and rebinds it for each element passed to
   * putPlaylistTracks.
   */
  private final EntityInsertionAdapter insertionAdapterOfPlaylistTrack;

  /**
   * Turns the text stored in the badges column back into a List<Badge> for each row read.
   */
  private final BadgeConverter badgeConverter = new BadgeConverter();

  private final SharedSQLiteStatement preparedStmtOfDeletePlaylistTracks;

  private final SharedSQLiteStatement preparedStmtOfDeletePlaylistTrack;

  public PlaylistTrackDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfPlaylistTrack = new EntityInsertionAdapter<PlaylistTrack>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row whose key matches an existing one overwrite it instead of failing
        // the batch.
        return "INSERT OR REPLACE INTO `PlaylistTrack`(`playlist_id`,`track_asin`,`position_in_playlist`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaylistTrack value) {
        if (value.getPlaylistId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPlaylistId());
        }
        if (value.getTrackAsin() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTrackAsin());
        }
        // The position is a primitive int, so it has no null branch and is always bound as a long.
        stmt.bindLong(3, value.getPositionInPlaylist());
      }
    };
    this.preparedStmtOfDeletePlaylistTracks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from PlaylistTrack where PlaylistTrack.playlist_id = (?)";
        return _query;
      }
    };
    this.preparedStmtOfDeletePlaylistTrack = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The inner select finds the first row at or after the given position that holds the
        // track, and the outer delete removes the row at that position. If nothing matches, the
        // subquery yields NULL, the comparison is never true, and no row is deleted.
        final String _query = "Delete from PlaylistTrack where playlist_id = ? and position_in_playlist = (select position_in_playlist from PlaylistTrack where playlist_id = ? and track_asin = ? and position_in_playlist >= ? limit 1)";
        return _query;
      }
    };
  }

  @Override
  public void putPlaylistTracks(List<PlaylistTrack> playlistTrack) {
    // Room's guard against blocking database work while a suspending transaction is open.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure on any element rolls back every
      // row of the batch.
      insertionAdapterOfPlaylistTrack.insert(playlistTrack);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deletePlaylistTracks(String playlistId) {
    db.assertNotSuspendingTransaction();
    // The shared statement is borrowed here and must go back through release so later calls can
    // reuse it.
    final SupportSQLiteStatement _stmt = preparedStmtOfDeletePlaylistTracks.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and "= NULL" matches no row, so nothing is deleted.
    if (playlistId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, playlistId);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Release happens in finally, so the statement is returned even when the delete throws.
      preparedStmtOfDeletePlaylistTracks.release(_stmt);
    }
  }

  @Override
  public void deletePlaylistTrack(String playlistId, String trackAsin, int positionInPlaylist) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = preparedStmtOfDeletePlaylistTrack.acquire();
    int _argIndex = 1;
    if (playlistId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, playlistId);
    }
    // The same playlistId is bound twice because the query names it in both the outer delete and
    // the inner select.
    _argIndex = 2;
    if (playlistId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, playlistId);
    }
    _argIndex = 3;
    if (trackAsin == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, trackAsin);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, positionInPlaylist);
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfDeletePlaylistTrack.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Track>> getPlaylistTracksLiveData(String playlistId) {
    final String _sql = "Select * from Track inner join PlaylistTrack on Track.asin = PlaylistTrack.track_asin where PlaylistTrack.playlist_id = (?) order by PlaylistTrack.position_in_playlist ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (playlistId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, playlistId);
    }
    // The table names tell the invalidation tracker which writes trigger a re-query; false means
    // the query is not wrapped in a transaction.
    return db.getInvalidationTracker().createLiveData(new String[]{"Track","PlaylistTrack"}, false, new Callable<List<Track>>() {
      @Override
      public List<Track> call() throws Exception {
        // Runs again on every invalidation, so the same bound statement is reused each time.
        final Cursor _cursor = DBUtil.query(db, _statement, false);
        try {
          // Columns are found by name because "Select *" over the join also returns
          // PlaylistTrack's columns, and only Track's columns feed the constructor.
          final int _cursorIndexOfAsin = CursorUtil.getColumnIndexOrThrow(_cursor, "asin");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfArtistName = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_name");
          final int _cursorIndexOfAlbumImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "artwork_url");
          final int _cursorIndexOfBadges = CursorUtil.getColumnIndexOrThrow(_cursor, "badges");
          final int _cursorIndexOfArtistAsin = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_asin");
          final int _cursorIndexOfAlbumAsin = CursorUtil.getColumnIndexOrThrow(_cursor, "album_asin");
          final int _cursorIndexOfAlbumName = CursorUtil.getColumnIndexOrThrow(_cursor, "album_name");
          final int _cursorIndexOfIsInLibrary = CursorUtil.getColumnIndexOrThrow(_cursor, "is_in_library");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfMarketplace = CursorUtil.getColumnIndexOrThrow(_cursor, "marketplace");
          final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_id");
          // getCount sizes the list up front; an empty playlist gives an empty list, not null.
          final List<Track> _result = new ArrayList<Track>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Track _item;
            final String _tmpAsin;
            _tmpAsin = _cursor.getString(_cursorIndexOfAsin);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpArtistName;
            _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
            final String _tmpAlbumImageUrl;
            _tmpAlbumImageUrl = _cursor.getString(_cursorIndexOfAlbumImageUrl);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfBadges);
            final List<Badge> _tmpBadges;
            _tmpBadges = badgeConverter.toBadges(_tmp);
            final String _tmpArtistAsin;
            _tmpArtistAsin = _cursor.getString(_cursorIndexOfArtistAsin);
            final String _tmpAlbumAsin;
            _tmpAlbumAsin = _cursor.getString(_cursorIndexOfAlbumAsin);
            final String _tmpAlbumName;
            _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
            final boolean _tmpIsInLibrary;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsInLibrary);
            // is_in_library is stored as an integer; any nonzero value reads as true.
            _tmpIsInLibrary = _tmp_1 != 0;
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final String _tmpMarketplace;
            _tmpMarketplace = _cursor.getString(_cursorIndexOfMarketplace);
            final String _tmpEntryId;
            _tmpEntryId = _cursor.getString(_cursorIndexOfEntryId);
            _item = new Track(_tmpAsin,_tmpTitle,_tmpArtistName,_tmpAlbumImageUrl,_tmpBadges,_tmpArtistAsin,_tmpAlbumAsin,_tmpAlbumName,_tmpIsInLibrary,_tmpDuration,_tmpMarketplace,_tmpEntryId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when the callable is finalized, because the LiveData may
      // run the query many times before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  protected void shiftPlaylistTrackIndicesAfter(String playlistId, int positionInPlaylist) {
    // SQLite checks the (playlist_id, position_in_playlist) key row by row, so the later positions
    // are first made negative and then moved back one lower.
    final SupportSQLiteDatabase _db = db.getOpenHelper().getWritableDatabase();
    // Example: a playlist has positions 0 to 4 and the entry at 2 is gone, so positions 3 and 4
    // become -3 and -4 and cannot collide with the rows still at 0 to 2.
    _db.execSQL("Update PlaylistTrack set position_in_playlist = -position_in_playlist where playlist_id = ? and position_in_playlist > ?", new Object[]{playlistId, positionInPlaylist});
    // -(-3) - 1 = 2 and -(-4) - 1 = 3, which closes the gap. Every negative position in the
    // playlist is moved, so the playlist must hold no negative positions before the first update.
    _db.execSQL("Update PlaylistTrack set position_in_playlist = -position_in_playlist - 1 where playlist_id = ? and position_in_playlist < 0", new Object[]{playlistId});
  }

  @Override
  public void removePlaylistTrackAndUpdateIndices(String playlistId, String trackAsin,
      int lowestPositionToUpdate) {
    // One transaction around the superclass logic keeps a removal and its renumbering from being
    // seen or committed apart.
    db.beginTransaction();
    try {
      super.removePlaylistTrackAndUpdateIndices(playlistId, trackAsin, lowestPositionToUpdate);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<Track> getTracksForPlaylist(String playlistId, int limit, int offset) {
    final String _sql = "Select * from Track inner join PlaylistTrack on Track.asin = PlaylistTrack.track_asin where PlaylistTrack.playlist_id = (?) order by PlaylistTrack.position_in_playlist limit (?) offset (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (playlistId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, playlistId);
    }
    _argIndex = 2;
    // Example: a limit of 20 and an offset of 40 return the 41st to 60th entries in position
    // order. SQLite treats a negative limit as no limit.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false);
    try {
      final int _cursorIndexOfAsin = CursorUtil.getColumnIndexOrThrow(_cursor, "asin");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfArtistName = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_name");
      final int _cursorIndexOfAlbumImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "artwork_url");
      final int _cursorIndexOfBadges = CursorUtil.getColumnIndexOrThrow(_cursor, "badges");
      final int _cursorIndexOfArtistAsin = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_asin");
      final int _cursorIndexOfAlbumAsin = CursorUtil.getColumnIndexOrThrow(_cursor, "album_asin");
      final int _cursorIndexOfAlbumName = CursorUtil.getColumnIndexOrThrow(_cursor, "album_name");
      final int _cursorIndexOfIsInLibrary = CursorUtil.getColumnIndexOrThrow(_cursor, "is_in_library");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfMarketplace = CursorUtil.getColumnIndexOrThrow(_cursor, "marketplace");
      final int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_id");
      final List<Track> _result = new ArrayList<Track>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Track _item;
        final String _tmpAsin;
        _tmpAsin = _cursor.getString(_cursorIndexOfAsin);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpArtistName;
        _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
        final String _tmpAlbumImageUrl;
        _tmpAlbumImageUrl = _cursor.getString(_cursorIndexOfAlbumImageUrl);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfBadges);
        final List<Badge> _tmpBadges;
        _tmpBadges = badgeConverter.toBadges(_tmp);
        final String _tmpArtistAsin;
        _tmpArtistAsin = _cursor.getString(_cursorIndexOfArtistAsin);
        final String _tmpAlbumAsin;
        _tmpAlbumAsin = _cursor.getString(_cursorIndexOfAlbumAsin);
        final String _tmpAlbumName;
        _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
        final boolean _tmpIsInLibrary;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsInLibrary);
        _tmpIsInLibrary = _tmp_1 != 0;
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final String _tmpMarketplace;
        _tmpMarketplace = _cursor.getString(_cursorIndexOfMarketplace);
        final String _tmpEntryId;
        _tmpEntryId = _cursor.getString(_cursorIndexOfEntryId);
        _item = new Track(_tmpAsin,_tmpTitle,_tmpArtistName,_tmpAlbumImageUrl,_tmpBadges,_tmpArtistAsin,_tmpAlbumAsin,_tmpAlbumName,_tmpIsInLibrary,_tmpDuration,_tmpMarketplace,_tmpEntryId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData query, this statement serves a single call, so it is released as soon
      // as the cursor is closed.
      _statement.release();
    }
  }
}
