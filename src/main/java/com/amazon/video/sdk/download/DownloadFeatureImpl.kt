/*
 * Keeps two in-memory lists, one of in-progress download operations and one of finished downloaded
 * content, in step with the download manager's current downloads. On construction, and whenever
 * the manager reports a per-download availability or state change, the full download list is
 * re-read and split into downloading and downloaded groups by state. Each list is then diffed by
 * identifier against its group, so only added or removed entries change. After construction,
 * stored group sizes act as a cheap check: a refresh runs only when either size differs from the
 * last refresh.
 */
package com.amazon.video.sdk.download

import android.content.Context
import com.amazon.avod.threading.ScheduledExecutorBuilder
import com.amazon.avod.userdownload.PlaybackDownload
import com.amazon.avod.userdownload.PlaybackDownloadChangeListener
import com.amazon.avod.userdownload.PlaybackDownloadLocationConfig
import com.amazon.avod.userdownload.PlaybackDownloads
import com.amazon.avod.userdownload.UserDownloadState
import com.amazon.avod.userdownload.filter.PlaybackDownloadFilter
import com.amazon.avod.userdownload.internal.PlaybackDownloadManager
import com.amazon.avod.util.DLog
import com.amazon.video.sdk.player.ContentConfigData
import com.amazon.video.sdk.player.VideoType
import com.amazon.video.sdk.stream.AudioStreamMatcher
import com.amazon.video.sdk.stream.TimedTextStreamMatcher
import com.google.common.collect.ImmutableSet

/**
 * Implementation of DownloadFeature interface
 */
class DownloadFeatureImpl (private val config: DownloadFeatureConfig, private val context: Context): DownloadFeature {

    /**
     * Group sizes at the last refresh, compared in checkForDownloadStateUpdates to decide whether
     * the lists must be rebuilt.
     */
    private var downloadActiveCount = 0
    private var downloadCompletedCount = 0

    /**
     * Wrappers for downloads still in progress; allDownloadedContent holds wrappers for completed
     * ones.
     */
    private val allDownloadOperations = mutableListOf<DownloadOperationImpl>()
    private val allDownloadedContent =  mutableListOf<DownloadedContentImpl>()

    private var _minimumDownloadProgressForPlayback = 0.0
    var minimumDownloadProgressForPlayback: Double
        get() = _minimumDownloadProgressForPlayback
        set(value) {
            // Clamped to 0..100, so 150.0 is stored as 100.0 and -5.0 as 0.0; the value is handed
            // to each DownloadOperationImpl when it is created, so a later change does not reach
            // operations that already exist.
            _minimumDownloadProgressForPlayback = value.coerceAtLeast(0.0).coerceAtMost(100.0)
        }

    private val downloadChangeListener = DownloadFeatureImplChangeListener()
    private val centralChangeListener = PlaybackDownloadCentralChangeListener()
    private val downloadManager: PlaybackDownloadManager = PlaybackDownloads.getInstance().downloadManager
    private val downloadLocationConfig: PlaybackDownloadLocationConfig = PlaybackDownloads.getInstance().locationConfig
    /**
     * One worker thread, shared by every DownloadOperationImpl this class creates.
     */
    private val downloadExecutorService = ScheduledExecutorBuilder.newBuilderFor(this)
        .withFixedThreadPoolSize(1)
        .build()
    /**
     * States counted as still downloading; getAllDownloads also counts ERROR as downloading when
     * the download is not completed.
     */
    private val INCOMPLETE_DOWNLOAD_STATES = ImmutableSet.of(
        UserDownloadState.QUEUEING, UserDownloadState.QUEUED, UserDownloadState.PAUSED,
        UserDownloadState.WAITING, UserDownloadState.DOWNLOADING
    )

    /**
     * Diff result: toAdd holds PlaybackDownloads that are new, toRemove holds existing wrappers
     * whose identifier no longer appears.
     */
    private class AddRemove<T> (val toAdd: MutableList<PlaybackDownload?>, val toRemove: MutableList<T?>)

    /**
     * Progress and bulk availability callbacks are ignored; only single-download availability and
     * state changes trigger a recount.
     */
    private inner class DownloadFeatureImplChangeListener : PlaybackDownloadChangeListener {
        override fun onDownloadAvailabilityChanged(download: PlaybackDownload) {
            DLog.logf("DWNLD_SDK DownloadFeatureImpl onDownloadAvailabilityChanged %s", download.state)
            checkForDownloadStateUpdates()
        }

        override fun onDownloadProgressChanged(download: PlaybackDownload) {
        }

        override fun onDownloadStateChanged(download: PlaybackDownload) {
            DLog.logf("DWNLD_SDK DownloadFeatureImpl onDownloadStateChanged %s", download.state)
            checkForDownloadStateUpdates()
        }

        override fun onDownloadsAvailabilityChanged(downloads: ImmutableSet<PlaybackDownload>) {
        }
    }

    /**
     * Registers both listeners, then builds the initial lists directly, without the count
     * comparison.
     */
    init {
        downloadManager.addDownloadChangeListener(downloadChangeListener)
        downloadManager.addDownloadChangeListener(centralChangeListener)
        updateAllDownloadedContent(getAllDownloads())
    }

