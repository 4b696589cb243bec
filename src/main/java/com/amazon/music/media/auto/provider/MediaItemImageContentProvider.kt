/*
 * Serves cached image files to content-provider clients, but only for URIs under one fixed
 * authority whose resolved path falls inside the app's cache directory. openFile rejects a missing
 * context or a foreign authority, resolves the URI path to its canonical form, then asks queryFile
 * whether the file exists under the cache directory before opening it. The query, insert, delete,
 * update and getType overrides all return null or zero.
 */
package com.amazon.music.media.auto.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.annotation.VisibleForTesting
import com.amazon.music.media.auto.util.AutoLog
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

class MediaItemImageContentProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        return false
    }

    /**
     * Opens the image file associated with given content provider uri,
     * provided it lies inside the app's cache directory.
     */
    @Throws(FileNotFoundException::class)
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        var pfd: ParcelFileDescriptor? = null
        val context = context
        if (context == null) {
            return null
        }
        if (uri.authority != "com.amazon.mp3.media.automotive.provider") {
            AutoLog.error(TAG, "Cannot open file not created by media browser authority")
            return null
        }
        // Canonicalizing resolves ".." segments and symlinks, so the prefix check in queryFile
        // compares real locations. For example, ".../cache/../files/x.png" becomes
        // ".../files/x.png" and fails the check.
        val file = File(uri.path).canonicalFile
        AutoLog.debug(TAG, "openFile uri " + uri + " mode " + mode)
        if (queryFile(file, context)) {
            // Opens the file read-only whatever mode the caller asked for.
            pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        } else {
            AutoLog.error(TAG, "Could find image file corresponding to local URI $uri")
        }
        // Stays null when the file is missing or outside the cache directory, so the caller gets
        // no descriptor rather than an exception.
        return pfd
    }

    /**
     * @see android.content.ContentProvider.query
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        return null
    }

    @VisibleForTesting
    companion object {
        private val TAG = MediaItemImageContentProvider::class.java.simpleName
        /**
         * Compares canonical paths on both sides and returns false for files that don't exist;
         * resolving the cache path can throw IOException.
         */
        @Throws(IOException::class)
        fun queryFile(file: File, context: Context): Boolean {
            val cacheDirectory: String = context.cacheDir.canonicalPath
            return file.exists() &&
                    (file.canonicalPath.startsWith(cacheDirectory))
        }
    }

    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(uri: Uri, contentValues: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }
}
