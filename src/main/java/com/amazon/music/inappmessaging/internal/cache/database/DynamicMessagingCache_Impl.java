/*
 * Implements the Room database for the dynamic-message cache. Its open helper creates one
 * `dynamicMessages` table keyed by trigger text, with nullable message text and a required integer
 * time-to-live, and records a schema identity hash in room_master_table. On open, the callback
 * stores the database and starts the invalidation tracker before the registered callbacks run, and
 * the tracker watches only that table. The DAO is built lazily once per database instance, and
 * clearAllTables empties the table inside a transaction and then checkpoints and vacuums the file.
 */
package com.amazon.music.inappmessaging.internal.cache.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.amazon.music.inappmessaging.internal.cache.dao.DynamicMessagingDao;
import com.amazon.music.inappmessaging.internal.cache.dao.DynamicMessagingDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DynamicMessagingCache_Impl extends DynamicMessagingCache {
  // Volatile so that the double-checked lazy creation in dynamicMessagingDao hands other threads a
  // fully built DAO.
  private volatile DynamicMessagingDao _dynamicMessagingDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1 goes to the delegate, and the two hash strings after it are given to
    // RoomOpenHelper as the expected identity hash and the legacy hash for checking an existing
    // file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Trigger is the primary key, so there is at most one row per trigger; dynamicMessages may
        // be NULL, but epochTimeToLive must always be set.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dynamicMessages` (`trigger` TEXT NOT NULL, `dynamicMessages` TEXT, `epochTimeToLive` INTEGER NOT NULL, PRIMARY KEY(`trigger`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // A single fixed-id row holds the identity hash, and INSERT OR REPLACE keeps it to one row
        // however often the tables are created.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ac301afa593dec6767d79eab66cedf72')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the data table is dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `dynamicMessages`");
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
        // The database reference is stored first so that the invalidation tracker and the
        // registered callbacks find this instance already open.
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
        // Clears any FTS sync triggers before a migration changes the schema.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected table shape (column name, type, not-null flag and primary-key
        // position) and compares it with what TableInfo.read finds on disk; any difference in
        // columns, foreign keys or indices fails the open, and the message shows both shapes.
        final HashMap<String, TableInfo.Column> _columnsDynamicMessages = new HashMap<String, TableInfo.Column>(3);
        // Primary-key position 1 makes trigger the only key column; 0 means a column is not part
        // of the key.
        _columnsDynamicMessages.put("trigger", new TableInfo.Column("trigger", "TEXT", true, 1));
        _columnsDynamicMessages.put("dynamicMessages", new TableInfo.Column("dynamicMessages", "TEXT", false, 0));
        _columnsDynamicMessages.put("epochTimeToLive", new TableInfo.Column("epochTimeToLive", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDynamicMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDynamicMessages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDynamicMessages = new TableInfo("dynamicMessages", _columnsDynamicMessages, _foreignKeysDynamicMessages, _indicesDynamicMessages);
        final TableInfo _existingDynamicMessages = TableInfo.read(_db, "dynamicMessages");
        if (! _infoDynamicMessages.equals(_existingDynamicMessages)) {
          throw new IllegalStateException("Migration didn't properly handle dynamicMessages(com.amazon.music.inappmessaging.internal.cache.entity.DynamicMessagesPerTrigger).\n"
                  + " Expected:\n" + _infoDynamicMessages + "\n"
                  + " Found:\n" + _existingDynamicMessages);
        }
      }
    }, "ac301afa593dec6767d79eab66cedf72", "08ec08b0fbb1afb021a09d7a1cbc0c39");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper factory from the builder configuration creates the real helper, so the callback
    // above runs when the file is first opened through it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, so change notifications are tracked only for
    // dynamicMessages.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "dynamicMessages");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the rest of the method does blocking disk
    // work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `dynamicMessages`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint runs, and a VACUUM follows when no outer
      // transaction is still open, to reclaim the space of the deleted rows; SQLite does not allow
      // VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DynamicMessagingDao dynamicMessagingDao() {
    // Returns without locking once the DAO exists; the second null check under the lock stops
    // concurrent first callers from building two DAOs.
    if (_dynamicMessagingDao != null) {
      return _dynamicMessagingDao;
    } else {
      synchronized(this) {
        if(_dynamicMessagingDao == null) {
          _dynamicMessagingDao = new DynamicMessagingDao_Impl(this);
        }
        return _dynamicMessagingDao;
      }
    }
  }
}
