package com.amazon.music.connect.share

import android.net.Uri

import java.security.SecureRandom

internal object RefMarkerUtils {
    /**
     * Append a ref marker to a url.
     */
    fun appendRefMarker(url: String, refMarker: String?): String {
        // With no ref marker, the url is returned as given, with no ref parameter added.
        if (refMarker == null) return url

        val uri = Uri.parse(url)
        return uri.buildUpon()
            .appendQueryParameter("ref", refMarker)
            .build()
            .toString()
    }

    /**
     * Generate a random ref string with the prefix `dm_sh_`.
     */
    fun generateRefMarker(): String {
        val random = SecureRandom()
        // The range 0..24 is inclusive, so 25 random characters follow the prefix, for 31
        // characters in all.
        return "dm_sh_" + (0..24)
            .map { "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"[random.nextInt(62)] }
            .joinToString("")
    }
}
