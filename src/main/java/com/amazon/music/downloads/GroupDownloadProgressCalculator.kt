/*
 * Averages download percentage across a group, ignoring canceled items. An empty or all-canceled
 * group gives 0. Downloaded items count as 100 and all others use their own percentage, so items
 * at 100, 50 and 0 give 50.
 */
package com.amazon.music.downloads

object GroupDownloadProgressCalculator {

    @JvmStatic
    fun calculate(items: Collection<Item>): Float {
        // filter out canceled items
        val filteredItems = items.filter { item ->
            item.downloadState != DownloadState.CANCELED
        }

        if (filteredItems.isEmpty()) {
            return 0F
        }

        val averagePercentage = filteredItems
            .asSequence()
            .map { item ->
                when (item.downloadState) {
                    DownloadState.DOWNLOADING -> item.percentageDownloaded
                    DownloadState.DOWNLOADED -> 100F
                    else -> item.percentageDownloaded
                }
            }
            .average()

        return averagePercentage.toFloat()
    }

}
