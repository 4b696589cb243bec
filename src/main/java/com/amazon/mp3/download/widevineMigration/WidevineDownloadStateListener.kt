/*
 * Records download status for two redownload groups, tracks and prime playlists, whose ids come
 * from string resources, plus the latest failed item. It exposes both as text. Group updates keep
 * the latest state per group, item updates keep only errors, and progress updates are ignored.
 */
package com.amazon.mp3.download.widevineMigration

import android.content.Context
import com.amazon.mp4.R
import com.amazon.music.downloads.DownloadState
import com.amazon.music.downloads.Group
import com.amazon.music.downloads.Item
import com.amazon.music.downloads.notification.DownloadListener

class WidevineDownloadStateListener(context: Context) : DownloadListener(true) {

    /**
     * Keyed by group id; each update replaces that group's entry, so only its latest state text is
     * kept.
     */
    private val downloadStateMap = mutableMapOf<String, String>()
    /**
     * Updates for any group id outside these two are dropped by onStatusUpdate.
     */
    private val groupIds = arrayOf(
        context.resources.getString(R.string.dmusic_redownload_group_name_tracks),
        context.resources.getString(R.string.dmusic_redownload_group_name_prime_playlists)
    )
    /**
     * Overwritten by each later item error and never cleared by non-error states.
     */
    private var lastItemError: Pair<String, String>? = null

    override fun onStatusUpdate(downloadState: DownloadState?, groupId: String, group: Group?) {
        if (groupId in groupIds) {
            when (downloadState) {
                DownloadState.ERROR -> downloadStateMap[groupId] = "DownloadState = $downloadState, ERROR REASON = ${group?.errorReason}"
                else -> downloadStateMap[groupId] = "DownloadState = $downloadState"
            }
        }
    }

    override fun onStatusUpdate(downloadState: DownloadState, itemId: String, item: Item) {
        when (downloadState) {
            DownloadState.ERROR -> lastItemError = itemId to "DownloadState = $downloadState, ERROR REASON = ${item.errorReason}"
            else -> { }
        }
    }

    override fun onProgressUpdate(itemId: String?, item: Item?, progress: Float) { }

    override fun onProgressUpdate(groupId: String?, group: Group?, progress: Float) { }

    /**
     * Example: one entry "tracks" -> "DownloadState = ERROR, ERROR REASON = x" gives "'tracks:
     * DownloadState = ERROR, ERROR REASON = x'". Entries are joined with ", ", and an empty map
     * gives "".
     */
    val downloadStateString: String get() {
        return downloadStateMap.map { "${ it.key }: ${it.value }" }
            .joinToString { "'$it'" }
    }

    val lastErrorString: String get() {
        val error = lastItemError
        return if (error != null) { "${ error.first }: ${error.second }" } else { "" }
    }
}