    private fun checkForDownloadStateUpdates() {
        val downloads = getAllDownloads()
        if (downloads.downloadingContent.size != downloadActiveCount || downloads.downloadedContent.size != downloadCompletedCount) {
            DLog.logf("DWNLD_SDK DownloadFeatureImpl onDownloadStateChanged %d %d %d %d",
                downloadActiveCount, downloads.downloadingContent.size, downloadCompletedCount, downloads.downloadedContent.size)

            updateAllDownloadedContent(downloads)
        }
    }

    private inner class DownloadsClassifiedResult {
        val downloadedContent = hashSetOf<PlaybackDownload>()
        val downloadingContent = hashSetOf<PlaybackDownload>()
    }

    private fun getAllDownloads(): DownloadsClassifiedResult {
        val downloadResult = DownloadsClassifiedResult()
        val downloadFeatureFilter = PlaybackDownloadFilter.acceptAll()
        val allDownloads = PlaybackDownloads.getInstance().downloadManager.getDownloads(downloadFeatureFilter)
        allDownloads.forEach {
            // && binds tighter than ||, so this reads: incomplete state, or ERROR and not
            // completed. An ERROR download that is completed goes to the false branch and counts
            // as downloaded; any other non-completed download is left out of both groups.
            when (INCOMPLETE_DOWNLOAD_STATES.contains(it.state) || it.state == UserDownloadState.ERROR && !it.isCompleted) {
                true -> {
                    downloadResult.downloadingContent.add(it)
                }
                false -> {
                    if (it.isCompleted) {
                        downloadResult.downloadedContent.add(it)
                    }
                }
            }
        }
        return downloadResult
    }

    /**
     * Old entries are keyed by identifier and new downloads by asin, so matching depends on the
     * two being equal. With old {A, B} and new {B, C}, C is added and A removed, while B keeps its
     * existing wrapper. Duplicate asins in the new set collapse to the last one seen.
     */
    private fun <T: DownloadIdentifiable> getDownloadUpdateAddRemove(oldContent: List<T>, newContent: HashSet<PlaybackDownload>): AddRemove<T> {
        val existingTable = HashMap<String, T>()
        oldContent.forEach {
            existingTable[it.identifier] = it
        }
        val newTable = HashMap<String, PlaybackDownload>()
        newContent.forEach {
            newTable[it.asin] = it
        }
        val newEntries = newTable.keys
        val existingEntries = existingTable.keys
        val addDownloadEntries = newEntries.subtract(existingEntries)
        val removeDownloadEntries = existingEntries.subtract(newEntries)
        return AddRemove(addDownloadEntries.map {
            newTable[it]
        }.toMutableList(), removeDownloadEntries.map {
            existingTable[it]
        }.toMutableList())
    }

    private fun updateAllDownloadOperationImpl(downloads: DownloadsClassifiedResult) {
        val updates = getDownloadUpdateAddRemove(allDownloadOperations, downloads.downloadingContent)
        updates.toAdd.forEach {
            if (it != null) {

                // The playback request is rebuilt from fields stored on the download itself,
                // always as VOD with no third argument.
                val playbackRequest = ContentConfigData(it.playerSDKPlaybackToken!!, it.asin, null, VideoType.VOD, it.playbackSessionContext)
                val quality = DownloadQuality.mediaQualityToDownloadQuality(it.downloadQuality)
                val audioMatchers = AudioStreamMatcher.fromJSON(it.playerSDKAudioStreamMatchers)
                val subtitleMatchers = TimedTextStreamMatcher.fromJSON(it.playerSDKTimedTextStreamMatchers)

                allDownloadOperations.add(
                    DownloadOperationImpl(
                        playbackRequest,
                        quality,
                        audioMatchers,
                        subtitleMatchers,
                        minimumDownloadProgressForPlayback,
                        it,
                        context,
                        downloadExecutorService,
                        centralChangeListener
                    )
                )
            }
        }
        // Removes the wrappers taken from allDownloadOperations itself, matched by equality.
        allDownloadOperations.removeAll(updates.toRemove.filterNotNull().toMutableList())
    }

    private fun updateAllDownloadedContent(downloads: DownloadsClassifiedResult) {
        // Counts are stored first so the next change check compares against this refresh;
        // completed content is rebuilt before in-progress operations.
        downloadActiveCount = downloads.downloadingContent.size
        downloadCompletedCount = downloads.downloadedContent.size
        updateAllDownloadedContentImpl(downloads)
        updateAllDownloadOperationImpl(downloads)
    }

    private fun updateAllDownloadedContentImpl(downloads: DownloadsClassifiedResult) {
        val updates = getDownloadUpdateAddRemove(allDownloadedContent, downloads.downloadedContent)
        updates.toAdd.forEach {
            // Entries in toAdd come from map lookups of keys known to exist, so they are not null
            // here.
            allDownloadedContent.add(DownloadedContentImpl(it!!, context, centralChangeListener))
        }
        allDownloadedContent.removeAll(updates.toRemove.filterNotNull().toMutableList())
    }
}
