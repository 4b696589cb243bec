/*
 * Room database for recent searches: a search_query table of typed queries and a search_entity
 * table of opened results, each with a timestamp. The helper from createOpenHelper creates both
 * tables and the master row on first open, checks their layout after a migration, and on each open
 * stores the database and starts the tracker that watches both tables. clearAllTables empties both
 * tables in one transaction, then checkpoints and vacuums the file. Each DAO getter builds its DAO
 * once, lazily, over this database.
 */
package com.amazon.music.find.data.database;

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
 * DAO implementations beside it read and write (the build runs no annotation processing).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Written into room_master_table when tables are created and handed to RoomOpenHelper, which
  // compares it with the stored value on open.
  private static final String IDENTITY_HASH = "3c9e1a7f5b2d4e6a8c0b1d3f5a7c9e2b";

  // Volatile so the unlocked null check in getSearchQueryDao sees a DAO fully built by another
  // thread; the field below works the same way.
  private volatile SearchQueryDao _searchQueryDao;

  private volatile SearchEntityDao _searchEntityDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version; a file at another version goes through migration and then
    // validateMigration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Query is the primary key, so each distinct query text has one row and a second insert of
        // the same text conflicts with it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_query` (`query` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`query`))");
        // Rows are keyed by entity_id and entity_id_type together, so one id may appear once per
        // id type; entity_property and content_url are the only nullable columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_entity` (`title` TEXT NOT NULL, `entity_id` TEXT NOT NULL, `entity_id_type` TEXT NOT NULL, `entity_type` TEXT NOT NULL, `image_url` TEXT NOT NULL, `entity_property` TEXT, `timestamp` INTEGER NOT NULL, `did_navigate_from_search` INTEGER NOT NULL, `content_url` TEXT, PRIMARY KEY(`entity_id`, `entity_id_type`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single master row holding the hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `search_query`");
        _db.execSQL("DROP TABLE IF EXISTS `search_entity`");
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
        mDatabase = _db;
        // The tracker is set up on this connection before any registered callback's onOpen runs.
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
        // The last argument is the column's place in the primary key, 0 for none, so search_entity
        // expects entity_id first and entity_id_type second; the boolean marks NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsSearchQuery = new HashMap<String, TableInfo.Column>(2);
        _columnsSearchQuery.put("query", new TableInfo.Column("query", "TEXT", true, 1));
        _columnsSearchQuery.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        validate(_db, "search_query", _columnsSearchQuery, "com.amazon.music.find.data.database.entities.SearchQueryData");
        final HashMap<String, TableInfo.Column> _columnsSearchEntity = new HashMap<String, TableInfo.Column>(9);
        _columnsSearchEntity.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsSearchEntity.put("entity_id", new TableInfo.Column("entity_id", "TEXT", true, 1));
        _columnsSearchEntity.put("entity_id_type", new TableInfo.Column("entity_id_type", "TEXT", true, 2));
        _columnsSearchEntity.put("entity_type", new TableInfo.Column("entity_type", "TEXT", true, 0));
        _columnsSearchEntity.put("image_url", new TableInfo.Column("image_url", "TEXT", true, 0));
        _columnsSearchEntity.put("entity_property", new TableInfo.Column("entity_property", "TEXT", false, 0));
        _columnsSearchEntity.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsSearchEntity.put("did_navigate_from_search", new TableInfo.Column("did_navigate_from_search", "INTEGER", true, 0));
        _columnsSearchEntity.put("content_url", new TableInfo.Column("content_url", "TEXT", false, 0));
        validate(_db, "search_entity", _columnsSearchEntity, "com.amazon.music.find.data.database.entities.SearchEntityData");
      }
    }, IDENTITY_HASH, "");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  // Reads the table's actual layout and compares it with the expected columns and empty foreign
  // key and index sets; any difference stops the open with an exception listing both layouts.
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
    // No shadow tables or views, so only changes to the two named tables notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "search_query", "search_entity");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread; the deletes, checkpoint and VACUUM all block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `search_query`");
      _db.execSQL("DELETE FROM `search_entity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in the finally block, after endTransaction, whether or not the deletes succeeded; the
      // checkpoint moves the write-ahead log into the database file before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SearchQueryDao getSearchQueryDao() {
    // The fast path skips the lock once the DAO exists; the second null check under the lock stops
    // two threads from each building one.
    if (_searchQueryDao != null) {
      return _searchQueryDao;
    } else {
      synchronized(this) {
        if(_searchQueryDao == null) {
          _searchQueryDao = new SearchQueryDao_Impl(this);
        }
        return _searchQueryDao;
      }
    }
  }

  @Override
  public SearchEntityDao getSearchEntityDao() {
    if (_searchEntityDao != null) {
      return _searchEntityDao;
    } else {
      synchronized(this) {
        if(_searchEntityDao == null) {
          _searchEntityDao = new SearchEntityDao_Impl(this);
        }
        return _searchEntityDao;
      }
    }
  }
}
