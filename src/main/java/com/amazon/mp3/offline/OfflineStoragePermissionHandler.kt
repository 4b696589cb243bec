/*
 * Asks for the storage permissions used for downloads, passing a receiver that starts a library
 * sync on the first grant only and just logs a warning on denial.
 */
package com.amazon.mp3.offline

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.activity.GrantPermissionActivity
import com.amazon.mp3.activity.GrantStoragePermissionActivity
import com.amazon.mp3.download.MusicDownloader
import com.amazon.mp3.library.service.sync.SyncService
import com.amazon.mp3.util.Log

/**
 * This class handles the flow for requesting storage permission from the user.
 */
object OfflineStoragePermissionHandler {

    /**
     * @param activity The activity to use for requesting storage permission from the user
     */
    fun displayPermissionRequestIfNeeded(activity: FragmentActivity) {
        val permissionRequester = object : GrantPermissionActivity.PermissionResultReceiver() {

            override fun onGranted() {
                // The activity serves as the Context for both the preferences lookup and the sync
                // start.
                val okContext = activity as Context
                // The preferences file is named after this object's simple class name and is
                // private to the app.
                val sharedPrefs = okContext.getSharedPreferences(
                    OfflineStoragePermissionHandler::class.java.simpleName, Context.MODE_PRIVATE)
                // The flag defaults to true when unset, so the first grant finds it true. It is
                // saved as false before the sync starts, so later grants skip the sync.
                val isOfflineFirstTimePermReq = sharedPrefs.getBoolean(
                    "first_time_offline_permission_granted_key", true)
                if (isOfflineFirstTimePermReq) {
                    val spEditor = sharedPrefs.edit()
                    spEditor.putBoolean("first_time_offline_permission_granted_key", false)
                    spEditor.apply()
                    SyncService.startSync(okContext, 667)
                }
            }

            override fun onDenied(permissions: Array<String>) {
                Log.warning(OfflineStoragePermissionHandler::class.java.simpleName,
                    "Do not have permission to view offline files!")
            }
        }

        GrantStoragePermissionActivity.requestIfNotGranted(
            activity, MusicDownloader.PERMISSIONS_FOR_DOWNLOAD, permissionRequester)
    }

}
