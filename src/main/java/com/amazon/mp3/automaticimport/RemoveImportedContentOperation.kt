package com.amazon.mp3.automaticimport

import android.database.Cursor

import com.amazon.mp3.library.provider.source.cirrus.dbutils.LocalTrackUtil
import com.amazon.mp3.library.provider.source.cirrus.dbutils.TrackDataUtil
import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.mp3.util.Log
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent

/**
 * RemoveImportContentOperation will handle removal of imported content from the My Music Library
 */
object RemoveImportedContentOperation {

  /**
   * Removes Imported Track From the Track Table
   * @param importedCursor - Cursor containing all the imported track info
   * @param localTrackUtil - LocalTrackUtil object
   * @param trackDataUtil - TrackDataUtil object
   * @return number of imported entities/rows deleted from the My Music Destiny Tables
   */
  private fun removeImportedTracksFromTables(importedCursor: Cursor?, localTrackUtil: LocalTrackUtil, trackDataUtil: TrackDataUtil): Int {
    var count = 0
    if (importedCursor != null) {
      // Each row is deleted by its track_luid; the index is looked up once for the whole cursor.
      val luidIndex = importedCursor.getColumnIndex("track_luid")
      if (importedCursor.moveToFirst()) {
        do {
          val luid = importedCursor.getString(luidIndex)
          val luids = arrayOf(luid)

          // Deletion in LocalTrackPath Table based on imported track luid
          localTrackUtil.deleteTrackLocalUrisByLuids(luids)

          // Deletion in TrackData Table (main table with track info)
          val tempCount = trackDataUtil.deleteTracksByLuid(luids)
          // A row that deletes nothing is logged but does not stop the loop; it only lowers the
          // count.
          if (tempCount < 1) {
            Log.error(TAG, "Failed to delete Track: luid = $luid")
          }
          count += tempCount
        } while (importedCursor.moveToNext())
      }
      // The cursor is closed here, so callers must not use it afterwards.
      importedCursor.close()
    }
    return count
  }

  fun run(localTrackUtil: LocalTrackUtil, trackDataUtil: TrackDataUtil): Boolean {

    try {
      // Queries for a cursor that contains all the imported content in the Track Table
      // of the My Music Destiny Database
      val importedCursor = localTrackUtil.queryForAllImportedTracks()
      // A null cursor throws here and is reported as a failure by the catch below.
      val importedContentCount = importedCursor.count

      // Deletion using the cursor
      val numEntitiesDeleted = removeImportedTracksFromTables(importedCursor, localTrackUtil,
          trackDataUtil)
      Log.debug(TAG, "number of imported items deleted: $numEntitiesDeleted")

      // Success flag which will be the return value of this
      val success = numEntitiesDeleted == importedContentCount

      // SEND METRICS
      if (success) {
        MetricsLogger.sendEvent(FlexEvent.builder(IMPORTED_CONTENT_REMOVAL_SUCCESS).withFlexNum1(numEntitiesDeleted.toFloat()).build())
      } else {
        val incompleteProcessFlexEvent = FlexEvent.builder(IMPORTED_CONTENT_REMOVAL_FAILURE)
        // The failure event carries deleted count then expected count, e.g. 9 and 10.
        incompleteProcessFlexEvent.withFlexNum1(numEntitiesDeleted.toFloat()).withFlexNum2(importedContentCount.toFloat())
        MetricsLogger.sendEvent(incompleteProcessFlexEvent.build())
      }

      // Return success flag
      return success
    } catch (exception: Exception) {
      // If exception occurs, send metrics event and return false to indicate failure of remove operation
      MetricsLogger.sendEvent(FlexEvent.builder(IMPORTED_CONTENT_REMOVAL_FAILURE).build())
      return false
    }
  }

  private val TAG = RemoveImportedContentOperation::class.java.simpleName
  private val IMPORTED_CONTENT_REMOVAL_SUCCESS = "importedContentRemovalSuccess"
  private val IMPORTED_CONTENT_REMOVAL_FAILURE = "importedContentRemovalFailure"
}
