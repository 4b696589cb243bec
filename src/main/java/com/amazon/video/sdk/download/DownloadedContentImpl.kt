/*
 * Wraps one PlaybackDownload as DownloadedContent and turns that download's state changes into
 * DownloadedContentEvents for registered listeners. At construction it stores the download and
 * registers an inner listener with the central change listener under the download's asin. When a
 * state change arrives, the listener swaps in the updated download, maps its state to a
 * DownloadedContentState and notifies the state-change listeners. For the Error state it also
 * notifies the error listeners with a PlaybackError built from the download's error code. Both the
 * identifier and the error property are read from whichever download was stored last.
 */
package com.amazon.video.sdk.download

import android.content.Context
import com.amazon.avod.media.error.MediaErrorCode
import com.amazon.avod.userdownload.PlaybackDownload
import com.amazon.avod.userdownload.PlaybackDownloadChangeListener
import com.amazon.avod.userdownload.PlaybackDownloads
import com.amazon.avod.userdownload.filter.PlaybackDownloadFilter
import com.amazon.avod.userdownload.internal.PlaybackDownloadManager
import com.amazon.avod.util.DLog
import com.amazon.video.sdk.player.error.PlaybackError
import com.amazon.video.sdk.player.error.PlaybackErrorImpl
import com.google.common.collect.ImmutableSet

/**
 * A DownloadedContentImpl represents downloaded content backed by the current [PlaybackDownload].
 * It listens for changes to that download and dispatches [DownloadedContentEvent]s.
 *
 */
