package com.amazon.mp3.automaticimport

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.preference.PreferenceManager

import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase
import com.amazon.mp3.library.provider.source.cirrus.dbutils.LocalTrackUtil
import com.amazon.mp3.library.provider.source.cirrus.dbutils.TrackDataUtil
import com.amazon.mp3.util.Log
import com.amazon.mp4.R

/**
 * This class is responsible for handling all state related to automatic ripping
 */
class AutomaticImportManager(private val context: Context) {
  /**
   * Uses the default preferences file, so the import setting is shared with the settings screen
   * key.
   */
  private val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

  fun setAutomaticImportPersistedState(isEnabled: Boolean) {
    val editor = sharedPreferences.edit()
    editor.putBoolean(context.getString(R.string.setting_import), isEnabled)
    editor.apply()
  }

  fun showAutomaticImportFtu(): Boolean {
    // Defaults to true so the first-time prompt shows until automaticImportFtuCompleted stores
    // false.
    return sharedPreferences.getBoolean(AUTOMATIC_IMPORT_FTU, true)
  }

  val isAutomaticImportEnabled: Boolean
    get() = sharedPreferences.getBoolean(context.getString(R.string.setting_import), true)

  fun automaticImportFtuCompleted() {
    val editor: SharedPreferences.Editor = sharedPreferences.edit()
    editor.putBoolean(AUTOMATIC_IMPORT_FTU, false)
    editor.apply()
  }

  /**
   *  In a non-blocking way, delete all tracks imported during Ripping from Destiny Tables
   */
  fun removeImportedContent(handler: Handler) {

    // Context instance Variable is used to perform the Db operation
    val doInBackground = Runnable {
      // Runs on whatever thread the given handler belongs to; it is only non-blocking for the
      // caller if that handler is off the main thread.
      val db = CirrusDatabase.getWritableDatabase(context)
      val editor = sharedPreferences.edit()
      if (RemoveImportedContentOperation.run(LocalTrackUtil(db),
          TrackDataUtil(db))) {
        Log.info(TAG,
            "Imported content successfully removed from My Music")
        editor.putBoolean(REMOVE_OPERATION_SUCCESSFULLY_COMPLETED,
            true)
      } else {
        Log.info(TAG, "Remove Imported Content Operation not completed successfully")
        editor.putBoolean(REMOVE_OPERATION_SUCCESSFULLY_COMPLETED,
            false)
      }
      editor.apply()
    }

    // Telling the user that the content removal operation has started
    val editor = sharedPreferences.edit()
    editor.putBoolean(REMOVE_OPERATION_SUCCESSFULLY_COMPLETED, false)
    editor.apply()

    handler.post(doInBackground)
  }

  /**
   * Indicates whether remove import content operation was completed successfully or not
   */
  fun wasRemoveImportContentSuccessful(): Boolean {
    // Returns false when no removal has ever run.
    return sharedPreferences.getBoolean(REMOVE_OPERATION_SUCCESSFULLY_COMPLETED, false)
  }

  companion object {
    // debugging constants
    private val TAG = AutomaticImportManager::class.java.simpleName

    // shared prefs constants
    private val REMOVE_OPERATION_SUCCESSFULLY_COMPLETED = "remove_operation_successfully_completed"
    private val AUTOMATIC_IMPORT_FTU = "automatic_import_ftu"
  }
}
