/*
 * Tracks one title's download, keyed by the content config's title id, and turns the download
 * manager's PlaybackDownload updates into a DownloadOperationState that callers can observe.
 * Updates reach the inner change listener registered with the central change listener. Progress
 * goes straight into the clamped percentage, file size and progress events. State updates become
 * transitions that innerStateChange applies as executor tasks through one state machine, whose
 * to*State helpers also drive the download manager. Each event kind has a persistent listener set
 * and a one-time set that is emptied after its first dispatch.
 */
package com.amazon.video.sdk.download

import android.content.Context

import com.amazon.avod.media.error.StandardErrorCode
import com.amazon.avod.userdownload.PVDownloadPlayerShim
import com.amazon.avod.userdownload.PlaybackDownload
import com.amazon.avod.userdownload.PlaybackDownloadChangeListener
import com.amazon.avod.userdownload.PlaybackDownloads
import com.amazon.avod.userdownload.UserDownloadState
import com.amazon.avod.userdownload.filter.PlaybackDownloadFilter
import com.amazon.avod.userdownload.internal.PlaybackDownloadManager
import com.amazon.avod.userdownload.reporting.DeletionCause
import com.amazon.avod.userdownload.reporting.MakeActiveCause
import com.amazon.avod.userdownload.reporting.RetryCause
import com.amazon.avod.util.DLog
import com.amazon.video.sdk.player.ContentConfig
import com.amazon.video.sdk.player.error.PlaybackError
import com.amazon.video.sdk.player.error.PlaybackErrorImpl
import com.amazon.video.sdk.stream.AudioStreamMatcher
import com.amazon.video.sdk.stream.TimedTextStreamMatcher
import com.google.common.base.Optional
import com.google.common.collect.ImmutableSet

import java.util.concurrent.ExecutorService

