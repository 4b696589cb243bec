package com.amazon.mp3.auto

import android.content.Context
import android.net.Uri
import com.amazon.mp3.util.Log

/**
 * Small checks the car and voice browsers share before offering a collection.
 */
object AutoHelper {

    private val TAG = AutoHelper::class.java.simpleName

    /**
     * True when the collection at [uri] holds at least one track. A null uri, a failed query or
     * an empty result all count as no music.
     */
    @JvmStatic
    fun hasMusic(context: Context, uri: Uri?): Boolean {
        if (uri == null) {
            return false
        }
        return try {
            // Only _id is asked for since just the row count is read; use closes the cursor, and a
            // null cursor counts as no music.
            context.contentResolver.query(uri, arrayOf("_id"), null, null, null)?.use { it.count > 0 } ?: false
        } catch (e: Exception) {
            Log.error(TAG, "Unable to check for music at $uri", e)
            false
        }
    }
}
