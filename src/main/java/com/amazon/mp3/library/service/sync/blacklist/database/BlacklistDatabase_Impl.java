package com.amazon.mp3.library.service.sync.blacklist.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.amazon.mp3.library.service.sync.blacklist.dao.BlacklistDao;
import com.amazon.mp3.library.service.sync.blacklist.dao.BlacklistDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The implementation Room's annotation processor makes for {@link BlacklistDatabase}, in the
 * form of the generated *_Impl classes beside it (the build runs no annotation processing).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BlacklistDatabase_Impl extends BlacklistDatabase {
  // Written into room_master_table on create and compared on every open; a stored hash that
  // differs makes the open fail.
  private static final String IDENTITY_HASH = "6f2b4c1d8e9a0b3c5d7e1f2a4b6c8d0e";

  private volatile BlacklistDao _blacklistDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version passed here matches version 1 in @Database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // With AUTOINCREMENT a uid is never reused after its row is deleted. local_uri may be
        // null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `local_uris` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `local_uri` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity table is dropped; Room's master table stays.
        _db.execSQL("DROP TABLE IF EXISTS `local_uris`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker and the callbacks run, so they can use it.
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

      // After a migration the table must match exactly in column names, types, not-null flags and
      // key positions, or opening the database throws.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsLocalUris = new HashMap<String, TableInfo.Column>(2);
        // The last argument is the primary-key position: 1 for uid, 0 for a column that is not in
        // the key.
        _columnsLocalUris.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsLocalUris.put("local_uri", new TableInfo.Column("local_uri", "TEXT", false, 0));
        final TableInfo _infoLocalUris = new TableInfo("local_uris", _columnsLocalUris,
            new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingLocalUris = TableInfo.read(_db, "local_uris");
        if (!_infoLocalUris.equals(_existingLocalUris)) {
          throw new IllegalStateException("Migration didn't properly handle local_uris(com.amazon.mp3.library.service.sync.blacklist.entity.LocalUri).\n"
                  + " Expected:\n" + _infoLocalUris + "\n"
                  + " Found:\n" + _existingLocalUris);
        }
      }
    }, IDENTITY_HASH, "");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only local_uris is tracked, so observers hear only about changes to it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "local_uris");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `local_uris`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after the transaction so the freed pages leave the file.
      // VACUUM cannot run inside a transaction, hence the check that follows.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BlacklistDao blacklistDao() {
    // The DAO is created once and only on first use; the volatile field and the lock keep a second
    // instance from being made.
    if (_blacklistDao != null) {
      return _blacklistDao;
    } else {
      synchronized(this) {
        if(_blacklistDao == null) {
          _blacklistDao = new BlacklistDao_Impl(this);
        }
        return _blacklistDao;
      }
    }
  }
}
