/*
 * Reports whether a numeric content type is one of two podcast codes.
 */
package com.amazon.music.views.library.utils

object MediaUtil {
    fun isPodcastEntity(contentType: Int): Boolean {
        return contentType == 11 ||
               contentType == 12
    }
}
