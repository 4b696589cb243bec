/*
 * Writes and clears rows of the Track table through a Room database. putTracks inserts or replaces
 * a batch in one transaction with a cached insert statement, and deleteAllTracks empties the table
 * with a shared DELETE statement. The column names, the 1/0 form of is_in_library and the
 * BadgeConverter text form of badges match what PlaylistTrackDao_Impl decodes when it reads these
 * rows back.
 */
package com.amazon.music.curate.data.database;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.amazon.music.curate.model.Track;

import java.util.List;

public final class TrackDao_Impl implements TrackDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter insertionAdapterOfTrack;

  private final BadgeConverter badgeConverter = new BadgeConverter();

  private final SharedSQLiteStatement preparedStmtOfDeleteAllTracks;

  public TrackDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfTrack = new EntityInsertionAdapter<Track>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes the bind indexes 1 to 12 used below; a row with an existing key
        // is replaced rather than rejected.
        return "INSERT OR REPLACE INTO `Track`(`asin`,`title`,`artist_name`,`artwork_url`,`badges`,`artist_asin`,`album_asin`,`album_name`,`is_in_library`,`duration`,`marketplace`,`entry_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Track value) {
        if (value.getAsin() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAsin());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getArtistName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getArtistName());
        }
        if (value.getAlbumImageUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAlbumImageUrl());
        }
        final String _tmp;
        // Badges are saved as a single text value; a null result from the converter is stored as
        // NULL.
        _tmp = badgeConverter.toString(value.getBadges());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.getArtistAsin() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getArtistAsin());
        }
        if (value.getAlbumAsin() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAlbumAsin());
        }
        if (value.getAlbumName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAlbumName());
        }
        final int _tmp_1;
        // Stored as 1 or 0, which the read side turns back into a boolean by testing for nonzero.
        _tmp_1 = value.isInLibrary() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        stmt.bindLong(10, value.getDuration());
        if (value.getMarketplace() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMarketplace());
        }
        if (value.getEntryId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getEntryId());
        }
      }
    };
    this.preparedStmtOfDeleteAllTracks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from Track";
        return _query;
      }
    };
  }

  @Override
  public void putTracks(List<Track> tracks) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // All tracks go in under one transaction, so a failing element leaves none of the batch
      // written.
      insertionAdapterOfTrack.insert(tracks);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAllTracks() {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteAllTracks.acquire();
    db.beginTransaction();
    try {
      // Only Track rows are removed here. PlaylistTrack rows stay, but the inner joins in
      // PlaylistTrackDao_Impl then find no matching Track, so those entries drop out of playlist
      // results.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Returned in finally so the shared statement stays reusable even if the delete throws.
      preparedStmtOfDeleteAllTracks.release(_stmt);
    }
  }
}
