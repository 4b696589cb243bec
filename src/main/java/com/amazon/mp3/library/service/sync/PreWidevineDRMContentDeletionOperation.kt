/*
 * Deletes files whose path ends in .m4a from the app's private music storage, on the device and
 * then on the SD card, when a context is available. sync is the entry point: with a null context
 * it returns 5 and touches no storage; otherwise it builds a StorageLocationFileManager for the
 * music directory, runs one deletion pass per storage location, and returns 0. Each pass picks a
 * directory by platform version and hands every top-level entry to FileUtil.deleteFilesInDir with
 * DRMFileFilter. Storage-not-supported and file-not-found errors are logged per pass, so a failure
 * on the device pass still lets the SD card pass run.
 */
package com.amazon.mp3.library.service.sync

import android.content.Context
import android.os.Build
import android.os.Environment

import com.amazon.mp3.util.FileUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.PlatformUtil
import com.amazon.music.externalstorage.ExternalStorageNotSupportedException
import com.amazon.music.externalstorage.StorageLocation
import com.amazon.music.externalstorage.StorageLocationFileManager
import com.amazon.music.externalstorage.StorageLocationFileManager.Visibility

import java.io.File
import java.io.FileFilter
import java.io.FileNotFoundException

class PreWidevineDRMContentDeletionOperation(private val context: Context?) {

    private val TAG = PreWidevineDRMContentDeletionOperation::class.java.simpleName

   private fun deleteDRMFilesInStorage(
        storageLocationFileManager: StorageLocationFileManager,
        storageLocation: StorageLocation
    ) {

        try {
            val storageDirectory = when {
                // On LOLLIPOP_MR1 or lower the storageLocation argument is ignored and the
                // preferred directory is used, so the DEVICE and SDCARD passes both target the
                // same directory there.
                PlatformUtil.isVersionOrLower(Build.VERSION_CODES.LOLLIPOP_MR1) ->
                    storageLocationFileManager.getPreferredStorageDirectory(Visibility.PRIVATE)
                else ->
                    storageLocationFileManager.getStorageDirectory(storageLocation, Visibility.PRIVATE)
            }
            // A null directory or a null listing skips the pass silently; only entries directly
            // inside the directory are handed to deleteFilesInDir.
            storageDirectory?.listFiles()?.forEach {
                FileUtil.deleteFilesInDir(it, true, DRMFileFilter())
            }

        } catch (e: ExternalStorageNotSupportedException) {
            Log.error(TAG, "Error while deleting DRM files", e)
        } catch (e: FileNotFoundException) {
            Log.error(TAG, "Error while deleting DRM files", e)
        }
    }

    private fun deletePreWidevineDRMTracks(context: Context) {
        val storageLocationFileManager = StorageLocationFileManager.create(
            context, Environment.DIRECTORY_MUSIC
        )

        // Order matters only for logging: each pass catches its own errors, but any exception
        // other than the two caught types ends sync before the SD card pass.
        deleteDRMFilesInStorage(storageLocationFileManager, StorageLocation.DEVICE)
        deleteDRMFilesInStorage(storageLocationFileManager, StorageLocation.SDCARD)
    }

    fun sync(): Int {
        context?.let {
            Log.info(TAG, "Begin deleting PreWidevine content.")
            deletePreWidevineDRMTracks(it)
        } ?: return 5

        return 0
    }

    private inner class DRMFileFilter : FileFilter {
        override fun accept(file : File) : Boolean {
            // Directories pass regardless of name; files must end in the lowercase .m4a suffix,
            // since endsWith is case-sensitive, so song.m4a passes while SONG.M4A and cover.jpg do
            // not.
            return file.isDirectory || file.path.endsWith(".m4a")
        }
    }
}