internal class DownloadedContentImpl(
    /**
     * Maps to a single instance of a [PlaybackDownload].
     * @see [PlaybackDownload.getAsin]
     * @see [PlaybackDownload.getState]
     * @see [PlaybackDownload.getErrorCode]
     */
    private val existingPlaybackDownload: PlaybackDownload,
    private val context: Context,
    /** The central change listener for all [PlaybackDownloadChangeListener]s. */
    private val centralChangeListener: PlaybackDownloadCentralChangeListener,
    /** The Rothko PlaybackDownloadManager which supports changes to PlaybackDownload.  */
    private val playbackDownloadManager: PlaybackDownloadManager = PlaybackDownloads.getInstance().downloadManager
) : DownloadIdentifiable, DownloadedContent {

    /**
     * Rebuilt by setPlaybackDownload whenever the stored download changes; it is null only until
     * the init block first runs.
     */
    private var currentPlaybackDownloadFilter: PlaybackDownloadFilter? = null
    /**
     * Starts as the constructor's download and is replaced by each state-change callback, so later
     * reads see the latest copy.
     */
    private var currentPlaybackDownload = this.existingPlaybackDownload


    /**
     * Computed on each read from the stored download's error code, so it turns null again if a
     * later download carries no code.
     */
    val error: PlaybackError?
        get() = userDownloadToError(currentPlaybackDownload)

    /**
     * Listener registered with the central change listener; dispatches
     * [DownloadedContentEvent]s for this content.
     */
    private val downloadChangeListener =
        DownloadedContentImplChangeListener()
    private val downloadLicenseRefreshEventListenerSet = mutableSetOf<DownloadedContentEventListener<Any>>()
    private val downloadLicenseRefreshOneTimeEventListenerSet = mutableSetOf<DownloadedContentEventListener<Any>>()
    private val downloadLicenseRefreshErrorEventListenerSet = mutableSetOf<DownloadedContentEventListener<Any>>()
    private val downloadLicenseRefreshErrorOneTimeEventListenerSet = mutableSetOf<DownloadedContentEventListener<Any>>()
    private val downloadLicenseSyncEventListenerSet = mutableSetOf<DownloadedContentEventListener<Any>>()
    private val downloadLicenseSyncOneTimeEventListenerSet = mutableSetOf<DownloadedContentEventListener<Any>>()
    private val downloadLicenseSyncErrorEventListenerSet = mutableSetOf<DownloadedContentEventListener<Any>>()
    private val downloadLicenseSyncErrorOneTimeEventListenerSet = mutableSetOf<DownloadedContentEventListener<Any>>()
    private val downloadLicenseReleaseEventListenerSet = mutableSetOf<DownloadedContentEventListener<Any>>()
    private val downloadLicenseReleaseOneTimeEventListenerSet = mutableSetOf<DownloadedContentEventListener<Any>>()
    /**
     * Persistent state-change listeners; the matching one-time set below is emptied after each
     * dispatch.
     */
    private val downloadStateChangeEventListenerSet =
        mutableSetOf<DownloadedContentEventListener<DownloadedContentEvent.DownloadedContentStateChange>>()
    private val downloadStateChangeOneTimeEventListenerSet =
        mutableSetOf<DownloadedContentEventListener<DownloadedContentEvent.DownloadedContentStateChange>>()
    private val downloadedContentErrorEventListenerSet =
        mutableSetOf<DownloadedContentEventListener<DownloadedContentEvent.DownloadedContentError>>()
    private val downloadedContentErrorOneTimeEventListenerSet =
        mutableSetOf<DownloadedContentEventListener<DownloadedContentEvent.DownloadedContentError>>()

    /**
     * This block runs after the listener object and all listener sets above are initialized, so a
     * callback that arrives as soon as registration happens finds them ready.
     */
    init {
        setPlaybackDownload(this.existingPlaybackDownload)
        val asin = this.existingPlaybackDownload.asin
        centralChangeListener.registerListener(asin, downloadChangeListener)
    }

    /**
     * Calls every persistent listener, then every one-time listener, then empties the one-time
     * set, so a one-time listener hears exactly one event after it is added. Events go only to the
     * sets passed in, which keeps state and error listeners apart.
     */
    private fun <E : DownloadedContentEvent> onDownloadedContentEvent(
        event: E,
        eventListenerSet: MutableSet<DownloadedContentEventListener<E>>,
        eventOneTimeListenerSet: MutableSet<DownloadedContentEventListener<E>>
    ) {
        DLog.logf("DWNLD_SDK DownloadedContentImpl onDownloadedContentEvent %s", event)
        eventListenerSet.forEach {
            it.on(event)
        }

        eventOneTimeListenerSet.forEach {
            it.on(event)
        }

        eventOneTimeListenerSet.clear()
    }

    /**
     * Set the current playback download.
     */
    private fun setPlaybackDownload(newPlaybackDownload: PlaybackDownload) {
        // The filter is built on the first call and again only when the new download is not equal
        // to the stored one; an equal download keeps the old filter but still replaces the stored
        // reference below.
        if (currentPlaybackDownloadFilter == null || newPlaybackDownload != currentPlaybackDownload) {
            // equals comparison force update of PlaybackDownloadFilter
            currentPlaybackDownloadFilter = PlaybackDownloadFilter.matches(newPlaybackDownload)
        }
        this.currentPlaybackDownload = newPlaybackDownload
    }

    override val identifier: String
        get() = currentPlaybackDownload.asin

    /**
     * Returns null when the download has no error code; otherwise wraps the code with the context
     * into a PlaybackErrorImpl.
     */
    private fun userDownloadToError(userDownload: PlaybackDownload): PlaybackError? {
        val errorCode = userDownload.errorCode.orNull()
        return if (errorCode == null) {
            null
        } else {
            // The cast throws ClassCastException if the stored code is not a MediaErrorCode.
            val _errorCode = errorCode as MediaErrorCode
            PlaybackErrorImpl(_errorCode, context)
        }
    }

    /**
     * DownloadedContent change listener.  This observer pattern interface will listen to a coarse
     * order of changes to [PlaybackDownload]s.
     *
     */
    private inner class DownloadedContentImplChangeListener : PlaybackDownloadChangeListener {

        /**
         * Callback for when the download availability state changes.
         * @param download Updated download instance
         */
        override fun onDownloadAvailabilityChanged(download: PlaybackDownload) {
            // Availability changes are only logged; they update neither the stored download nor
            // any listener.
            DLog.logf(
                "DWNLD_SDK DownloadedContentImplChangeListener onDownloadAvailabilityChanged %s",
                download
            )
        }


        /**
         * Callback for when the download's progress changes.
         * @param download Updated download instance
         */
        override fun onDownloadProgressChanged(download: PlaybackDownload) {
            // no-op
        }

        /**
         * Callback for when the download's state changes.
         * @param download Updated download instance.
         */
        override fun onDownloadStateChanged(download: PlaybackDownload) {
            DLog.logf(
                "DWNLD_SDK DownloadedContentImplChangeListener onDownloadStateChanged %s %s",
                download.state,
                this
            )
            // Stored first so that the error getter below reads this download's error code rather
            // than the previous one's.
            setPlaybackDownload(download)
            // Throws UnsupportedOperationException for a state that fromPlaybackDownloadState does
            // not map, before any listener is told.
            val state = DownloadedContentState.fromPlaybackDownloadState(download.state)

            // State-change listeners always hear the new state before any error listener is
            // called.
            onDownloadedContentEvent(
                DownloadedContentEvent.DownloadedContentStateChange(state),
                downloadStateChangeEventListenerSet,
                downloadStateChangeOneTimeEventListenerSet
            )

            when (state) {
                DownloadedContentState.Error -> {
                    val error = error
                    // A download in the Error state with no error code sends no error event; only
                    // the warning below is logged.
                    if (error != null) {
                        onDownloadedContentEvent(
                            DownloadedContentEvent.DownloadedContentError(error),
                            downloadedContentErrorEventListenerSet,
                            downloadedContentErrorOneTimeEventListenerSet
                        )
                    } else {
                        DLog.warnf(
                            "DownloadedContentImpl switched to error state without setting error property: %s",
                            download.errorCode
                        )
                    }
                }
                else -> {

                }
            }
        }

        /**
         * Callback for when the download availability changes in bulk.
         *
         * @param downloads
         */
        override fun onDownloadsAvailabilityChanged(downloads: ImmutableSet<PlaybackDownload>) {
            // Bulk availability changes are likewise only logged.
            DLog.logf(
                "DWNLD_SDK DownloadedContentImplChangeListener onDownloadsAvailabilityChanged %s",
                downloads
            )
        }
    }
}
