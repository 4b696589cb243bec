/*
 * Implements PodcastRoomDatabase on SQLite. It builds sixteen tables at schema version 10 and
 * checks, after a migration, that each table on disk has exactly the expected columns. It also
 * registers the tables for change tracking, can empty them all in one transaction, and hands out
 * one lazily built DAO object per accessor. createOpenHelper wires a RoomOpenHelper delegate into
 * the platform open helper, so table creation, migration checks and open callbacks run when a
 * connection is first requested. Every table and column name is written out in several places:
 * creation SQL, validation maps, and the drop, delete and tracker lists. These must be changed
 * together.
 */
package com.amazon.podcast.storage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.amazon.podcast.biteBookmark.BiteBookmarkOperationsDoa;
import com.amazon.podcast.biteBookmark.BiteBookmarkOperationsDoa_Impl;
import com.amazon.podcast.biteBookmark.BiteBookmarksDao;
import com.amazon.podcast.biteBookmark.BiteBookmarksDao_Impl;
import com.amazon.podcast.bookmark.BookmarkOperationsDoa;
import com.amazon.podcast.bookmark.BookmarkOperationsDoa_Impl;
import com.amazon.podcast.bookmark.BookmarksDao;
import com.amazon.podcast.bookmark.BookmarksDao_Impl;
import com.amazon.podcast.categoryFollow.CategoryFollowOperationsDoa;
import com.amazon.podcast.categoryFollow.CategoryFollowOperationsDoa_Impl;
import com.amazon.podcast.categoryFollow.CategoryFollowsDao;
import com.amazon.podcast.categoryFollow.CategoryFollowsDao_Impl;
import com.amazon.podcast.completed.CompletedDao;
import com.amazon.podcast.completed.CompletedDao_Impl;
import com.amazon.podcast.completed.CompletedOperationsDoa;
import com.amazon.podcast.completed.CompletedOperationsDoa_Impl;
import com.amazon.podcast.downloads.DownloadOperationsDao;
import com.amazon.podcast.downloads.DownloadOperationsDao_Impl;
import com.amazon.podcast.downloads.DownloadsDao;
import com.amazon.podcast.downloads.DownloadsDao_Impl;
import com.amazon.podcast.follow.FollowOperationsDoa;
import com.amazon.podcast.follow.FollowOperationsDoa_Impl;
import com.amazon.podcast.follow.FollowsDao;
import com.amazon.podcast.follow.FollowsDao_Impl;
import com.amazon.podcast.metrics.playback.PlaybackMetricOperationsDao;
import com.amazon.podcast.metrics.playback.PlaybackMetricOperationsDao_Impl;
import com.amazon.podcast.metrics.ui.UiMetricOperationsDao;
import com.amazon.podcast.metrics.ui.UiMetricOperationsDao_Impl;
import com.amazon.podcast.save.SaveOperationsDoa;
import com.amazon.podcast.save.SaveOperationsDoa_Impl;
import com.amazon.podcast.save.SavesDao;
import com.amazon.podcast.save.SavesDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Fills in the abstract DAO accessors of PodcastRoomDatabase. The inherited RoomDatabase machinery
 * (mCallbacks, mDatabase, transactions, getOpenHelper) uses createOpenHelper and
 * createInvalidationTracker while the database object is being set up.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PodcastRoomDatabase_Impl extends PodcastRoomDatabase {
  // Cache for followsDao(). It starts null, and being private it is written only inside that
  // accessor, under the lock on this database. Being volatile lets the unlocked first read in the
  // accessor see a fully built object published by another thread.
  private volatile FollowsDao _followsDao;

  // Holds the FollowOperationsDoa_Impl built on the first followOperationsDoa() call, and is null
  // before that call.
  private volatile FollowOperationsDoa _followOperationsDoa;

  // Set once by bookmarksDao(). No method in this class resets it, so the same instance serves
  // every later call.
  private volatile BookmarksDao _bookmarksDao;

  // Lazily filled by bookmarkOperationsDoa(). The volatile read there decides whether the lock is
  // needed at all.
  private volatile BookmarkOperationsDoa _bookmarkOperationsDoa;

  // Cache for biteBookmarksDao(), following the same null-until-first-use rule as _followsDao.
  private volatile BiteBookmarksDao _biteBookmarksDao;

  // Written only inside biteBookmarkOperationsDoa() while holding the lock on this database.
  private volatile BiteBookmarkOperationsDoa _biteBookmarkOperationsDoa;

  // Holds the SavesDao_Impl once savesDao() has run.
  private volatile SavesDao _savesDao;

  // Null until saveOperationsDoa() first runs, then fixed for the life of this database object.
  private volatile SaveOperationsDoa _saveOperationsDoa;

  // Cache for downloadsDao(). It shares the lock on this database with every other DAO field.
  private volatile DownloadsDao _downloadsDao;

  // Filled by downloadOperationsDao() on first use.
  private volatile DownloadOperationsDao _downloadOperationsDao;

  // Lazily set by playbackMetricOperationsDao().
  private volatile PlaybackMetricOperationsDao _playbackMetricOperationsDao;

  // Lazily set by uiMetricOperationsDao().
  private volatile UiMetricOperationsDao _uiMetricOperationsDao;

  // Holds the CompletedDao_Impl after completedDao() has run once.
  private volatile CompletedDao _completedDao;

  // Set inside completedOperationsDoa() and read without a lock afterwards.
  private volatile CompletedOperationsDoa _completedOperationsDoa;

  // Cache for categoryFollowsDao().
  private volatile CategoryFollowsDao _categoryFollowsDao;

  // Cache for categoryFollowOperationsDoa(). It is the last of the sixteen lazily built DAO
  // fields.
  private volatile CategoryFollowOperationsDoa _categoryFollowOperationsDoa;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares version 10 with the version stored in the file; when the stored
    // version is lower, it runs the configured migrations and then validateMigration. It also
    // compares the hash kept in room_master_table with the two strings passed after the delegate.
    // The first of those strings is identical to the value inserted by createAllTables, and
    // opening throws when the stored hash matches neither.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Eight columns with the text id as the only key, so at most one row exists per id. The
        // same eight appear in the follows block of validateMigration and must change together
        // with this statement.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `follows` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `image` TEXT NOT NULL, `description` TEXT NOT NULL, `publisher` TEXT NOT NULL, `followed` INTEGER NOT NULL, `updatedTime` INTEGER NOT NULL, `podcastShowVariantId` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by operationId instead of by elementId, so several rows for the same elementId can
        // coexist. isProcessed is an extra INTEGER column that follows does not have.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `follow_operations` (`operationId` TEXT NOT NULL, `elementId` TEXT NOT NULL, `title` TEXT NOT NULL, `image` TEXT NOT NULL, `description` TEXT NOT NULL, `publisher` TEXT NOT NULL, `followed` INTEGER NOT NULL, `updatedTime` INTEGER NOT NULL, `isProcessed` INTEGER NOT NULL, PRIMARY KEY(`operationId`))");
        // Thirteen columns. The duration and progress values are INTEGER, while publishDate and
        // seasonNumber are stored as TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bookmarks` (`id` TEXT NOT NULL, `podcastId` TEXT NOT NULL, `podcastTitle` TEXT NOT NULL, `title` TEXT NOT NULL, `image` TEXT NOT NULL, `podcastImage` TEXT NOT NULL, `publishDate` TEXT NOT NULL, `description` TEXT NOT NULL, `authors` TEXT NOT NULL, `seasonNumber` TEXT NOT NULL, `totalDurationMilliseconds` INTEGER NOT NULL, `progressMilliseconds` INTEGER NOT NULL, `updatedTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Repeats all thirteen bookmarks columns and adds operationId as key plus isProcessed,
        // fifteen in all. Because id is not the key here, one bookmark id can occur in many rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bookmark_operations` (`operationId` TEXT NOT NULL, `id` TEXT NOT NULL, `podcastId` TEXT NOT NULL, `podcastTitle` TEXT NOT NULL, `title` TEXT NOT NULL, `image` TEXT NOT NULL, `podcastImage` TEXT NOT NULL, `publishDate` TEXT NOT NULL, `description` TEXT NOT NULL, `authors` TEXT NOT NULL, `seasonNumber` TEXT NOT NULL, `totalDurationMilliseconds` INTEGER NOT NULL, `progressMilliseconds` INTEGER NOT NULL, `updatedTime` INTEGER NOT NULL, `isProcessed` INTEGER NOT NULL, PRIMARY KEY(`operationId`))");
        // Six columns. podcastId and episodeId are plain TEXT with no foreign key, so SQLite never
        // checks that they match a row in any other table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bite_bookmarks` (`id` TEXT NOT NULL, `podcastId` TEXT NOT NULL, `episodeId` TEXT NOT NULL, `totalDurationMilliseconds` INTEGER NOT NULL, `progressMilliseconds` INTEGER NOT NULL, `updatedTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The six bite_bookmarks columns plus operationId as key and isProcessed, for eight
        // columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bite_bookmark_operations` (`operationId` TEXT NOT NULL, `id` TEXT NOT NULL, `podcastId` TEXT NOT NULL, `episodeId` TEXT NOT NULL, `totalDurationMilliseconds` INTEGER NOT NULL, `progressMilliseconds` INTEGER NOT NULL, `updatedTime` INTEGER NOT NULL, `isProcessed` INTEGER NOT NULL, PRIMARY KEY(`operationId`))");
        // Nineteen columns. The last six, from playbackMode to podcastEpisodeVariantId, have no
        // counterpart in save_operations.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `saves` (`id` TEXT NOT NULL, `podcastId` TEXT NOT NULL, `podcastTitle` TEXT NOT NULL, `title` TEXT NOT NULL, `image` TEXT NOT NULL, `podcastImage` TEXT NOT NULL, `publishDate` TEXT NOT NULL, `description` TEXT NOT NULL, `authors` TEXT NOT NULL, `seasonNumber` TEXT NOT NULL, `totalDurationMilliseconds` INTEGER NOT NULL, `saved` INTEGER NOT NULL, `updatedTime` INTEGER NOT NULL, `playbackMode` TEXT NOT NULL, `contentTraits` TEXT NOT NULL, `availableUpsells` TEXT NOT NULL, `availabilityDate` TEXT NOT NULL, `podcastShowVariantId` TEXT NOT NULL, `podcastEpisodeVariantId` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Fifteen columns: operationId, the first thirteen saves columns and isProcessed. The six
        // later saves values are not stored in this table at all.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `save_operations` (`operationId` TEXT NOT NULL, `id` TEXT NOT NULL, `podcastId` TEXT NOT NULL, `podcastTitle` TEXT NOT NULL, `title` TEXT NOT NULL, `image` TEXT NOT NULL, `podcastImage` TEXT NOT NULL, `publishDate` TEXT NOT NULL, `description` TEXT NOT NULL, `authors` TEXT NOT NULL, `seasonNumber` TEXT NOT NULL, `totalDurationMilliseconds` INTEGER NOT NULL, `saved` INTEGER NOT NULL, `updatedTime` INTEGER NOT NULL, `isProcessed` INTEGER NOT NULL, PRIMARY KEY(`operationId`))");
        // Twenty-one columns. The length column is durationMilliseconds here, unlike
        // totalDurationMilliseconds in bookmarks and saves, while explicit is INTEGER and state
        // and localAudioUrl are TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `downloads` (`id` TEXT NOT NULL, `podcastId` TEXT NOT NULL, `podcastTitle` TEXT NOT NULL, `title` TEXT NOT NULL, `image` TEXT NOT NULL, `podcastImage` TEXT NOT NULL, `publishDate` TEXT NOT NULL, `description` TEXT NOT NULL, `authors` TEXT NOT NULL, `seasonNumber` TEXT NOT NULL, `durationMilliseconds` INTEGER NOT NULL, `explicit` INTEGER NOT NULL, `state` TEXT NOT NULL, `localAudioUrl` TEXT NOT NULL, `updatedTime` INTEGER NOT NULL, `playbackMode` TEXT NOT NULL, `contentTraits` TEXT NOT NULL, `availableUpsells` TEXT NOT NULL, `availabilityDate` TEXT NOT NULL, `podcastShowVariantId` TEXT NOT NULL, `podcastEpisodeVariantId` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Seventeen columns: operationId, the first fifteen downloads columns and isProcessed. It
        // lacks the same six trailing columns that save_operations lacks.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `download_operations` (`operationId` TEXT NOT NULL, `id` TEXT NOT NULL, `podcastId` TEXT NOT NULL, `podcastTitle` TEXT NOT NULL, `title` TEXT NOT NULL, `image` TEXT NOT NULL, `podcastImage` TEXT NOT NULL, `publishDate` TEXT NOT NULL, `description` TEXT NOT NULL, `authors` TEXT NOT NULL, `seasonNumber` TEXT NOT NULL, `durationMilliseconds` INTEGER NOT NULL, `explicit` INTEGER NOT NULL, `state` TEXT NOT NULL, `localAudioUrl` TEXT NOT NULL, `updatedTime` INTEGER NOT NULL, `isProcessed` INTEGER NOT NULL, PRIMARY KEY(`operationId`))");
        // The widest table at twenty-five columns. Its flag column is named processed, not
        // isProcessed, and currentPlaybackSpeed is the only REAL column in the schema. The two
        // Millisecocnds column names are spelled the same way in validateMigration; renaming one
        // is a schema change that needs a migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `playback_metric_operations` (`operationId` TEXT NOT NULL, `id` TEXT NOT NULL, `mediaId` TEXT NOT NULL, `mediaCollectionType` TEXT NOT NULL, `playbackSignalType` TEXT NOT NULL, `metricsPreset` TEXT NOT NULL, `playbackRequestedAtMillisecocnds` INTEGER NOT NULL, `playbackStartedAtMillisecocnds` INTEGER NOT NULL, `isMediaDownloaded` INTEGER NOT NULL, `currentProgressMilliseconds` INTEGER NOT NULL, `currentPlaybackSpeed` REAL NOT NULL, `playbackStartOffsetMilliseconds` INTEGER NOT NULL, `initialPlaybackStartDelayMilliseconds` INTEGER NOT NULL, `rebufferDurationMilliseconds` INTEGER NOT NULL, `rebufferCount` INTEGER NOT NULL, `updatedTime` INTEGER NOT NULL, `ingressSource` TEXT NOT NULL, `audioUri` TEXT NOT NULL, `errorException` TEXT NOT NULL, `mediaTitle` TEXT NOT NULL, `mediaCollectionId` TEXT NOT NULL, `mediaSubTitle` TEXT NOT NULL, `processed` INTEGER NOT NULL, `playbackInstanceId` TEXT NOT NULL, `playbackEngineType` TEXT NOT NULL, PRIMARY KEY(`operationId`))");
        // Twenty-four columns. The container, position and viewable-index values are INTEGER,
        // while containerInstId and the type and identifier columns are TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ui_metric_operations` (`operationId` TEXT NOT NULL, `id` TEXT NOT NULL, `signalType` TEXT NOT NULL, `metricsPreset` TEXT NOT NULL, `pageType` TEXT NOT NULL, `contentSrc` TEXT NOT NULL, `containerType` TEXT NOT NULL, `entityType` TEXT NOT NULL, `entityIdType` TEXT NOT NULL, `entityId` TEXT NOT NULL, `detailPageItemId` TEXT NOT NULL, `detailPageItemIdType` TEXT NOT NULL, `refMarker` TEXT NOT NULL, `actionType` TEXT NOT NULL, `interactionType` TEXT NOT NULL, `contentName` TEXT NOT NULL, `containerIndex` INTEGER NOT NULL, `entityPos` INTEGER NOT NULL, `firstViewableIndex` INTEGER NOT NULL, `lastViewableIndex` INTEGER NOT NULL, `updatedTime` INTEGER NOT NULL, `isProcessed` INTEGER NOT NULL, `numItemsAccessible` INTEGER NOT NULL, `containerInstId` TEXT NOT NULL, PRIMARY KEY(`operationId`))");
        // Twelve columns. Compared with bookmarks it stores the completed INTEGER instead of any
        // duration or progress values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `completions` (`id` TEXT NOT NULL, `podcastId` TEXT NOT NULL, `podcastTitle` TEXT NOT NULL, `title` TEXT NOT NULL, `image` TEXT NOT NULL, `podcastImage` TEXT NOT NULL, `publishDate` TEXT NOT NULL, `description` TEXT NOT NULL, `authors` TEXT NOT NULL, `seasonNumber` TEXT NOT NULL, `completed` INTEGER NOT NULL, `updatedTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The twelve completions columns plus operationId as key and isProcessed, for fourteen
        // columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `completed_operations` (`operationId` TEXT NOT NULL, `id` TEXT NOT NULL, `podcastId` TEXT NOT NULL, `podcastTitle` TEXT NOT NULL, `title` TEXT NOT NULL, `image` TEXT NOT NULL, `podcastImage` TEXT NOT NULL, `publishDate` TEXT NOT NULL, `description` TEXT NOT NULL, `authors` TEXT NOT NULL, `seasonNumber` TEXT NOT NULL, `completed` INTEGER NOT NULL, `updatedTime` INTEGER NOT NULL, `isProcessed` INTEGER NOT NULL, PRIMARY KEY(`operationId`))");
        // The smallest table, with four columns keyed by id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `category_follows` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `followed` INTEGER NOT NULL, `updatedTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Six columns. As in follow_operations, the element is referenced by elementId and the row
        // is keyed by operationId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `category_follow_operations` (`operationId` TEXT NOT NULL, `elementId` TEXT NOT NULL, `title` TEXT NOT NULL, `followed` INTEGER NOT NULL, `updatedTime` INTEGER NOT NULL, `isProcessed` INTEGER NOT NULL, PRIMARY KEY(`operationId`))");
        // Bookkeeping table that RoomOpenHelper reads on each open. It is absent from
        // dropAllTables, the clearAllTables deletes and the tracker list, so dropping or clearing
        // the sixteen tables leaves it in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the hash, and INSERT OR REPLACE overwrites that one row on a rerun
        // instead of failing on its primary key. The string must stay equal to the first hash
        // passed to RoomOpenHelper, or later opens of this file throw.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '40b5e6d81caeea9ef753b02f66b36abb')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `follows`");
        _db.execSQL("DROP TABLE IF EXISTS `follow_operations`");
        _db.execSQL("DROP TABLE IF EXISTS `bookmarks`");
        _db.execSQL("DROP TABLE IF EXISTS `bookmark_operations`");
        _db.execSQL("DROP TABLE IF EXISTS `bite_bookmarks`");
        _db.execSQL("DROP TABLE IF EXISTS `bite_bookmark_operations`");
        _db.execSQL("DROP TABLE IF EXISTS `saves`");
        _db.execSQL("DROP TABLE IF EXISTS `save_operations`");
        _db.execSQL("DROP TABLE IF EXISTS `downloads`");
        _db.execSQL("DROP TABLE IF EXISTS `download_operations`");
        _db.execSQL("DROP TABLE IF EXISTS `playback_metric_operations`");
        _db.execSQL("DROP TABLE IF EXISTS `ui_metric_operations`");
        _db.execSQL("DROP TABLE IF EXISTS `completions`");
        _db.execSQL("DROP TABLE IF EXISTS `completed_operations`");
        _db.execSQL("DROP TABLE IF EXISTS `category_follows`");
        _db.execSQL("DROP TABLE IF EXISTS `category_follow_operations`");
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
        // Stores the connection in mDatabase and prepares invalidation tracking before any
        // registered callback runs. A callback that uses this database therefore finds both
        // already set up.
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
        // Removes any FTS sync triggers from the file before the migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Capacity 8 equals the column count. A migration that left podcastShowVariantId nullable
        // or absent would fail the equals check below.
        final HashMap<String, TableInfo.Column> _columnsFollows = new HashMap<String, TableInfo.Column>(8);
        _columnsFollows.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsFollows.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsFollows.put("image", new TableInfo.Column("image", "TEXT", true, 0));
        _columnsFollows.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsFollows.put("publisher", new TableInfo.Column("publisher", "TEXT", true, 0));
        _columnsFollows.put("followed", new TableInfo.Column("followed", "INTEGER", true, 0));
        _columnsFollows.put("updatedTime", new TableInfo.Column("updatedTime", "INTEGER", true, 0));
        _columnsFollows.put("podcastShowVariantId", new TableInfo.Column("podcastShowVariantId", "TEXT", true, 0));
        // Empty because the schema declares no foreign keys or indices for this table, and the
        // same holds for each block below.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFollows = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFollows = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFollows = new TableInfo("follows", _columnsFollows, _foreignKeysFollows, _indicesFollows);
        // Reads the layout from the open file. A table that a migration never created reads back
        // with no columns and so fails the comparison.
        final TableInfo _existingFollows = TableInfo.read(_db, "follows");
        // Compares names, types, nullability and key positions of all columns, so a leftover extra
        // column on disk fails just as an absent one does.
        if (!_infoFollows.equals(_existingFollows)) {
          throw new IllegalStateException("Migration didn't properly handle follows(com.amazon.podcast.follow.Follow).\n"
                  + " Expected:\n" + _infoFollows + "\n"
                  + " Found:\n" + _existingFollows);
        }
        // Nine columns with operationId at key position 1. elementId stays outside the key with
        // position 0.
        final HashMap<String, TableInfo.Column> _columnsFollowOperations = new HashMap<String, TableInfo.Column>(9);
        _columnsFollowOperations.put("operationId", new TableInfo.Column("operationId", "TEXT", true, 1));
        _columnsFollowOperations.put("elementId", new TableInfo.Column("elementId", "TEXT", true, 0));
        _columnsFollowOperations.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsFollowOperations.put("image", new TableInfo.Column("image", "TEXT", true, 0));
        _columnsFollowOperations.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsFollowOperations.put("publisher", new TableInfo.Column("publisher", "TEXT", true, 0));
        _columnsFollowOperations.put("followed", new TableInfo.Column("followed", "INTEGER", true, 0));
        _columnsFollowOperations.put("updatedTime", new TableInfo.Column("updatedTime", "INTEGER", true, 0));
        _columnsFollowOperations.put("isProcessed", new TableInfo.Column("isProcessed", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFollowOperations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFollowOperations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFollowOperations = new TableInfo("follow_operations", _columnsFollowOperations, _foreignKeysFollowOperations, _indicesFollowOperations);
        final TableInfo _existingFollowOperations = TableInfo.read(_db, "follow_operations");
        if (!_infoFollowOperations.equals(_existingFollowOperations)) {
          throw new IllegalStateException("Migration didn't properly handle follow_operations(com.amazon.podcast.follow.FollowOperations).\n"
                  + " Expected:\n" + _infoFollowOperations + "\n"
                  + " Found:\n" + _existingFollowOperations);
        }
        // Thirteen columns with id as the single key column.
        final HashMap<String, TableInfo.Column> _columnsBookmarks = new HashMap<String, TableInfo.Column>(13);
        _columnsBookmarks.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsBookmarks.put("podcastId", new TableInfo.Column("podcastId", "TEXT", true, 0));
        _columnsBookmarks.put("podcastTitle", new TableInfo.Column("podcastTitle", "TEXT", true, 0));
        _columnsBookmarks.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsBookmarks.put("image", new TableInfo.Column("image", "TEXT", true, 0));
        _columnsBookmarks.put("podcastImage", new TableInfo.Column("podcastImage", "TEXT", true, 0));
        _columnsBookmarks.put("publishDate", new TableInfo.Column("publishDate", "TEXT", true, 0));
        _columnsBookmarks.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsBookmarks.put("authors", new TableInfo.Column("authors", "TEXT", true, 0));
        _columnsBookmarks.put("seasonNumber", new TableInfo.Column("seasonNumber", "TEXT", true, 0));
        _columnsBookmarks.put("totalDurationMilliseconds", new TableInfo.Column("totalDurationMilliseconds", "INTEGER", true, 0));
        _columnsBookmarks.put("progressMilliseconds", new TableInfo.Column("progressMilliseconds", "INTEGER", true, 0));
        _columnsBookmarks.put("updatedTime", new TableInfo.Column("updatedTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookmarks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookmarks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookmarks = new TableInfo("bookmarks", _columnsBookmarks, _foreignKeysBookmarks, _indicesBookmarks);
        final TableInfo _existingBookmarks = TableInfo.read(_db, "bookmarks");
        if (!_infoBookmarks.equals(_existingBookmarks)) {
          throw new IllegalStateException("Migration didn't properly handle bookmarks(com.amazon.podcast.bookmark.Bookmark).\n"
                  + " Expected:\n" + _infoBookmarks + "\n"
                  + " Found:\n" + _existingBookmarks);
        }
        // Fifteen columns. Here id has key position 0, whereas in bookmarks it is position 1;
        // getting that swapped in a migration fails this check.
        final HashMap<String, TableInfo.Column> _columnsBookmarkOperations = new HashMap<String, TableInfo.Column>(15);
        _columnsBookmarkOperations.put("operationId", new TableInfo.Column("operationId", "TEXT", true, 1));
        _columnsBookmarkOperations.put("id", new TableInfo.Column("id", "TEXT", true, 0));
        _columnsBookmarkOperations.put("podcastId", new TableInfo.Column("podcastId", "TEXT", true, 0));
        _columnsBookmarkOperations.put("podcastTitle", new TableInfo.Column("podcastTitle", "TEXT", true, 0));
        _columnsBookmarkOperations.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsBookmarkOperations.put("image", new TableInfo.Column("image", "TEXT", true, 0));
        _columnsBookmarkOperations.put("podcastImage", new TableInfo.Column("podcastImage", "TEXT", true, 0));
        _columnsBookmarkOperations.put("publishDate", new TableInfo.Column("publishDate", "TEXT", true, 0));
        _columnsBookmarkOperations.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsBookmarkOperations.put("authors", new TableInfo.Column("authors", "TEXT", true, 0));
        _columnsBookmarkOperations.put("seasonNumber", new TableInfo.Column("seasonNumber", "TEXT", true, 0));
        _columnsBookmarkOperations.put("totalDurationMilliseconds", new TableInfo.Column("totalDurationMilliseconds", "INTEGER", true, 0));
        _columnsBookmarkOperations.put("progressMilliseconds", new TableInfo.Column("progressMilliseconds", "INTEGER", true, 0));
        _columnsBookmarkOperations.put("updatedTime", new TableInfo.Column("updatedTime", "INTEGER", true, 0));
        _columnsBookmarkOperations.put("isProcessed", new TableInfo.Column("isProcessed", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookmarkOperations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookmarkOperations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookmarkOperations = new TableInfo("bookmark_operations", _columnsBookmarkOperations, _foreignKeysBookmarkOperations, _indicesBookmarkOperations);
        final TableInfo _existingBookmarkOperations = TableInfo.read(_db, "bookmark_operations");
        if (!_infoBookmarkOperations.equals(_existingBookmarkOperations)) {
          throw new IllegalStateException("Migration didn't properly handle bookmark_operations(com.amazon.podcast.bookmark.BookmarkOperations).\n"
                  + " Expected:\n" + _infoBookmarkOperations + "\n"
                  + " Found:\n" + _existingBookmarkOperations);
        }
        // Six columns, with id as key.
        final HashMap<String, TableInfo.Column> _columnsBiteBookmarks = new HashMap<String, TableInfo.Column>(6);
        _columnsBiteBookmarks.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsBiteBookmarks.put("podcastId", new TableInfo.Column("podcastId", "TEXT", true, 0));
        _columnsBiteBookmarks.put("episodeId", new TableInfo.Column("episodeId", "TEXT", true, 0));
        _columnsBiteBookmarks.put("totalDurationMilliseconds", new TableInfo.Column("totalDurationMilliseconds", "INTEGER", true, 0));
        _columnsBiteBookmarks.put("progressMilliseconds", new TableInfo.Column("progressMilliseconds", "INTEGER", true, 0));
        _columnsBiteBookmarks.put("updatedTime", new TableInfo.Column("updatedTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBiteBookmarks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBiteBookmarks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBiteBookmarks = new TableInfo("bite_bookmarks", _columnsBiteBookmarks, _foreignKeysBiteBookmarks, _indicesBiteBookmarks);
        final TableInfo _existingBiteBookmarks = TableInfo.read(_db, "bite_bookmarks");
        if (!_infoBiteBookmarks.equals(_existingBiteBookmarks)) {
          throw new IllegalStateException("Migration didn't properly handle bite_bookmarks(com.amazon.podcast.biteBookmark.BiteBookmark).\n"
                  + " Expected:\n" + _infoBiteBookmarks + "\n"
                  + " Found:\n" + _existingBiteBookmarks);
        }
        // Eight columns: the six bite bookmark columns plus operationId as key and isProcessed.
        final HashMap<String, TableInfo.Column> _columnsBiteBookmarkOperations = new HashMap<String, TableInfo.Column>(8);
        _columnsBiteBookmarkOperations.put("operationId", new TableInfo.Column("operationId", "TEXT", true, 1));
        _columnsBiteBookmarkOperations.put("id", new TableInfo.Column("id", "TEXT", true, 0));
        _columnsBiteBookmarkOperations.put("podcastId", new TableInfo.Column("podcastId", "TEXT", true, 0));
        _columnsBiteBookmarkOperations.put("episodeId", new TableInfo.Column("episodeId", "TEXT", true, 0));
        _columnsBiteBookmarkOperations.put("totalDurationMilliseconds", new TableInfo.Column("totalDurationMilliseconds", "INTEGER", true, 0));
        _columnsBiteBookmarkOperations.put("progressMilliseconds", new TableInfo.Column("progressMilliseconds", "INTEGER", true, 0));
        _columnsBiteBookmarkOperations.put("updatedTime", new TableInfo.Column("updatedTime", "INTEGER", true, 0));
        _columnsBiteBookmarkOperations.put("isProcessed", new TableInfo.Column("isProcessed", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBiteBookmarkOperations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBiteBookmarkOperations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBiteBookmarkOperations = new TableInfo("bite_bookmark_operations", _columnsBiteBookmarkOperations, _foreignKeysBiteBookmarkOperations, _indicesBiteBookmarkOperations);
        final TableInfo _existingBiteBookmarkOperations = TableInfo.read(_db, "bite_bookmark_operations");
        if (!_infoBiteBookmarkOperations.equals(_existingBiteBookmarkOperations)) {
          throw new IllegalStateException("Migration didn't properly handle bite_bookmark_operations(com.amazon.podcast.biteBookmark.BiteBookmarkOperations).\n"
                  + " Expected:\n" + _infoBiteBookmarkOperations + "\n"
                  + " Found:\n" + _existingBiteBookmarkOperations);
        }
        // Nineteen columns. This is the map to extend, along with the CREATE statement, when a
        // saves column is added.
        final HashMap<String, TableInfo.Column> _columnsSaves = new HashMap<String, TableInfo.Column>(19);
        _columnsSaves.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsSaves.put("podcastId", new TableInfo.Column("podcastId", "TEXT", true, 0));
        _columnsSaves.put("podcastTitle", new TableInfo.Column("podcastTitle", "TEXT", true, 0));
        _columnsSaves.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsSaves.put("image", new TableInfo.Column("image", "TEXT", true, 0));
        _columnsSaves.put("podcastImage", new TableInfo.Column("podcastImage", "TEXT", true, 0));
        _columnsSaves.put("publishDate", new TableInfo.Column("publishDate", "TEXT", true, 0));
        _columnsSaves.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsSaves.put("authors", new TableInfo.Column("authors", "TEXT", true, 0));
        _columnsSaves.put("seasonNumber", new TableInfo.Column("seasonNumber", "TEXT", true, 0));
        _columnsSaves.put("totalDurationMilliseconds", new TableInfo.Column("totalDurationMilliseconds", "INTEGER", true, 0));
        _columnsSaves.put("saved", new TableInfo.Column("saved", "INTEGER", true, 0));
        _columnsSaves.put("updatedTime", new TableInfo.Column("updatedTime", "INTEGER", true, 0));
        _columnsSaves.put("playbackMode", new TableInfo.Column("playbackMode", "TEXT", true, 0));
        _columnsSaves.put("contentTraits", new TableInfo.Column("contentTraits", "TEXT", true, 0));
        _columnsSaves.put("availableUpsells", new TableInfo.Column("availableUpsells", "TEXT", true, 0));
        _columnsSaves.put("availabilityDate", new TableInfo.Column("availabilityDate", "TEXT", true, 0));
        _columnsSaves.put("podcastShowVariantId", new TableInfo.Column("podcastShowVariantId", "TEXT", true, 0));
        _columnsSaves.put("podcastEpisodeVariantId", new TableInfo.Column("podcastEpisodeVariantId", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSaves = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSaves = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSaves = new TableInfo("saves", _columnsSaves, _foreignKeysSaves, _indicesSaves);
        final TableInfo _existingSaves = TableInfo.read(_db, "saves");
        if (!_infoSaves.equals(_existingSaves)) {
          throw new IllegalStateException("Migration didn't properly handle saves(com.amazon.podcast.save.Save).\n"
                  + " Expected:\n" + _infoSaves + "\n"
                  + " Found:\n" + _existingSaves);
        }
        // Fifteen columns. A migration that copied the six saves-only columns into this table
        // would fail here because of the extra columns.
        final HashMap<String, TableInfo.Column> _columnsSaveOperations = new HashMap<String, TableInfo.Column>(15);
        _columnsSaveOperations.put("operationId", new TableInfo.Column("operationId", "TEXT", true, 1));
        _columnsSaveOperations.put("id", new TableInfo.Column("id", "TEXT", true, 0));
        _columnsSaveOperations.put("podcastId", new TableInfo.Column("podcastId", "TEXT", true, 0));
        _columnsSaveOperations.put("podcastTitle", new TableInfo.Column("podcastTitle", "TEXT", true, 0));
        _columnsSaveOperations.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsSaveOperations.put("image", new TableInfo.Column("image", "TEXT", true, 0));
        _columnsSaveOperations.put("podcastImage", new TableInfo.Column("podcastImage", "TEXT", true, 0));
        _columnsSaveOperations.put("publishDate", new TableInfo.Column("publishDate", "TEXT", true, 0));
        _columnsSaveOperations.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsSaveOperations.put("authors", new TableInfo.Column("authors", "TEXT", true, 0));
        _columnsSaveOperations.put("seasonNumber", new TableInfo.Column("seasonNumber", "TEXT", true, 0));
        _columnsSaveOperations.put("totalDurationMilliseconds", new TableInfo.Column("totalDurationMilliseconds", "INTEGER", true, 0));
        _columnsSaveOperations.put("saved", new TableInfo.Column("saved", "INTEGER", true, 0));
        _columnsSaveOperations.put("updatedTime", new TableInfo.Column("updatedTime", "INTEGER", true, 0));
        _columnsSaveOperations.put("isProcessed", new TableInfo.Column("isProcessed", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSaveOperations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSaveOperations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSaveOperations = new TableInfo("save_operations", _columnsSaveOperations, _foreignKeysSaveOperations, _indicesSaveOperations);
        final TableInfo _existingSaveOperations = TableInfo.read(_db, "save_operations");
        if (!_infoSaveOperations.equals(_existingSaveOperations)) {
          throw new IllegalStateException("Migration didn't properly handle save_operations(com.amazon.podcast.save.SaveOperations).\n"
                  + " Expected:\n" + _infoSaveOperations + "\n"
                  + " Found:\n" + _existingSaveOperations);
        }
        // Twenty-one columns, keyed by id.
        final HashMap<String, TableInfo.Column> _columnsDownloads = new HashMap<String, TableInfo.Column>(21);
        _columnsDownloads.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsDownloads.put("podcastId", new TableInfo.Column("podcastId", "TEXT", true, 0));
        _columnsDownloads.put("podcastTitle", new TableInfo.Column("podcastTitle", "TEXT", true, 0));
        _columnsDownloads.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsDownloads.put("image", new TableInfo.Column("image", "TEXT", true, 0));
        _columnsDownloads.put("podcastImage", new TableInfo.Column("podcastImage", "TEXT", true, 0));
        _columnsDownloads.put("publishDate", new TableInfo.Column("publishDate", "TEXT", true, 0));
        _columnsDownloads.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsDownloads.put("authors", new TableInfo.Column("authors", "TEXT", true, 0));
        _columnsDownloads.put("seasonNumber", new TableInfo.Column("seasonNumber", "TEXT", true, 0));
        _columnsDownloads.put("durationMilliseconds", new TableInfo.Column("durationMilliseconds", "INTEGER", true, 0));
        _columnsDownloads.put("explicit", new TableInfo.Column("explicit", "INTEGER", true, 0));
        _columnsDownloads.put("state", new TableInfo.Column("state", "TEXT", true, 0));
        _columnsDownloads.put("localAudioUrl", new TableInfo.Column("localAudioUrl", "TEXT", true, 0));
        _columnsDownloads.put("updatedTime", new TableInfo.Column("updatedTime", "INTEGER", true, 0));
        _columnsDownloads.put("playbackMode", new TableInfo.Column("playbackMode", "TEXT", true, 0));
        _columnsDownloads.put("contentTraits", new TableInfo.Column("contentTraits", "TEXT", true, 0));
        _columnsDownloads.put("availableUpsells", new TableInfo.Column("availableUpsells", "TEXT", true, 0));
        _columnsDownloads.put("availabilityDate", new TableInfo.Column("availabilityDate", "TEXT", true, 0));
        _columnsDownloads.put("podcastShowVariantId", new TableInfo.Column("podcastShowVariantId", "TEXT", true, 0));
        _columnsDownloads.put("podcastEpisodeVariantId", new TableInfo.Column("podcastEpisodeVariantId", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloads = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloads = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloads = new TableInfo("downloads", _columnsDownloads, _foreignKeysDownloads, _indicesDownloads);
        final TableInfo _existingDownloads = TableInfo.read(_db, "downloads");
        if (!_infoDownloads.equals(_existingDownloads)) {
          throw new IllegalStateException("Migration didn't properly handle downloads(com.amazon.podcast.downloads.Download).\n"
                  + " Expected:\n" + _infoDownloads + "\n"
                  + " Found:\n" + _existingDownloads);
        }
        // Seventeen columns. As with saves, the six trailing downloads columns must not exist
        // here.
        final HashMap<String, TableInfo.Column> _columnsDownloadOperations = new HashMap<String, TableInfo.Column>(17);
        _columnsDownloadOperations.put("operationId", new TableInfo.Column("operationId", "TEXT", true, 1));
        _columnsDownloadOperations.put("id", new TableInfo.Column("id", "TEXT", true, 0));
        _columnsDownloadOperations.put("podcastId", new TableInfo.Column("podcastId", "TEXT", true, 0));
        _columnsDownloadOperations.put("podcastTitle", new TableInfo.Column("podcastTitle", "TEXT", true, 0));
        _columnsDownloadOperations.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsDownloadOperations.put("image", new TableInfo.Column("image", "TEXT", true, 0));
        _columnsDownloadOperations.put("podcastImage", new TableInfo.Column("podcastImage", "TEXT", true, 0));
        _columnsDownloadOperations.put("publishDate", new TableInfo.Column("publishDate", "TEXT", true, 0));
        _columnsDownloadOperations.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsDownloadOperations.put("authors", new TableInfo.Column("authors", "TEXT", true, 0));
        _columnsDownloadOperations.put("seasonNumber", new TableInfo.Column("seasonNumber", "TEXT", true, 0));
        _columnsDownloadOperations.put("durationMilliseconds", new TableInfo.Column("durationMilliseconds", "INTEGER", true, 0));
        _columnsDownloadOperations.put("explicit", new TableInfo.Column("explicit", "INTEGER", true, 0));
        _columnsDownloadOperations.put("state", new TableInfo.Column("state", "TEXT", true, 0));
        _columnsDownloadOperations.put("localAudioUrl", new TableInfo.Column("localAudioUrl", "TEXT", true, 0));
        _columnsDownloadOperations.put("updatedTime", new TableInfo.Column("updatedTime", "INTEGER", true, 0));
        _columnsDownloadOperations.put("isProcessed", new TableInfo.Column("isProcessed", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadOperations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadOperations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadOperations = new TableInfo("download_operations", _columnsDownloadOperations, _foreignKeysDownloadOperations, _indicesDownloadOperations);
        final TableInfo _existingDownloadOperations = TableInfo.read(_db, "download_operations");
        if (!_infoDownloadOperations.equals(_existingDownloadOperations)) {
          throw new IllegalStateException("Migration didn't properly handle download_operations(com.amazon.podcast.downloads.DownloadOperations).\n"
                  + " Expected:\n" + _infoDownloadOperations + "\n"
                  + " Found:\n" + _existingDownloadOperations);
        }
        // Twenty-five columns. currentPlaybackSpeed is declared REAL; changing its type in only
        // one of the CREATE statement and this map makes the check fail.
        final HashMap<String, TableInfo.Column> _columnsPlaybackMetricOperations = new HashMap<String, TableInfo.Column>(25);
        _columnsPlaybackMetricOperations.put("operationId", new TableInfo.Column("operationId", "TEXT", true, 1));
        _columnsPlaybackMetricOperations.put("id", new TableInfo.Column("id", "TEXT", true, 0));
        _columnsPlaybackMetricOperations.put("mediaId", new TableInfo.Column("mediaId", "TEXT", true, 0));
        _columnsPlaybackMetricOperations.put("mediaCollectionType", new TableInfo.Column("mediaCollectionType", "TEXT", true, 0));
        _columnsPlaybackMetricOperations.put("playbackSignalType", new TableInfo.Column("playbackSignalType", "TEXT", true, 0));
        _columnsPlaybackMetricOperations.put("metricsPreset", new TableInfo.Column("metricsPreset", "TEXT", true, 0));
        _columnsPlaybackMetricOperations.put("playbackRequestedAtMillisecocnds", new TableInfo.Column("playbackRequestedAtMillisecocnds", "INTEGER", true, 0));
        _columnsPlaybackMetricOperations.put("playbackStartedAtMillisecocnds", new TableInfo.Column("playbackStartedAtMillisecocnds", "INTEGER", true, 0));
        _columnsPlaybackMetricOperations.put("isMediaDownloaded", new TableInfo.Column("isMediaDownloaded", "INTEGER", true, 0));
        _columnsPlaybackMetricOperations.put("currentProgressMilliseconds", new TableInfo.Column("currentProgressMilliseconds", "INTEGER", true, 0));
        _columnsPlaybackMetricOperations.put("currentPlaybackSpeed", new TableInfo.Column("currentPlaybackSpeed", "REAL", true, 0));
        _columnsPlaybackMetricOperations.put("playbackStartOffsetMilliseconds", new TableInfo.Column("playbackStartOffsetMilliseconds", "INTEGER", true, 0));
        _columnsPlaybackMetricOperations.put("initialPlaybackStartDelayMilliseconds", new TableInfo.Column("initialPlaybackStartDelayMilliseconds", "INTEGER", true, 0));
        _columnsPlaybackMetricOperations.put("rebufferDurationMilliseconds", new TableInfo.Column("rebufferDurationMilliseconds", "INTEGER", true, 0));
        _columnsPlaybackMetricOperations.put("rebufferCount", new TableInfo.Column("rebufferCount", "INTEGER", true, 0));
        _columnsPlaybackMetricOperations.put("updatedTime", new TableInfo.Column("updatedTime", "INTEGER", true, 0));
        _columnsPlaybackMetricOperations.put("ingressSource", new TableInfo.Column("ingressSource", "TEXT", true, 0));
        _columnsPlaybackMetricOperations.put("audioUri", new TableInfo.Column("audioUri", "TEXT", true, 0));
        _columnsPlaybackMetricOperations.put("errorException", new TableInfo.Column("errorException", "TEXT", true, 0));
        _columnsPlaybackMetricOperations.put("mediaTitle", new TableInfo.Column("mediaTitle", "TEXT", true, 0));
        _columnsPlaybackMetricOperations.put("mediaCollectionId", new TableInfo.Column("mediaCollectionId", "TEXT", true, 0));
        _columnsPlaybackMetricOperations.put("mediaSubTitle", new TableInfo.Column("mediaSubTitle", "TEXT", true, 0));
        _columnsPlaybackMetricOperations.put("processed", new TableInfo.Column("processed", "INTEGER", true, 0));
        _columnsPlaybackMetricOperations.put("playbackInstanceId", new TableInfo.Column("playbackInstanceId", "TEXT", true, 0));
        _columnsPlaybackMetricOperations.put("playbackEngineType", new TableInfo.Column("playbackEngineType", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaybackMetricOperations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlaybackMetricOperations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlaybackMetricOperations = new TableInfo("playback_metric_operations", _columnsPlaybackMetricOperations, _foreignKeysPlaybackMetricOperations, _indicesPlaybackMetricOperations);
        final TableInfo _existingPlaybackMetricOperations = TableInfo.read(_db, "playback_metric_operations");
        if (!_infoPlaybackMetricOperations.equals(_existingPlaybackMetricOperations)) {
          throw new IllegalStateException("Migration didn't properly handle playback_metric_operations(com.amazon.podcast.metrics.playback.PlaybackMetricOperations).\n"
                  + " Expected:\n" + _infoPlaybackMetricOperations + "\n"
                  + " Found:\n" + _existingPlaybackMetricOperations);
        }
        // Twenty-four columns, keyed by operationId.
        final HashMap<String, TableInfo.Column> _columnsUiMetricOperations = new HashMap<String, TableInfo.Column>(24);
        _columnsUiMetricOperations.put("operationId", new TableInfo.Column("operationId", "TEXT", true, 1));
        _columnsUiMetricOperations.put("id", new TableInfo.Column("id", "TEXT", true, 0));
        _columnsUiMetricOperations.put("signalType", new TableInfo.Column("signalType", "TEXT", true, 0));
        _columnsUiMetricOperations.put("metricsPreset", new TableInfo.Column("metricsPreset", "TEXT", true, 0));
        _columnsUiMetricOperations.put("pageType", new TableInfo.Column("pageType", "TEXT", true, 0));
        _columnsUiMetricOperations.put("contentSrc", new TableInfo.Column("contentSrc", "TEXT", true, 0));
        _columnsUiMetricOperations.put("containerType", new TableInfo.Column("containerType", "TEXT", true, 0));
        _columnsUiMetricOperations.put("entityType", new TableInfo.Column("entityType", "TEXT", true, 0));
        _columnsUiMetricOperations.put("entityIdType", new TableInfo.Column("entityIdType", "TEXT", true, 0));
        _columnsUiMetricOperations.put("entityId", new TableInfo.Column("entityId", "TEXT", true, 0));
        _columnsUiMetricOperations.put("detailPageItemId", new TableInfo.Column("detailPageItemId", "TEXT", true, 0));
        _columnsUiMetricOperations.put("detailPageItemIdType", new TableInfo.Column("detailPageItemIdType", "TEXT", true, 0));
        _columnsUiMetricOperations.put("refMarker", new TableInfo.Column("refMarker", "TEXT", true, 0));
        _columnsUiMetricOperations.put("actionType", new TableInfo.Column("actionType", "TEXT", true, 0));
        _columnsUiMetricOperations.put("interactionType", new TableInfo.Column("interactionType", "TEXT", true, 0));
        _columnsUiMetricOperations.put("contentName", new TableInfo.Column("contentName", "TEXT", true, 0));
        _columnsUiMetricOperations.put("containerIndex", new TableInfo.Column("containerIndex", "INTEGER", true, 0));
        _columnsUiMetricOperations.put("entityPos", new TableInfo.Column("entityPos", "INTEGER", true, 0));
        _columnsUiMetricOperations.put("firstViewableIndex", new TableInfo.Column("firstViewableIndex", "INTEGER", true, 0));
        _columnsUiMetricOperations.put("lastViewableIndex", new TableInfo.Column("lastViewableIndex", "INTEGER", true, 0));
        _columnsUiMetricOperations.put("updatedTime", new TableInfo.Column("updatedTime", "INTEGER", true, 0));
        _columnsUiMetricOperations.put("isProcessed", new TableInfo.Column("isProcessed", "INTEGER", true, 0));
        _columnsUiMetricOperations.put("numItemsAccessible", new TableInfo.Column("numItemsAccessible", "INTEGER", true, 0));
        _columnsUiMetricOperations.put("containerInstId", new TableInfo.Column("containerInstId", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUiMetricOperations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUiMetricOperations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUiMetricOperations = new TableInfo("ui_metric_operations", _columnsUiMetricOperations, _foreignKeysUiMetricOperations, _indicesUiMetricOperations);
        final TableInfo _existingUiMetricOperations = TableInfo.read(_db, "ui_metric_operations");
        if (!_infoUiMetricOperations.equals(_existingUiMetricOperations)) {
          throw new IllegalStateException("Migration didn't properly handle ui_metric_operations(com.amazon.podcast.metrics.ui.UiMetricOperations).\n"
                  + " Expected:\n" + _infoUiMetricOperations + "\n"
                  + " Found:\n" + _existingUiMetricOperations);
        }
        // Twelve columns, keyed by id.
        final HashMap<String, TableInfo.Column> _columnsCompletions = new HashMap<String, TableInfo.Column>(12);
        _columnsCompletions.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsCompletions.put("podcastId", new TableInfo.Column("podcastId", "TEXT", true, 0));
        _columnsCompletions.put("podcastTitle", new TableInfo.Column("podcastTitle", "TEXT", true, 0));
        _columnsCompletions.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsCompletions.put("image", new TableInfo.Column("image", "TEXT", true, 0));
        _columnsCompletions.put("podcastImage", new TableInfo.Column("podcastImage", "TEXT", true, 0));
        _columnsCompletions.put("publishDate", new TableInfo.Column("publishDate", "TEXT", true, 0));
        _columnsCompletions.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsCompletions.put("authors", new TableInfo.Column("authors", "TEXT", true, 0));
        _columnsCompletions.put("seasonNumber", new TableInfo.Column("seasonNumber", "TEXT", true, 0));
        _columnsCompletions.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0));
        _columnsCompletions.put("updatedTime", new TableInfo.Column("updatedTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCompletions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCompletions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCompletions = new TableInfo("completions", _columnsCompletions, _foreignKeysCompletions, _indicesCompletions);
        final TableInfo _existingCompletions = TableInfo.read(_db, "completions");
        if (!_infoCompletions.equals(_existingCompletions)) {
          throw new IllegalStateException("Migration didn't properly handle completions(com.amazon.podcast.completed.Completed).\n"
                  + " Expected:\n" + _infoCompletions + "\n"
                  + " Found:\n" + _existingCompletions);
        }
        // Fourteen columns, keyed by operationId.
        final HashMap<String, TableInfo.Column> _columnsCompletedOperations = new HashMap<String, TableInfo.Column>(14);
        _columnsCompletedOperations.put("operationId", new TableInfo.Column("operationId", "TEXT", true, 1));
        _columnsCompletedOperations.put("id", new TableInfo.Column("id", "TEXT", true, 0));
        _columnsCompletedOperations.put("podcastId", new TableInfo.Column("podcastId", "TEXT", true, 0));
        _columnsCompletedOperations.put("podcastTitle", new TableInfo.Column("podcastTitle", "TEXT", true, 0));
        _columnsCompletedOperations.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsCompletedOperations.put("image", new TableInfo.Column("image", "TEXT", true, 0));
        _columnsCompletedOperations.put("podcastImage", new TableInfo.Column("podcastImage", "TEXT", true, 0));
        _columnsCompletedOperations.put("publishDate", new TableInfo.Column("publishDate", "TEXT", true, 0));
        _columnsCompletedOperations.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsCompletedOperations.put("authors", new TableInfo.Column("authors", "TEXT", true, 0));
        _columnsCompletedOperations.put("seasonNumber", new TableInfo.Column("seasonNumber", "TEXT", true, 0));
        _columnsCompletedOperations.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0));
        _columnsCompletedOperations.put("updatedTime", new TableInfo.Column("updatedTime", "INTEGER", true, 0));
        _columnsCompletedOperations.put("isProcessed", new TableInfo.Column("isProcessed", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCompletedOperations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCompletedOperations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCompletedOperations = new TableInfo("completed_operations", _columnsCompletedOperations, _foreignKeysCompletedOperations, _indicesCompletedOperations);
        final TableInfo _existingCompletedOperations = TableInfo.read(_db, "completed_operations");
        if (!_infoCompletedOperations.equals(_existingCompletedOperations)) {
          throw new IllegalStateException("Migration didn't properly handle completed_operations(com.amazon.podcast.completed.CompletedOperations).\n"
                  + " Expected:\n" + _infoCompletedOperations + "\n"
                  + " Found:\n" + _existingCompletedOperations);
        }
        // Four columns: id as key plus title, followed and updatedTime.
        final HashMap<String, TableInfo.Column> _columnsCategoryFollows = new HashMap<String, TableInfo.Column>(4);
        _columnsCategoryFollows.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsCategoryFollows.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsCategoryFollows.put("followed", new TableInfo.Column("followed", "INTEGER", true, 0));
        _columnsCategoryFollows.put("updatedTime", new TableInfo.Column("updatedTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryFollows = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategoryFollows = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategoryFollows = new TableInfo("category_follows", _columnsCategoryFollows, _foreignKeysCategoryFollows, _indicesCategoryFollows);
        final TableInfo _existingCategoryFollows = TableInfo.read(_db, "category_follows");
        if (!_infoCategoryFollows.equals(_existingCategoryFollows)) {
          throw new IllegalStateException("Migration didn't properly handle category_follows(com.amazon.podcast.categoryFollow.CategoryFollow).\n"
                  + " Expected:\n" + _infoCategoryFollows + "\n"
                  + " Found:\n" + _existingCategoryFollows);
        }
        // The last check. If this table also matches, validateMigration returns normally and
        // opening continues.
        final HashMap<String, TableInfo.Column> _columnsCategoryFollowOperations = new HashMap<String, TableInfo.Column>(6);
        _columnsCategoryFollowOperations.put("operationId", new TableInfo.Column("operationId", "TEXT", true, 1));
        _columnsCategoryFollowOperations.put("elementId", new TableInfo.Column("elementId", "TEXT", true, 0));
        _columnsCategoryFollowOperations.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsCategoryFollowOperations.put("followed", new TableInfo.Column("followed", "INTEGER", true, 0));
        _columnsCategoryFollowOperations.put("updatedTime", new TableInfo.Column("updatedTime", "INTEGER", true, 0));
        _columnsCategoryFollowOperations.put("isProcessed", new TableInfo.Column("isProcessed", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryFollowOperations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategoryFollowOperations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategoryFollowOperations = new TableInfo("category_follow_operations", _columnsCategoryFollowOperations, _foreignKeysCategoryFollowOperations, _indicesCategoryFollowOperations);
        final TableInfo _existingCategoryFollowOperations = TableInfo.read(_db, "category_follow_operations");
        if (!_infoCategoryFollowOperations.equals(_existingCategoryFollowOperations)) {
          throw new IllegalStateException("Migration didn't properly handle category_follow_operations(com.amazon.podcast.categoryFollow.CategoryFollowOperations).\n"
                  + " Expected:\n" + _infoCategoryFollowOperations + "\n"
                  + " Found:\n" + _existingCategoryFollowOperations);
        }
      }
    }, "40b5e6d81caeea9ef753b02f66b36abb", "0401eb031ac304e366d105ad14cf5fef");
    // Carries the context, file name and callback above. When configuration.name is null, the
    // platform helper opens an in-memory database instead of a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so the SupportSQLiteOpenHelper
    // implementation is chosen outside this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "follows","follow_operations","bookmarks","bookmark_operations","bite_bookmarks","bite_bookmark_operations","saves","save_operations","downloads","download_operations","playback_metric_operations","ui_metric_operations","completions","completed_operations","category_follows","category_follow_operations");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    // If no connection exists yet, getting the writable database can first run createAllTables,
    // migrations or validateMigration.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction, so a failure in any of them rolls back the earlier ones
      // and no table is left half cleared. Going through the inherited beginTransaction lets the
      // invalidation tracker learn of the cleared tables when the transaction ends.
      super.beginTransaction();
      // DELETE with no WHERE removes every row. The order of the sixteen statements does not
      // matter because no table has a foreign key.
      _db.execSQL("DELETE FROM `follows`");
      _db.execSQL("DELETE FROM `follow_operations`");
      _db.execSQL("DELETE FROM `bookmarks`");
      _db.execSQL("DELETE FROM `bookmark_operations`");
      _db.execSQL("DELETE FROM `bite_bookmarks`");
      _db.execSQL("DELETE FROM `bite_bookmark_operations`");
      _db.execSQL("DELETE FROM `saves`");
      _db.execSQL("DELETE FROM `save_operations`");
      _db.execSQL("DELETE FROM `downloads`");
      _db.execSQL("DELETE FROM `download_operations`");
      _db.execSQL("DELETE FROM `playback_metric_operations`");
      _db.execSQL("DELETE FROM `ui_metric_operations`");
      _db.execSQL("DELETE FROM `completions`");
      _db.execSQL("DELETE FROM `completed_operations`");
      _db.execSQL("DELETE FROM `category_follows`");
      _db.execSQL("DELETE FROM `category_follow_operations`");
      // Reached only after all sixteen deletes succeed. An exception skips it, and endTransaction
      // then rolls back.
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs after either a commit or a rollback, so the checkpoint and VACUUM
      // below also run when a delete failed.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log into the main database file. The returned
      // cursor is closed at once, since only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When clearAllTables was called within an outer
      // transaction, endTransaction above has not ended it, and the VACUUM is skipped.
      if (!_db.inTransaction()) {
        // Rebuilds the database file so the pages freed by the deletes are released and the file
        // can shrink.
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FollowsDao followsDao() {
    if (_followsDao != null) {
      return _followsDao;
    } else {
      synchronized(this) {
        if(_followsDao == null) {
          _followsDao = new FollowsDao_Impl(this);
        }
        return _followsDao;
      }
    }
  }

  @Override
  public FollowOperationsDoa followOperationsDoa() {
    if (_followOperationsDoa != null) {
      return _followOperationsDoa;
    } else {
      synchronized(this) {
        if(_followOperationsDoa == null) {
          _followOperationsDoa = new FollowOperationsDoa_Impl(this);
        }
        return _followOperationsDoa;
      }
    }
  }

  @Override
  public BookmarksDao bookmarksDao() {
    if (_bookmarksDao != null) {
      return _bookmarksDao;
    } else {
      synchronized(this) {
        if(_bookmarksDao == null) {
          _bookmarksDao = new BookmarksDao_Impl(this);
        }
        return _bookmarksDao;
      }
    }
  }

  @Override
  public BookmarkOperationsDoa bookmarkOperationsDoa() {
    if (_bookmarkOperationsDoa != null) {
      return _bookmarkOperationsDoa;
    } else {
      synchronized(this) {
        if(_bookmarkOperationsDoa == null) {
          _bookmarkOperationsDoa = new BookmarkOperationsDoa_Impl(this);
        }
        return _bookmarkOperationsDoa;
      }
    }
  }

  @Override
  public BiteBookmarksDao biteBookmarksDao() {
    if (_biteBookmarksDao != null) {
      return _biteBookmarksDao;
    } else {
      synchronized(this) {
        if(_biteBookmarksDao == null) {
          _biteBookmarksDao = new BiteBookmarksDao_Impl(this);
        }
        return _biteBookmarksDao;
      }
    }
  }

  @Override
  public BiteBookmarkOperationsDoa biteBookmarkOperationsDoa() {
    if (_biteBookmarkOperationsDoa != null) {
      return _biteBookmarkOperationsDoa;
    } else {
      synchronized(this) {
        if(_biteBookmarkOperationsDoa == null) {
          _biteBookmarkOperationsDoa = new BiteBookmarkOperationsDoa_Impl(this);
        }
        return _biteBookmarkOperationsDoa;
      }
    }
  }

  @Override
  public SavesDao savesDao() {
    if (_savesDao != null) {
      return _savesDao;
    } else {
      synchronized(this) {
        if(_savesDao == null) {
          _savesDao = new SavesDao_Impl(this);
        }
        return _savesDao;
      }
    }
  }

  @Override
  public SaveOperationsDoa saveOperationsDoa() {
    if (_saveOperationsDoa != null) {
      return _saveOperationsDoa;
    } else {
      synchronized(this) {
        if(_saveOperationsDoa == null) {
          _saveOperationsDoa = new SaveOperationsDoa_Impl(this);
        }
        return _saveOperationsDoa;
      }
    }
  }

  @Override
  public DownloadsDao downloadsDao() {
    if (_downloadsDao != null) {
      return _downloadsDao;
    } else {
      synchronized(this) {
        if(_downloadsDao == null) {
          _downloadsDao = new DownloadsDao_Impl(this);
        }
        return _downloadsDao;
      }
    }
  }

  @Override
  public DownloadOperationsDao downloadOperationsDao() {
    if (_downloadOperationsDao != null) {
      return _downloadOperationsDao;
    } else {
      synchronized(this) {
        if(_downloadOperationsDao == null) {
          _downloadOperationsDao = new DownloadOperationsDao_Impl(this);
        }
        return _downloadOperationsDao;
      }
    }
  }

  @Override
  public PlaybackMetricOperationsDao playbackMetricOperationsDao() {
    if (_playbackMetricOperationsDao != null) {
      return _playbackMetricOperationsDao;
    } else {
      synchronized(this) {
        if(_playbackMetricOperationsDao == null) {
          _playbackMetricOperationsDao = new PlaybackMetricOperationsDao_Impl(this);
        }
        return _playbackMetricOperationsDao;
      }
    }
  }

  @Override
  public UiMetricOperationsDao uiMetricOperationsDao() {
    if (_uiMetricOperationsDao != null) {
      return _uiMetricOperationsDao;
    } else {
      synchronized(this) {
        if(_uiMetricOperationsDao == null) {
          _uiMetricOperationsDao = new UiMetricOperationsDao_Impl(this);
        }
        return _uiMetricOperationsDao;
      }
    }
  }

  @Override
  public CompletedDao completedDao() {
    if (_completedDao != null) {
      return _completedDao;
    } else {
      synchronized(this) {
        if(_completedDao == null) {
          _completedDao = new CompletedDao_Impl(this);
        }
        return _completedDao;
      }
    }
  }

  @Override
  public CompletedOperationsDoa completedOperationsDoa() {
    if (_completedOperationsDoa != null) {
      return _completedOperationsDoa;
    } else {
      synchronized(this) {
        if(_completedOperationsDoa == null) {
          _completedOperationsDoa = new CompletedOperationsDoa_Impl(this);
        }
        return _completedOperationsDoa;
      }
    }
  }

  @Override
  public CategoryFollowsDao categoryFollowsDao() {
    if (_categoryFollowsDao != null) {
      return _categoryFollowsDao;
    } else {
      synchronized(this) {
        if(_categoryFollowsDao == null) {
          _categoryFollowsDao = new CategoryFollowsDao_Impl(this);
        }
        return _categoryFollowsDao;
      }
    }
  }

  @Override
  public CategoryFollowOperationsDoa categoryFollowOperationsDoa() {
    if (_categoryFollowOperationsDoa != null) {
      return _categoryFollowOperationsDoa;
    } else {
      synchronized(this) {
        if(_categoryFollowOperationsDoa == null) {
          _categoryFollowOperationsDoa = new CategoryFollowOperationsDoa_Impl(this);
        }
        return _categoryFollowOperationsDoa;
      }
    }
  }
}
