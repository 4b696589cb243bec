package com.amazon.music.media.auto.util

import android.content.Context

/**
 * A helper util in charge of storing and getting uri.
 */
object ImageUriStorageUtil {
    /**
     * Inset uri of artists, albums, genres, etc.
     */
    fun insertUri(context: Context, key: String, uri: String) {
        // Uses one private preferences file for all keys, so a key written again replaces the
        // earlier uri; apply writes in the background.
        context.getSharedPreferences("com.amazon.mp3.automotiveOS.uri", Context.MODE_PRIVATE)
            .edit()
            .putString(key, uri)
            .apply()
    }

    /**
     * Get uri of artists, albums, genres, etc.
     */
    fun queryUri(context: Context, key: String): String? {
        // Returns null when no uri has been stored for the key.
        return context.getSharedPreferences("com.amazon.mp3.automotiveOS.uri", Context.MODE_PRIVATE)
            .getString(key, null)
    }
}
