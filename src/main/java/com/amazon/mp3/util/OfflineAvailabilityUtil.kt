/*
 * Classifies catalog content by its numeric download state, read from the three content types that
 * carry one; each public check compares that state against fixed values.
 */
package com.amazon.mp3.util

import com.amazon.mp3.library.item.CatalogContent
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.prime.browse.metadata.PrimeAlbum
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import kotlin.jvm.JvmStatic

object OfflineAvailabilityUtil {

    /**
     * Any other content type yields null, so every check below returns false for it.
     */
    private fun getDownloadState(catalogContent: CatalogContent): Int? =
        when (catalogContent) {
            is MusicTrack -> catalogContent.downloadState
            is PrimeTrack -> catalogContent.downloadState
            is PrimeAlbum -> catalogContent.downloadState
            else -> null
        }

    @JvmStatic
    fun isAssetDownloadInProgess(content: CatalogContent): Boolean {
        // Download state values that count as a download still in progress
        return when (getDownloadState(content)) {
            // The listed values may appear in any order; any state outside this set, including
            // null, is not in progress.
            1,
            -2,
            4,
            3,
            2 -> true
            else -> false
        }
    }

    @JvmStatic
    fun isCorruptedAsset(content: CatalogContent): Boolean = getDownloadState(content) == 7

    @JvmStatic
    fun isPreWidevineAsset(content: CatalogContent): Boolean = getDownloadState(content) == 6
}
