/*
 * Identifies one coordinator download by item ID, quality string and priority details.
 */
package com.amazon.music.downloads

data class DownloadItemInfo(val id: String, private val quality: String, val priorityInfo: PriorityInfo)
