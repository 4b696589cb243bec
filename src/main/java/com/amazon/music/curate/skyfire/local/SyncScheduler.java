package com.amazon.music.curate.skyfire.local;

import android.content.SharedPreferences;

import com.amazon.music.curate.data.database.AppDatabase;
import com.amazon.music.curate.skyfire.Curate;
import com.amazon.music.curate.skyfire.bootstrap.ContextMappingConstants;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Captures data related to scheduled syncing
 */
public final class SyncScheduler {
  private static final String TAG = "SyncScheduler";
  private static final Logger logger = LoggerFactory.getLogger(SyncScheduler.class.getSimpleName());

  /**
   * @return a boolean that indicates whether the library context mapping table
   * by static categories is empty or not
   */
  public static boolean isContextMappingEmpty(AppDatabase appDatabase) {
    // Only the front page context is checked; other page contexts are ignored here.
    if (CollectionUtils.isEmpty(appDatabase.libraryContextMappingDao().getMappingsByPageContext("LIBRARY_FRONT_PAGE"))) {
      return true;
    }
    return false;
  }

  /**
   * Resets the last sync for context building table
   */
  public static void resetContextMappingTableLastSync() {
    SharedPreferences prefs = Curate.getSharedPreferences();

    // Without preferences the reset is skipped silently.
    if (prefs == null) {
      return;
    }

    SharedPreferences.Editor editor = prefs.edit();

    // Zero makes the next freshness check treat the table as long overdue, forcing a sync.
    long curateContextMappingTableLastSync = 0;
    // Key must match the one read in shouldSyncContextMappingTable.
    editor.putLong("curate_context_mapping__table_last_sync", curateContextMappingTableLastSync);
    editor.apply();
    logger.debug("Reset context mapping table last sync");
  }

  /**
   * Saves the last sync timestamp for context mapping table
   *
   * @param curateContextMappingTableLastSync last sync timestamp is in milliseconds to be saved for context mapping table
   */
  public static void saveContextMappingTableLastSync(long curateContextMappingTableLastSync) {
    SharedPreferences prefs = Curate.getSharedPreferences();

    // Without preferences the timestamp is dropped, so syncs stay due.
    if (prefs == null) {
      return;
    }

    SharedPreferences.Editor editor = prefs.edit();
    editor.putLong("curate_context_mapping__table_last_sync", curateContextMappingTableLastSync);
    editor.apply();
    logger.debug("Saved context mapping table last sync");
  }

  /**
   * Check if context mapping table should sync based on last updated timestamp
   *
   * @return true if context mapping table should be sync
   */
  public static boolean shouldSyncContextMappingTable() {
    SharedPreferences prefs = Curate.getSharedPreferences();

    if (prefs == null) {
      // Missing preferences defaults to syncing rather than risk stale mappings.
      return true;
    }

    // A missing key reads as zero, so a first run always syncs.
    long curateContextMappingTableLastSync = prefs.getLong("curate_context_mapping__table_last_sync", 0);
    // Strictly greater: a gap exactly equal to the frequency does not sync yet.
    return (new Date().getTime() - curateContextMappingTableLastSync) > ContextMappingConstants.CURATE_CONTEXT_MAPPING_TABLE_SYNC_FREQUENCY_MS;
  }
}
