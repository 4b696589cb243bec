package com.amazon.music.curate.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The implementation Room's annotation processor makes for {@link AppDatabase}, over the tables its
 * DAO implementations beside it read and write (the build runs no annotation processing). A track is
 * kept once per ASIN, a playlist once per id, and a playlist position holds one track.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // This is stored in room_master_table, and Room compares it with the stored value on open. It
  // must change whenever any table below changes.
  private static final String IDENTITY_HASH = "8d2f4b6a1c3e5a7b9d0f2e4c6a8b1d3f";

  // volatile so the checked locking in the getters below sees a fully built DAO.
  private volatile TrackDao _trackDao;

  private volatile PlaylistDao _playlistDao;

  private volatile PlaylistTrackDao _playlistTrackDao;

  private volatile LibraryContextMappingDao _libraryContextMappingDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 2. A database at another version is migrated and then checked by
    // validateMigration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // asin is the primary key, so a track is stored once per ASIN. entry_id is the only
        // nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Track` (`asin` TEXT NOT NULL, `title` TEXT NOT NULL, `artist_name` TEXT NOT NULL, `artwork_url` TEXT NOT NULL, `badges` TEXT NOT NULL, `artist_asin` TEXT NOT NULL, `album_asin` TEXT NOT NULL, `album_name` TEXT NOT NULL, `is_in_library` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `marketplace` TEXT NOT NULL, `entry_id` TEXT, PRIMARY KEY(`asin`))");
        // The flag columns are nullable, so an unknown flag stays null instead of false.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Playlist` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `artwork_url` TEXT NOT NULL, `banner_artwork_url` TEXT NOT NULL, `num_songs` INTEGER NOT NULL, `duration_seconds` INTEGER, `version` TEXT NOT NULL, `expiry_time` INTEGER NOT NULL, `is_personalized` INTEGER, `is_followed` INTEGER, `is_shareable` INTEGER, `is_prime` INTEGER, `is_music_unlimited` INTEGER, `is_nightwing` INTEGER, `is_nightwing_on_demand` INTEGER, `can_rename` INTEGER, `can_edit_content` INTEGER, `can_remove` INTEGER, PRIMARY KEY(`id`))");
        // The key is (playlist_id, position_in_playlist), so the same track may sit at several
        // positions of one playlist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PlaylistTrack` (`playlist_id` TEXT NOT NULL, `track_asin` TEXT NOT NULL, `position_in_playlist` INTEGER NOT NULL, PRIMARY KEY(`playlist_id`, `position_in_playlist`))");
        // AUTOINCREMENT keeps ids of deleted rows from being reused.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LibraryContextMapping` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `page_context` TEXT NOT NULL, `widget_context` TEXT NOT NULL, `widget_item_context` TEXT NOT NULL, `entity_id_type` TEXT, `entity_id` TEXT, `label` TEXT, `primary_text` TEXT, `secondary_text` TEXT, `tertiary_text` TEXT, `image` TEXT, `content_encoding` TEXT, `content_src` TEXT, `content_info_inst_id` TEXT, `play_mode` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The single row always has id 42, so OR REPLACE overwrites the hash instead of adding a
        // row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is not dropped here; createAllTables rewrites its row.
        _db.execSQL("DROP TABLE IF EXISTS `Track`");
        _db.execSQL("DROP TABLE IF EXISTS `Playlist`");
        _db.execSQL("DROP TABLE IF EXISTS `PlaylistTrack`");
        _db.execSQL("DROP TABLE IF EXISTS `LibraryContextMapping`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker and the callbacks, so both can use it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Column takes (name, type, notNull, primary key position). Position 0 means the column is
        // not part of the key, and 1 means it is the first key column.
        final HashMap<String, TableInfo.Column> _columnsTrack = new HashMap<String, TableInfo.Column>(12);
        _columnsTrack.put("asin", new TableInfo.Column("asin", "TEXT", true, 1));
        _columnsTrack.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsTrack.put("artist_name", new TableInfo.Column("artist_name", "TEXT", true, 0));
        _columnsTrack.put("artwork_url", new TableInfo.Column("artwork_url", "TEXT", true, 0));
        _columnsTrack.put("badges", new TableInfo.Column("badges", "TEXT", true, 0));
        _columnsTrack.put("artist_asin", new TableInfo.Column("artist_asin", "TEXT", true, 0));
        _columnsTrack.put("album_asin", new TableInfo.Column("album_asin", "TEXT", true, 0));
        _columnsTrack.put("album_name", new TableInfo.Column("album_name", "TEXT", true, 0));
        _columnsTrack.put("is_in_library", new TableInfo.Column("is_in_library", "INTEGER", true, 0));
        _columnsTrack.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsTrack.put("marketplace", new TableInfo.Column("marketplace", "TEXT", true, 0));
        _columnsTrack.put("entry_id", new TableInfo.Column("entry_id", "TEXT", false, 0));
        validate(_db, "Track", _columnsTrack, "com.amazon.music.curate.model.Track");
        final HashMap<String, TableInfo.Column> _columnsPlaylist = new HashMap<String, TableInfo.Column>(18);
        _columnsPlaylist.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsPlaylist.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsPlaylist.put("artwork_url", new TableInfo.Column("artwork_url", "TEXT", true, 0));
        _columnsPlaylist.put("banner_artwork_url", new TableInfo.Column("banner_artwork_url", "TEXT", true, 0));
        _columnsPlaylist.put("num_songs", new TableInfo.Column("num_songs", "INTEGER", true, 0));
        _columnsPlaylist.put("duration_seconds", new TableInfo.Column("duration_seconds", "INTEGER", false, 0));
        _columnsPlaylist.put("version", new TableInfo.Column("version", "TEXT", true, 0));
        _columnsPlaylist.put("expiry_time", new TableInfo.Column("expiry_time", "INTEGER", true, 0));
        // These ten flags are nullable INTEGER, as in the CREATE statement.
        for (String _flag : new String[]{"is_personalized", "is_followed", "is_shareable", "is_prime", "is_music_unlimited",
            "is_nightwing", "is_nightwing_on_demand", "can_rename", "can_edit_content", "can_remove"}) {
          _columnsPlaylist.put(_flag, new TableInfo.Column(_flag, "INTEGER", false, 0));
        }
        validate(_db, "Playlist", _columnsPlaylist, "com.amazon.music.curate.model.Playlist");
        final HashMap<String, TableInfo.Column> _columnsPlaylistTrack = new HashMap<String, TableInfo.Column>(3);
        _columnsPlaylistTrack.put("playlist_id", new TableInfo.Column("playlist_id", "TEXT", true, 1));
        _columnsPlaylistTrack.put("track_asin", new TableInfo.Column("track_asin", "TEXT", true, 0));
        // Position 2 means this is the second key column, after playlist_id.
        _columnsPlaylistTrack.put("position_in_playlist", new TableInfo.Column("position_in_playlist", "INTEGER", true, 2));
        validate(_db, "PlaylistTrack", _columnsPlaylistTrack, "com.amazon.music.curate.model.PlaylistTrack");
        final HashMap<String, TableInfo.Column> _columnsMapping = new HashMap<String, TableInfo.Column>(15);
        _columnsMapping.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        for (String _text : new String[]{"page_context", "widget_context", "widget_item_context"}) {
          _columnsMapping.put(_text, new TableInfo.Column(_text, "TEXT", true, 0));
        }
        for (String _text : new String[]{"entity_id_type", "entity_id", "label", "primary_text", "secondary_text",
            "tertiary_text", "image", "content_encoding", "content_src", "content_info_inst_id", "play_mode"}) {
          _columnsMapping.put(_text, new TableInfo.Column(_text, "TEXT", false, 0));
        }
        validate(_db, "LibraryContextMapping", _columnsMapping, "com.amazon.music.curate.model.LibraryContextMapping");
      }
    }, IDENTITY_HASH, "");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  // Expects no foreign keys and no indices. Any difference throws IllegalStateException with both
  // table shapes in its message, and the open fails.
  private static void validate(SupportSQLiteDatabase _db, String table, HashMap<String, TableInfo.Column> columns, String entity) {
    final TableInfo _info = new TableInfo(table, columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
    final TableInfo _existing = TableInfo.read(_db, table);
    if (!_info.equals(_existing)) {
      throw new IllegalStateException("Migration didn't properly handle " + table + "(" + entity + ").\n"
              + " Expected:\n" + _info + "\n"
              + " Found:\n" + _existing);
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The maps are empty because there are no FTS tables or views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these four tables are watched for changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Track", "Playlist", "PlaylistTrack", "LibraryContextMapping");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes run in one transaction, so either all take effect or none do.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Track`");
      _db.execSQL("DELETE FROM `Playlist`");
      _db.execSQL("DELETE FROM `PlaylistTrack`");
      _db.execSQL("DELETE FROM `LibraryContextMapping`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These run in finally, so they also run after a failed delete. VACUUM cannot run inside a
      // transaction, hence the check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TrackDao trackDao() {
    // The DAO is created once, on first use. The lock is only taken while it is still null.
    if (_trackDao != null) {
      return _trackDao;
    } else {
      synchronized(this) {
        if(_trackDao == null) {
          _trackDao = new TrackDao_Impl(this);
        }
        return _trackDao;
      }
    }
  }

  @Override
  public PlaylistDao playlistDao() {
    if (_playlistDao != null) {
      return _playlistDao;
    } else {
      synchronized(this) {
        if(_playlistDao == null) {
          _playlistDao = new PlaylistDao_Impl(this);
        }
        return _playlistDao;
      }
    }
  }

  @Override
  public PlaylistTrackDao playlistTrackDao() {
    if (_playlistTrackDao != null) {
      return _playlistTrackDao;
    } else {
      synchronized(this) {
        if(_playlistTrackDao == null) {
          _playlistTrackDao = new PlaylistTrackDao_Impl(this);
        }
        return _playlistTrackDao;
      }
    }
  }

  @Override
  public LibraryContextMappingDao libraryContextMappingDao() {
    if (_libraryContextMappingDao != null) {
      return _libraryContextMappingDao;
    } else {
      synchronized(this) {
        if(_libraryContextMappingDao == null) {
          _libraryContextMappingDao = new LibraryContextMappingDao_Impl(this);
        }
        return _libraryContextMappingDao;
      }
    }
  }
}