internal class DownloadOperationImpl(
    private val config: ContentConfig,
    private val downloadQuality: DownloadQuality,
    private val audioStreamMatchers: List<AudioStreamMatcher>?,
    private val timedTextStreamMatchers: List<TimedTextStreamMatcher>?,
    private val minimumDownloadProgressForPlayback: Double,
    private val existingPlaybackDownload: PlaybackDownload?,
    private val context: Context,
    private var executor: ExecutorService,
    private val centralChangeListener: PlaybackDownloadCentralChangeListener,
    private val downloadManager: PlaybackDownloadManager = PlaybackDownloads.getInstance().downloadManager
) : DownloadIdentifiable {

    /**
     * The first four entries are requests to start, pause, resume or cancel. The rest are produced
     * by processPlaybackDownloadStateChange from the underlying download's state, except that
     * DELETING and DELETE_REQUESTED are mapped to CancelTrigger rather than to an event.
     */
    private enum class DownloadOperationStateTransition {
        StartTrigger,
        PauseTrigger,
        ResumeTrigger,
        CancelTrigger,

        PlaybackDownloadDownloadingEvent,
        PlaybackDownloadErrorEvent,
        PlaybackDownloadPauseEvent,
        PlaybackDownloadQueuedEvent,
        PlaybackDownloadCompletedEvent,
        PlaybackDownloadDeletedEvent
    }

    /**
     * Progress callbacks only refresh the percentage, while state callbacks refresh the percentage
     * before queuing a transition, so listeners see current progress first. The availability
     * callbacks only log.
     */
    private inner class DownloadOperationImplChangeListener : PlaybackDownloadChangeListener {
        override fun onDownloadAvailabilityChanged(download: PlaybackDownload) {
            DLog.logf("DWNLD_SDK DownloadOperationImplChangeListener onDownloadAvailabilityChanged %s", download)
        }

        override fun onDownloadProgressChanged(download: PlaybackDownload) {
            processPlaybackDownloadPercentageChange(download)
        }

        override fun onDownloadsAvailabilityChanged(downloads: ImmutableSet<PlaybackDownload>) {
            DLog.logf("DWNLD_SDK DownloadOperationImplChangeListener onDownloadsAvailabilityChanged %s", downloads)
        }

        override fun onDownloadStateChanged(download: PlaybackDownload) {
            DLog.logf("DWNLD_SDK DownloadOperationImplChangeListener onDownloadStateChanged %s", download.state)
            processPlaybackDownloadPercentageChange(download)
            processPlaybackDownloadStateChange(download)
        }
    }

    private val downloadChangeListener: PlaybackDownloadChangeListener

    /**
     * Read and written by the transition tasks on the executor. The when in innerStateChange
     * chooses the next step from this value.
     */
    private var currentState: DownloadOperationState = DownloadOperationState.Initialized
    /**
     * Always within 0..100 after clamping, and reset to 0 when the operation moves to Deleting or
     * Deleted.
     */
    private var currentPercentComplete : Double = 0.0
    private var currentFileSize: Long = 0
    private var currentError: PlaybackError? = null
    /**
     * Kept current by setPlaybackDownload on every update. The Paused branches read it instead of
     * the download passed with the transition.
     */
    private var currentPlaybackDownload: PlaybackDownload? = null
    /**
     * Rebuilt by setPlaybackDownload only when a different download arrives, so repeated updates
     * for an equal download reuse the existing filter.
     */
    private lateinit var currentPlaybackDownloadFilter: PlaybackDownloadFilter
    /**
     * Built lazily by getDownloadedContent and then reused for later calls.
     */
    private var currentDownloadedContent: DownloadedContentImpl? = null

    /**
     * Makes the ready-for-playback event fire at most once, until a move to Deleting or Deleted
     * clears it.
     */
    private var isDownloadedContentReadyForPlaybackReported: Boolean = false

    override val identifier: String = config.titleId

    /**
     * Each event type has a pair of sets: the first keeps its listeners, and the second is emptied
     * by onDownloadOperationEvent after one dispatch.
     */
    private val downloadProgressEventListenerSet : MutableSet<DownloadOperationEventListener<DownloadOperationEvent.DownloadProgress>> = mutableSetOf()
    private val downloadProgressOneTimeEventListenerSet :MutableSet<DownloadOperationEventListener<DownloadOperationEvent.DownloadProgress>> = mutableSetOf()
    private val downloadOperationStateChangeEventListenerSet : MutableSet<DownloadOperationEventListener<DownloadOperationEvent.DownloadOperationStateChange>> = mutableSetOf()
    private val downloadOperationStateChangeOneTimeEventListenerSet : MutableSet<DownloadOperationEventListener<DownloadOperationEvent.DownloadOperationStateChange>> = mutableSetOf()
    private val downloadOperationErrorEventListenerSet : MutableSet<DownloadOperationEventListener<DownloadOperationEvent.DownloadOperationError>> = mutableSetOf()
    private val downloadOperationErrorOneTimeEventListenerSet : MutableSet<DownloadOperationEventListener<DownloadOperationEvent.DownloadOperationError>> = mutableSetOf()
    private val downloadedContentReadyForPlaybackEventListenerSet : MutableSet<DownloadOperationEventListener<DownloadOperationEvent.DownloadedContentReadyForPlayback>> = mutableSetOf()
    private val downloadedContentReadyForPlaybackOneTimeEventListenerSet : MutableSet<DownloadOperationEventListener<DownloadOperationEvent.DownloadedContentReadyForPlayback>> = mutableSetOf()
    /**
     * The license refresh, sync and release sets are typed to Any and follow the same persistent
     * and one-time pairing.
     */
    private val downloadOperationRefreshLicenseEventListenerSet : MutableSet<DownloadOperationEventListener<Any>> = mutableSetOf()
    private val downloadOperationRefreshLicenseOneTimeEventListenerSet : MutableSet<DownloadOperationEventListener<Any>> = mutableSetOf()
    private val downloadOperationRefreshLicenseErrorEventListenerSet : MutableSet<DownloadOperationEventListener<Any>> = mutableSetOf()
    private val downloadOperationRefreshLicenseErrorOneTimeEventListenerSet : MutableSet<DownloadOperationEventListener<Any>> = mutableSetOf()
    private val downloadOperationSyncLicenseEventListenerSet : MutableSet<DownloadOperationEventListener<Any>> = mutableSetOf()
    private val downloadOperationSyncLicenseOneTimeEventListenerSet : MutableSet<DownloadOperationEventListener<Any>> = mutableSetOf()
    private val downloadOperationSyncLicenseErrorEventListenerSet : MutableSet<DownloadOperationEventListener<Any>> = mutableSetOf()
    private val downloadOperationSyncLicenseErrorOneTimeEventListenerSet : MutableSet<DownloadOperationEventListener<Any>> = mutableSetOf()
    private val downloadOperationReleaseLicenseEventListenerSet : MutableSet<DownloadOperationEventListener<Any>> = mutableSetOf()
    private val downloadOperationReleaseLicenseOneTimeEventListenerSet : MutableSet<DownloadOperationEventListener<Any>> = mutableSetOf()

    init {
        downloadChangeListener = DownloadOperationImplChangeListener()
        DLog.logf(
            "DWNLD_SDK DownloadOperationImpl ctor %s %s %s %s %s %s",
            config,
            downloadQuality,
            audioStreamMatchers,
            timedTextStreamMatchers,
            minimumDownloadProgressForPlayback,
            existingPlaybackDownload
        )
        /*Use processPlaybackDownload{PercentageChange, StateChange} to init*/
        if (existingPlaybackDownload != null) {
            // Records the download first, so that the state mapping and getDownloadedContent both
            // start from it.
            setPlaybackDownload(existingPlaybackDownload)
            // Only queues a transition on the executor, while the percentage update on the next
            // line runs at once. Progress listeners can therefore hear from an existing download
            // before its state transition is applied.
            processPlaybackDownloadStateChange(existingPlaybackDownload)
            processPlaybackDownloadPercentageChange(existingPlaybackDownload)
        }
        // Registered after the initial processing, so updates from the central listener arrive on
        // top of the state already built from the existing download.
        centralChangeListener.registerListener(config.titleId, downloadChangeListener)
    }

    // Updates the state and notifies the state change listeners
    private fun setCurrentState(value: DownloadOperationState) {
        currentState = value
        // Listeners are called on the thread that changes the state, which is the executor thread
        // when the change comes from a transition.
        onDownloadOperationEvent(
            DownloadOperationEvent.DownloadOperationStateChange(value),
            downloadOperationStateChangeEventListenerSet,
            downloadOperationStateChangeOneTimeEventListenerSet)
    }

    /**
     * Applies a transition as a task on the executor rather than on the caller's thread. The
     * caller returns before the state changes, and the result depends on currentState when the
     * task runs, not when it was queued.
     */
    private fun innerStateChange(
        transition: DownloadOperationStateTransition,
        error: PlaybackError?,
        newPlaybackDownload: PlaybackDownload?
    ) = executor?.execute{
        DLog.logf("DWNLD_SDK innerStateChange %s %s %s", currentState, transition, error)
        var invalid = false
        when (currentState) {
            DownloadOperationState.Initialized ->
                when (transition) {
                    DownloadOperationStateTransition.StartTrigger,
                    DownloadOperationStateTransition.ResumeTrigger -> toPendingStateNewDownload()
                    // Even before any start, a cancel looks up and deletes a download that may
                    // already exist for this title.
                    DownloadOperationStateTransition.CancelTrigger -> toDeletingState()
                    DownloadOperationStateTransition.PlaybackDownloadPauseEvent,
                    DownloadOperationStateTransition.PlaybackDownloadQueuedEvent -> toPauseState(false)
                    // Error events always carry the PlaybackErrorImpl built from the download's
                    // error code, and Downloading and Queued events always carry the download, so
                    // these non-null assertions hold for transitions made by
                    // processPlaybackDownloadStateChange.
                    DownloadOperationStateTransition.PlaybackDownloadErrorEvent -> toErrorState(error!!)
                    DownloadOperationStateTransition.PlaybackDownloadDownloadingEvent -> toDownloadingState(newPlaybackDownload!!, false)
                    DownloadOperationStateTransition.PlaybackDownloadCompletedEvent -> toCompletedState()
                    else -> invalid = true
                }
            DownloadOperationState.Pending ->
                when (transition) {
                    // Pausing a download that is still pending removes it through the deleting
                    // path instead of pausing it.
                    DownloadOperationStateTransition.CancelTrigger,
                    DownloadOperationStateTransition.PauseTrigger -> toDeletingState()
                    // A queued report while pending passes true, so the download is made active
                    // and resumed, not left waiting in the queue.
                    DownloadOperationStateTransition.PlaybackDownloadQueuedEvent -> toDownloadingState(newPlaybackDownload!!, true)
                    DownloadOperationStateTransition.PlaybackDownloadErrorEvent -> toErrorState(error!!)
                    DownloadOperationStateTransition.PlaybackDownloadDownloadingEvent -> toDownloadingState(newPlaybackDownload!!, false)
                    else -> invalid = true
                }
            DownloadOperationState.Downloading ->
                when (transition) {
                    DownloadOperationStateTransition.CancelTrigger -> toDeletingState()
                    DownloadOperationStateTransition.PlaybackDownloadPauseEvent,
                    DownloadOperationStateTransition.PlaybackDownloadQueuedEvent -> toPauseState(false)
                    DownloadOperationStateTransition.PlaybackDownloadErrorEvent -> toErrorState(error!!)
                    DownloadOperationStateTransition.PlaybackDownloadCompletedEvent -> toCompletedState()
                    // Only a caller's pause passes true and pauses the underlying download. A
                    // pause or queue reported by the download just mirrors it.
                    DownloadOperationStateTransition.PauseTrigger -> toPauseState(true)
                    else -> invalid = true
                }
            DownloadOperationState.Paused ->
                when (transition) {
                    DownloadOperationStateTransition.StartTrigger,
                    DownloadOperationStateTransition.ResumeTrigger -> toDownloadingState(currentPlaybackDownload!!, true)
                    DownloadOperationStateTransition.CancelTrigger -> toDeletingState()
                    DownloadOperationStateTransition.PlaybackDownloadErrorEvent -> toErrorState(error!!)
                    DownloadOperationStateTransition.PlaybackDownloadDownloadingEvent -> toDownloadingState(currentPlaybackDownload!!, false)
                    DownloadOperationStateTransition.PlaybackDownloadCompletedEvent -> toCompletedState()
                    else -> invalid = true
                }
            DownloadOperationState.Completed ->
                when (transition) {
                    DownloadOperationStateTransition.StartTrigger,
                    DownloadOperationStateTransition.ResumeTrigger -> toCompletedState()
                    DownloadOperationStateTransition.CancelTrigger -> toDeletingState()
                    else -> invalid = true
                }
            DownloadOperationState.Deleting ->
                when (transition) {
                    // While deleting, only an error or the final deleted report is accepted. A
                    // DELETING report arrives as CancelTrigger and is ignored here.
                    DownloadOperationStateTransition.PlaybackDownloadErrorEvent -> toErrorState(error!!)
                    DownloadOperationStateTransition.PlaybackDownloadDeletedEvent -> toDeletedState()
                    else -> invalid = true
                }
            DownloadOperationState.Error ->
                when (transition) {
                    DownloadOperationStateTransition.StartTrigger,
                    DownloadOperationStateTransition.ResumeTrigger -> toPendingStateNewDownload()
                    DownloadOperationStateTransition.CancelTrigger -> toDeletingState()
                    else -> invalid = true
                }
            // Deleted absorbs every transition and leaves invalid false, so nothing is logged for
            // it.
            DownloadOperationState.Deleted -> { /*Nothing to do*/
            }
            else -> {}
        }
        // Invalid transitions change no state and notify no listener. They are only logged.
        if (invalid) {
            DLog.warnf(
                "DWNLD_SDK DownloadOperationImpl: innerStateChange from %s to %s ignored",
                currentState,
                transition)
        }
    }
    /**
     * If percent complete is >0 and is at or over the minimum download progress required
     * then return true
     * otherwise return false.
     *
     * @param percentCompleted The current download percent complete.
     * @return True if the download is above 0 and at or over the minimumDownloadProgressForPlayback
     */
    private fun isPercentDownloadComplete(percentCompleted: Double): Boolean {
        // With a minimum of 25.0, a value of 25.0 passes and 24.9 fails. With a minimum of 0.0,
        // the value 0.0 still fails because of the second check.
        return percentCompleted >= minimumDownloadProgressForPlayback && percentCompleted > 0
    }

    /**
     * Persistent listeners are called before one-time listeners, and the one-time set is cleared
     * only after all of them have been called.
     */
    private fun <E : DownloadOperationEvent> onDownloadOperationEvent(event:E, eventListenerSet:Set<DownloadOperationEventListener<E>>, eventOneTimeListenerSet:MutableSet<DownloadOperationEventListener<E>>) {
        eventListenerSet.forEach { listener -> listener.on(event)}
        eventOneTimeListenerSet.forEach { listener -> listener.on(event)}
        eventOneTimeListenerSet.clear()
    }

    private fun processPlaybackDownloadPercentageChange(download: PlaybackDownload) {
        setPlaybackDownload(download)
        // Clamps the reported value to 0..100: for example, 104 becomes 100.0 and -3 becomes 0.0.
        currentPercentComplete = minOf(100.0, maxOf(0.0, download.percentage.toDouble()))
        currentFileSize = download.downloadedFileSize;

        // A progress event is sent on every call, including state callbacks where the percentage
        // has not changed.
        onDownloadOperationEvent(DownloadOperationEvent.DownloadProgress(currentPercentComplete),
            downloadProgressEventListenerSet,
            downloadProgressOneTimeEventListenerSet)
        DLog.logf("DWNLD_SDK DownloadOperationImplChangeListener onDownloadProgressChanged %s %s", currentPercentComplete, currentFileSize)

        val downloadedContent = getDownloadedContent()
        // All four checks must hold. getDownloadedContent also returns null below the threshold or
        // when the manager has no download for the title, so the event waits for a later update.
        if (!isDownloadedContentReadyForPlaybackReported &&
            isPercentDownloadComplete(currentPercentComplete) &&
            downloadedContent != null &&
            download.isReadyToWatch) {
            onDownloadOperationEvent(DownloadOperationEvent.DownloadedContentReadyForPlayback(downloadedContent),
                downloadedContentReadyForPlaybackEventListenerSet,
                downloadedContentReadyForPlaybackOneTimeEventListenerSet
            )
            isDownloadedContentReadyForPlaybackReported = true
        }
    }

    /**
     * Records the download right away, then queues exactly one transition for its state. The
     * explicit PAUSED and queue checks come before the set lookups, so a state that is listed
     * explicitly and also belongs to a set takes the explicit branch.
     */
    private fun processPlaybackDownloadStateChange(download: PlaybackDownload) {
        DLog.logf("DWNLD_SDK processPlaybackDownloadStateChange %s", download.state)
        setPlaybackDownload(download)
        if (download.state == UserDownloadState.ERROR) {
            innerStateChange(DownloadOperationStateTransition.PlaybackDownloadErrorEvent,
                PlaybackErrorImpl(download.errorCode.get(), context), download)
        }else if (download.state == UserDownloadState.PAUSED) {
            innerStateChange(DownloadOperationStateTransition.PlaybackDownloadPauseEvent,
                null,
                download)
        } else if (download.state == UserDownloadState.QUEUEING
            || download.state == UserDownloadState.QUEUED
            || download.state == UserDownloadState.WAITING) {
            innerStateChange(DownloadOperationStateTransition.PlaybackDownloadQueuedEvent,
                null, download)
        } else if (UserDownloadState.WORK_NEEDED_STATES.contains(download.state)) {
            innerStateChange(DownloadOperationStateTransition.PlaybackDownloadDownloadingEvent,
                null, download)
        } else if (UserDownloadState.COMPLETE_STATES.contains(download.state)) {
            innerStateChange(DownloadOperationStateTransition.PlaybackDownloadCompletedEvent,
                null, download)
        } else if (download.state == UserDownloadState.DELETING
            || download.state == UserDownloadState.DELETE_REQUESTED) {
            // A deletion already under way is treated as a cancel. toDeletingState then sees the
            // DELETING or DELETE_REQUESTED state and moves to Deleting without asking the manager
            // to delete again.
            innerStateChange(DownloadOperationStateTransition.CancelTrigger,
                null,
                null)
        } else if (download.state == UserDownloadState.DELETED) {
            innerStateChange(DownloadOperationStateTransition.PlaybackDownloadDeletedEvent,
                null,
                null)
        } else {
            // Any state outside the branches above throws on the caller's thread, which is the
            // listener callback or the constructor.
            throw UnsupportedOperationException()
        }
    }

    private fun setPlaybackDownload(newPlaybackDownload: PlaybackDownload) {
        if (!::currentPlaybackDownloadFilter.isInitialized ||
            newPlaybackDownload != currentPlaybackDownload) {
            currentPlaybackDownloadFilter = PlaybackDownloadFilter.matches(newPlaybackDownload)
        }
        currentPlaybackDownload = newPlaybackDownload
    }

    private fun toCompletedState() {
        setCurrentState(DownloadOperationState.Completed)
    }

    /**
     * State listeners are notified while the old percentage and file size are still stored. Those
     * are reset only after the notification.
     */
    private fun toDeletedState() {
        currentError = null
        setCurrentState(DownloadOperationState.Deleted)
        currentPercentComplete = 0.0;
        currentFileSize = 0;
        isDownloadedContentReadyForPlaybackReported = false;
    }

    /**
     * Uses the known download, or else looks one up for the title with a filter that accepts
     * everything. With no download it goes straight to Deleted.
     */
    private fun toDeletingState() {
        var activePlaybackDownload = currentPlaybackDownload
        if (activePlaybackDownload == null) {
            activePlaybackDownload =
                downloadManager.getDownloadForAsin(config.titleId, PlaybackDownloadFilter.acceptAll()).orNull()
        }

        /*PD needs to handle deletion here for us.
        * 1. If we already have a playback download.
        *    Map state and use dM to delete.
        * 2. If we don't have pd.
        *    call getDownload. If we have a pd then map and do 1. Otherwise go to deleted
        */
        if (activePlaybackDownload != null) {
            when (activePlaybackDownload.state) {
                // The deletion is already in progress, so no second delete request is sent. The
                // later DELETED report completes the move.
                UserDownloadState.DELETE_REQUESTED, UserDownloadState.DELETING -> setCurrentState(DownloadOperationState.Deleting)
                UserDownloadState.DELETED -> setCurrentState(DownloadOperationState.Deleted)
                else -> {
                    setCurrentState(DownloadOperationState.Deleting)
                    downloadManager.delete(activePlaybackDownload, DeletionCause.PLAYER_SDK_DELETE)
                }
            }

        } else{
            setCurrentState(DownloadOperationState.Deleted)
        }

        // The reset runs after the state listeners are notified, and it re-arms the
        // ready-for-playback event for any later download.
        currentError = null
        currentPercentComplete = 0.0;
        currentFileSize = 0;
        isDownloadedContentReadyForPlaybackReported = false;
    }

    /**
     * When modifyUnderlyingState is true and the download is queued, waiting, downloading or
     * paused, it is made active and resumed before the state is reported. Other states, such as
     * complete ones, are left untouched. For the cast to succeed, the download must be a
     * PVDownloadPlayerShim.
     */
    private fun toDownloadingState(newPlaybackDownload: PlaybackDownload, modifyUnderlyingState: Boolean) {
        if (modifyUnderlyingState) {
            when (newPlaybackDownload.state) {
                UserDownloadState.QUEUEING,
                UserDownloadState.QUEUED,
                UserDownloadState.WAITING,
                UserDownloadState.DOWNLOADING,
                UserDownloadState.PAUSED -> {
                    downloadManager.makeActiveSDK(newPlaybackDownload as PVDownloadPlayerShim, MakeActiveCause.PLAYER_SDK_MAKE_ACTIVE)
                    downloadManager.resumeSDK(newPlaybackDownload)
                }
                else -> {}
            }
        }
        setCurrentState(DownloadOperationState.Downloading)
    }

    /**
     * The Error state is announced to state listeners before the error event is sent, and getting
     * there clears nothing else.
     */
    private fun toErrorState(error: PlaybackError) {
        currentError = error
        setCurrentState(DownloadOperationState.Error)

        onDownloadOperationEvent(DownloadOperationEvent.DownloadOperationError(error),
            downloadOperationErrorEventListenerSet,
            downloadOperationErrorOneTimeEventListenerSet
        )
    }
    /**
     * Only a DOWNLOADING download is actually paused in the manager. In every case the operation
     * itself reports Paused.
     */
    private fun toPauseState(modifyUnderlyingState: Boolean) {
        if (modifyUnderlyingState) {
            when (currentPlaybackDownload?.state) {
                UserDownloadState.DOWNLOADING -> downloadManager.pauseSDK(currentPlaybackDownload!!)
                // NOOP if PAUSED
                UserDownloadState.PAUSED -> {}
                else -> {
                    DLog.logf("DWNLD_SDK DownloadOperationImpl: toPauseState Ignored because we are in state %s", currentPlaybackDownload?.state)
                }
            }
        }
        setCurrentState((DownloadOperationState.Paused))
    }

    /**
     * Reuses any download that already exists for the title before enqueuing a new one.
     */
    private fun toPendingStateNewDownload() {
        val activePlaybackDownload: Optional<PlaybackDownload> =
            downloadManager.getDownloadForAsin(config.titleId, PlaybackDownloadFilter.acceptAll())
        if (activePlaybackDownload.isPresent && activePlaybackDownload.orNull() != null) {
            DLog.logf("DWNLD_SDK DownloadOperationImpl found existing download with state %s", activePlaybackDownload.get().state)
            setPlaybackDownload(activePlaybackDownload.get())
            if (currentPlaybackDownload?.state == UserDownloadState.ERROR) {
                DLog.logf("DWNLD_SDK DownloadOperationImpl retrying existing download")
                // A download in error is retried instead of being enqueued again. On a successful
                // retry the state is left as it is, and later change callbacks drive the next
                // transition.
                val retryOptional =
                    downloadManager.retry(currentPlaybackDownload!!, RetryCause.PLAYBACK_SDK_RETRY_INTERNAL)
                if (!retryOptional.isPresent) {
                    toErrorState(
                        PlaybackErrorImpl(StandardErrorCode.DOWNLOAD_UNKNOWN_ERROR, context)
                    )
                }
            } else {
                // The state change is queued as a separate executor task. It is judged against
                // whatever state is current when that task runs, which may be the Downloading
                // state set on the next lines.
                processPlaybackDownloadStateChange(activePlaybackDownload.get())
                processPlaybackDownloadPercentageChange(activePlaybackDownload.get())
                // The current download is made active and resumed as needed, and the operation
                // reports Downloading straight away, whatever state the existing download
                // reported.
                toDownloadingState(currentPlaybackDownload!!, true)
            }
        } else {
            DLog.logf("DWNLD_SDK DownloadOperationImpl enqueuing new download")
            val optional =
                DownloadEnqueueUserDownload.enqueueDownloadOrError(
                    config,
                    downloadQuality,
                    context,
                    audioStreamMatchers,
                    timedTextStreamMatchers,
                    downloadManager
                )
            // The enqueue result carries either an error or a download. The non-null assertion
            // below relies on the download being set whenever the error is null.
            if (optional.error != null) {
                toErrorState(optional.error!!)
            } else {
                // Pending is announced before the new download is recorded, so a state listener
                // that queries in that moment sees the previous download.
                setCurrentState(DownloadOperationState.Pending)
                setPlaybackDownload(optional.download!!)
            }
        }
    }

    fun getDownloadedContent(): DownloadedContent? {
        // Below the threshold the result is always null, even if content was built earlier.
        if (isPercentDownloadComplete(currentPercentComplete)) {
            // The lookup is tried again on each call until it finds a download. After that, the
            // same instance is returned.
            if (currentDownloadedContent == null) {
                val activePlaybackDownload: PlaybackDownload? =
                    downloadManager.getDownloadForAsin(config.titleId, PlaybackDownloadFilter.acceptAll()).orNull()
                if (activePlaybackDownload != null) {
                    currentDownloadedContent = DownloadedContentImpl(
                        activePlaybackDownload,
                        context,
                        centralChangeListener,
                        downloadManager
                    )
                }
            }
        } else {
            return null
        }
        return currentDownloadedContent
    }

    /**
     * Returns the clamped value from the latest update, or 0.0 after a move to Deleting or
     * Deleted.
     */
    fun getPercentComplete(): Double {
        return currentPercentComplete
    }
}
