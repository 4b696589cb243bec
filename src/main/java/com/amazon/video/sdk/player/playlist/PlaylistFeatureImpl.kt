/*
 * Keeps an ordered list of ContentConfig items in step with PlayerImpl, tracking the current item
 * and its index, telling listeners about playlist, current-item and error events, and getting the
 * next item's presentation ready ahead of time. Control comes in through play, clear, onPrepared
 * and onTerminate, all guarded by playlistMutex. updateCurrentContent hands the item after the
 * current one to a CachedPresentationTracker. The tracker waits a set delay on a single-thread
 * executor, then asks the PresentationCache to prepare that item, and keeps the result until it is
 * cleared or handed to a sticky listener. Each tracker has its own lock and removes its own entry
 * from the shared map when it is cleared.
 */
package com.amazon.video.sdk.player.playlist

import com.amazon.avod.events.proxy.EventListenerProxy
import com.amazon.avod.events.proxy.RetroactiveEventListenerProxyFactory
import com.amazon.avod.media.TimeSpan
import com.amazon.avod.media.error.MediaErrorCode
import com.amazon.avod.media.framework.config.MediaConfigBase
import com.amazon.avod.media.framework.config.TimeConfigurationValue
import com.amazon.avod.media.playback.PlaybackDataSource
import com.amazon.avod.media.playback.VideoPresentation
import com.amazon.avod.media.playback.VideoPresentationEventListener
import com.amazon.avod.media.playback.VideoRenderingSettings
import com.amazon.avod.media.playback.VideoSpecification
import com.amazon.avod.media.playback.internal.listener.VideoPresentationEventListenerSet
import com.amazon.avod.perf.Profiler
import com.amazon.avod.playbackclient.presentation.PresentationCache
import com.amazon.avod.threading.ScheduledExecutorBuilder
import com.amazon.avod.userdownload.PVDownloadManagerPlayerShim
import com.amazon.avod.userdownload.PVDownloadPlayerShim
import com.amazon.avod.userdownload.PVDownloadsPlayerShim
import com.amazon.avod.util.SDKPlayerLogger
import com.amazon.video.sdk.PlayerSdkConfig
import com.amazon.video.sdk.content.LocalContentManager
import com.amazon.video.sdk.player.AbstractVideoPresentationEventListener
import com.amazon.video.sdk.player.ContentConfig
import com.amazon.video.sdk.player.PlayerConfig
import com.amazon.video.sdk.player.PlayerImpl
import com.amazon.video.sdk.player.RenderingConfig
import com.amazon.video.sdk.player.error.PlaybackError
import com.amazon.video.sdk.player.error.PlaybackErrorImpl
import com.amazon.video.sdk.player.playlist.PlaylistEvent.CurrentItemChange
import com.amazon.video.sdk.player.playlist.PlaylistEvent.PlaylistChange
import com.amazon.video.sdk.player.playlist.PlaylistEvent.PlaylistError
import com.amazon.video.sdk.player.util.VideoSpecUtil
import com.amazon.video.sdk.stream.util.MultiTrackAudioUtils
import com.google.common.collect.Maps
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * The defaults give a one-thread executor for caching and the shared download shim. errorFromCode
 * wraps a MediaErrorCode in a PlaybackErrorImpl built with the config's context.
 */
internal class PlaylistFeatureImpl(
    private val sdkConfig: PlayerSdkConfig,
    private val config: PlayerConfig,
    private val localContentManager: LocalContentManager,
    private val presentationCache: PresentationCache,
    private val player: PlayerImpl,
    private val presentationCacheExecutor: ScheduledExecutorService = ScheduledExecutorBuilder.newBuilderFor("PlaylistPresentationCaching")
        .withFixedThreadPoolSize(1).withProfilerTraceLevel(Profiler.TraceLevel.INFO).build(),
    private val downloadManager: PVDownloadManagerPlayerShim = PVDownloadsPlayerShim.getInstance().playerDownloadManagerProxy,
    private val videoSpecUtil: VideoSpecUtil = VideoSpecUtil(),
    private val mtaUtils: MultiTrackAudioUtils = MultiTrackAudioUtils(),
    private val presentationCacheDeferralTime: TimeSpan = presentationCacheDeferralTimeConfig.value,
    private val errorFromCode: (MediaErrorCode) -> PlaybackError = { PlaybackErrorImpl(it, config.context) }
) : PlaylistFeature {

    companion object : MediaConfigBase() {

        /**
         * Sets the wait before the next item is prepared, 60 seconds unless configured. The value
         * is read once, when the constructor's default argument is evaluated.
         */
        private val presentationCacheDeferralTimeConfig: TimeConfigurationValue = newTimeConfigurationValue(
            "rothko_playlistPresentationCacheDeferralSeconds",
            TimeSpan.fromSeconds(60.0),
            TimeUnit.SECONDS
        )
    }

    // currentItem and currentItemIndex are set together by updateCurrentContent and cleared
    // together by clear, so both are null or both are set.
    private var currentItem : ContentConfig? = null
    var currentItemIndex: Int? = null
        private set
    // Each event type has a persistent set and a one-time set. LinkedHashSet keeps registration
    // order and ignores a listener that is added twice.
    private val playlistChangeEventListenerSet: MutableSet<PlaylistEventListener<PlaylistChange>> = LinkedHashSet()
    private val playlistChangeOneTimeEventListenerSet: MutableSet<PlaylistEventListener<PlaylistChange>> = LinkedHashSet()

    private val currentItemChangeEventListenerSet: MutableSet<PlaylistEventListener<CurrentItemChange>> = LinkedHashSet()
    private val currentItemChangeOneTimeEventListenerSet: MutableSet<PlaylistEventListener<CurrentItemChange>> = LinkedHashSet()

    private val playlistErrorEventListenerSet: MutableSet<PlaylistEventListener<PlaylistError>> = LinkedHashSet()
    private val playlistErrorOneTimeEventListenerSet: MutableSet<PlaylistEventListener<PlaylistError>> = LinkedHashSet()

    // Keyed by ContentConfig equality, so there is at most one tracker per item. Trackers remove
    // their own entry from inside clear, and clear can also run from presentation callbacks.
    private val cachedPresentationToTrackerMap: ConcurrentMap<ContentConfig, CachedPresentationTracker> = Maps.newConcurrentMap<ContentConfig, CachedPresentationTracker>()

    private val playlistItems: MutableList<ContentConfig> = ArrayList<ContentConfig>()

    // When the config has no features or no playlist section, autoPlay defaults to true.
    var autoPlay = config.features?.playlist?.autoPlay ?: true
        private set

    val playlist: Playlist = PlaylistImpl(playlistItems)

    private val playlistMutex : Any = Any()

    // A tracker already mapped to the same content is cleared before it is replaced, so its
    // pending preparation is cancelled and any cached presentation is released.
    private fun cachePresentation(content: ContentConfig, delay: TimeSpan) {
        cachedPresentationToTrackerMap[content]?.clear(false)
        val cachedPresentationTracker = CachedPresentationTracker(content)
        // The old tracker must be cleared before the new one is stored. Its clear removes the
        // entry by key, so clearing it after the put would drop the new tracker from the map.
        cachedPresentationToTrackerMap.put(content, cachedPresentationTracker)
        cachedPresentationTracker.cachePresentation(delay)
    }

    // previousItem is captured before the overwrite so the event carries both the old and the new
    // item. For example, index 2 in a four-item list caches item 3. Index 3 finds nothing at 4 and
    // caches nothing.
    private fun updateCurrentContent(index: Int, content: ContentConfig) {
        val previousItem = currentItem
        currentItem = content
        currentItemIndex = index

        // Inform event listeners
        onPlaylistEvent(CurrentItemChange(currentItemIndex, content, previousItem),
            currentItemChangeEventListenerSet, currentItemChangeOneTimeEventListenerSet)

        //Cache the presentation of the next item in the playlist
        playlistItems.getOrNull(index + 1)?.apply {
            cachePresentation(this, presentationCacheDeferralTime)
        }
    }

    // An empty playlist returns at once and sends no events. The player is unloaded only when the
    // content it is playing belongs to this playlist.
    fun clear() {
        SDKPlayerLogger.log("PlaylistFeature.clear()")

        synchronized(playlistMutex) {
            if (playlistItems.isEmpty()) return
            if (playlistItems.contains(player.currentContent)) {
                player.unload()
            }

            val previousCurrentItem = currentItem
            playlistItems.clear()
            currentItem = null
            currentItemIndex = null

            // PlaylistChange always fires first. CurrentItemChange, with a null index and null
            // content, fires only if there was a current item.
            onPlaylistEvent(PlaylistChange(playlist),
                playlistChangeEventListenerSet, playlistChangeOneTimeEventListenerSet)

            previousCurrentItem?.also { previousItem ->
                onPlaylistEvent(CurrentItemChange(null, null, previousItem),
                    currentItemChangeEventListenerSet, currentItemChangeOneTimeEventListenerSet)
            }

            // Each tracker's clear removes its own entry while this loop runs. Guava's concurrent
            // map iterates weakly, so that removal does not break the loop.
            for (presentationTracker in cachedPresentationToTrackerMap.values) {
                presentationTracker.clear(false)
            }
        }
    }

    // Persistent listeners are called before one-time listeners. The one-time set is then emptied,
    // so each of those listeners hears exactly one event.
    fun <E : PlaylistEvent> onPlaylistEvent(
        playlistEvent: E,
        playlistEventListenerSet: MutableSet<PlaylistEventListener<E>>,
        playlistEventOneTimeListenerSet: MutableSet<PlaylistEventListener<E>>
    ) {
        playlistEventListenerSet.forEach {
            it.on(playlistEvent)
        }

        playlistEventOneTimeListenerSet.forEach {
            it.on(playlistEvent)
        }
        playlistEventOneTimeListenerSet.clear()
    }

    // Runs when the player has prepared its content. Live content empties the playlist. The item
    // that is already current changes nothing. Content from outside the playlist replaces the
    // whole list. Otherwise the current index moves to that content, for example [A, B, C] with B
    // prepared gives index 1 and caches C.
    fun onPrepared(videoPresentation: VideoPresentation, videoRenderingSettings: VideoRenderingSettings) {
        synchronized(playlistMutex) {
            player.currentContent?.apply {
                //if the content is a live title
                if (videoType.isLive) {
                    // clear locks playlistMutex again, which is allowed because JVM monitors are
                    // reentrant.
                    clear()
                    return
                }

                //If this is still a current item then we're good to go
                if (this == currentItem) return

                if (this !in playlistItems) {
                    // The content is not part of the playlist so we stop playlist progression and
                    // override the playlist with the content that is currently being prepared

                    // Clear content that may be in the playlist or cached
                    if (playlistItems.isNotEmpty()) {
                        //Item is removed from the playlist, but this will not stop player progression if playing
                        playlistItems.clear()
                    }
                    // Releases every pre-prepared presentation, since none of them belong to the
                    // new one-item playlist.
                    for (presentationTracker in cachedPresentationToTrackerMap.values) {
                        presentationTracker.clear(false)
                    }

                    // Set the content as the first playlist item
                    playlistItems.add(this)
                    onPlaylistEvent(PlaylistChange(playlist),
                        playlistChangeEventListenerSet, playlistChangeOneTimeEventListenerSet)
                }
                // indexOf returns the first match, so when an item appears more than once the
                // earliest position is used. After a replacement the index is 0.
                updateCurrentContent(playlistItems.indexOf(this), this)
            }
        }
    }

    // On an ordinary termination the trackers are left alone, so the next item stays prepared.
    // Passing true makes clear call destroyPresentationAsync with false as its second argument.
    fun onTerminate(isPlayerBeingDestroyed: Boolean) {
        synchronized(playlistMutex) {
            //If we're in the process of shutting down we need to
            //release any cached presentations
            if (isPlayerBeingDestroyed) {
                for (presentationTracker in cachedPresentationToTrackerMap.values) {
                    presentationTracker.clear(isPlayerBeingDestroyed)
                }
            }
        }
    }

    // getOrNull returns null for a negative index or one past the end. That case reports a
    // PlaylistError with null content instead of throwing.
    fun play(itemIndex: Int, renderingConfig: RenderingConfig?) {
        SDKPlayerLogger.log("PlaylistFeature.play(%s)", itemIndex)

        synchronized(playlistMutex) {
            val contentConfig = playlistItems.getOrNull(itemIndex)
            if (contentConfig != null) {
                // Uses the player's own rendering config when none is given. The player is started
                // before updateCurrentContent, so listeners hear about the change after start has
                // been called.
                player.start(contentConfig, renderingConfig ?: player.renderingConfig)
                updateCurrentContent(itemIndex, contentConfig)

            } else {
                onPlaylistEvent(PlaylistError(null, errorFromCode(PlaylistErrorCode.ATTEMPT_TO_PLAY_ITEM_NOT_IN_LIST)),
                    playlistErrorEventListenerSet, playlistErrorOneTimeEventListenerSet)
            }
        }
    }

    // Does nothing when no tracker exists for this content. The call is not under playlistMutex
    // and relies only on the tracker's own lock.
    internal fun registerStickyVideoPresentationEventListener(
        content: ContentConfig,
        listener: VideoPresentationEventListener
    ) {
        cachedPresentationToTrackerMap[content]?.apply {
            registerStickyListener(listener)
        }
    }

    // getNumber returns the numeric code, 6001 to 6004. The enum name serves as both the name and
    // the reportable string.
    enum class PlaylistErrorCode(private val numberCode: Int) : MediaErrorCode {
        ATTEMPT_TO_ADD_LIVE_TITLE(6001),
        ATTEMPT_TO_REMOVE_ITEM_NOT_IN_LIST(6002),
        ATTEMPT_TO_REMOVE_CURRENTLY_PLAYING_ITEM(6003),
        ATTEMPT_TO_PLAY_ITEM_NOT_IN_LIST(6004);

        override fun getName(): String = name
        override fun getNumber() = numberCode
        override fun toReportableString(): String = name
    }

    // Owns one delayed preparation of a single playlist item. It listens for that preparation's
    // result, keeps the prepared presentation, and either releases it through clear or hands it
    // over in registerStickyListener.
    private inner class CachedPresentationTracker(private val content: ContentConfig): VideoPresentationEventListener {

        private val presentationCacheMutex = Any()

        private val listenerSet = VideoPresentationEventListenerSet()
        /**
         * bufferedListener sits in the same listener set as the tracker, so events for this
         * preparation can reach a listener attached to it later.
         */
        private val bufferedListener : VideoPresentationEventListener = RetroactiveEventListenerProxyFactory.createProxy(VideoPresentationEventListener::class.java)
        private var cachedPresentation: VideoPresentation? = null
        private var presentationCacheFuture: ScheduledFuture<*>? = null
        /**
         * The delegate handles onCompletion and onStarted, which the tracker does not act on
         * itself.
         */
        private val delegate: VideoPresentationEventListener = AbstractVideoPresentationEventListener

        /**
         * The audio track ids come from the stream preferences at the moment this runs, not from
         * when playback later starts. Any offline download's storage path is passed along, and
         * null is passed when there is none.
         */
        fun cachePresentation(delay: TimeSpan) {
            synchronized(presentationCacheMutex) {
                val audioTrackIds = mtaUtils.generateAudioTrackIdsFromStreamMatchers(
                    player.streamFeature.audioStreamPreferences
                )
                val defaultAudioTrack = mtaUtils.getInitialAudioTrackId(content, audioTrackIds)
                val specification : VideoSpecification = videoSpecUtil.createVideoSpec(
                    content,
                    null,
                    audioTrackIds,
                    defaultAudioTrack,
                    null,
                    sdkConfig.ePrivacyConsentDataProvider.ePrivacyConsentData
                )
                val videoOptions = videoSpecUtil.createVideoOptions(content)

                val downloadOption = downloadManager.getOfflineDownloadIfPresent(content.titleId, content.sessionContext)

                // Both listeners are added before the task is scheduled, so no event from the
                // preparation can arrive before they are attached.
                listenerSet.addListener(bufferedListener)
                listenerSet.addListener(this)
                // The future is kept so clear can cancel the task while it is still waiting. For
                // example, the 60-second default becomes 60000 ms here.
                presentationCacheFuture = presentationCacheExecutor.schedule(
                    {
                        presentationCache.preparePresentationAsync(
                            specification,
                            videoOptions,
                            downloadOption.orNull()?.storagePath,
                            listenerSet
                        )
                    },
                    delay.totalMilliseconds,
                    TimeUnit.MILLISECONDS
                )
            }
        }


        /**
         * cancel(false) stops a task that has not started yet but does not interrupt one that is
         * already running. The second argument to destroyPresentationAsync is the opposite of
         * isPlayerBeingDestroyed.
         */
        fun clear(isPlayerBeingDestroyed: Boolean) {
            synchronized(presentationCacheMutex) {
                presentationCacheFuture?.apply {
                    if (!isDone) {
                        cancel(false)
                    }
                    presentationCacheFuture = null
                }
                cachedPresentation?.specification?.let {
                    presentationCache.destroyPresentationAsync(it, !isPlayerBeingDestroyed)
                }
                cachedPresentation = null
                //This tracker is no longer needed once it has been cleared, so drop it from the map
                cachedPresentationToTrackerMap.remove(content)
            }
        }

        //<editor-fold desc="Listener implementations">
        override fun onPrepared(presentation: VideoPresentation, dataSource: PlaybackDataSource){
            synchronized(presentationCacheMutex) {
                // Kept so that clear can later destroy this presentation.
                cachedPresentation = presentation
            }
        }

        override fun onTerminated() {
            // A terminated presentation is released and its tracker is removed from the map.
            clear(false)
        }

        override fun onCompletion(presentation: VideoPresentation) {
            delegate.onCompletion(presentation)
        }

        /**
         * The error names this tracker's content. It is dispatched while holding the tracker's
         * lock, not playlistMutex, and the tracker is then cleared.
         */
        override fun onError(presentation: VideoPresentation, errorCode: MediaErrorCode) {
            synchronized(presentationCacheMutex) {
                onPlaylistEvent(PlaylistError(content, errorFromCode(errorCode)),
                    playlistErrorEventListenerSet, playlistErrorOneTimeEventListenerSet)
                clear(false)
            }
        }

        override fun onStarted(presentation: VideoPresentation, dataSource: PlaybackDataSource) {
            delegate.onStarted(presentation, dataSource)
        }
        //</editor-fold>

        fun registerStickyListener(listener: VideoPresentationEventListener) {
            synchronized(presentationCacheMutex) {
                EventListenerProxy.addListener(bufferedListener, listener)
                EventListenerProxy.startDispatchingEvents(bufferedListener)
                listenerSet.removeListener(this)
                // Setting cachedPresentation to null before clear means the presentation now used
                // by the new listener is not destroyed. clear still cancels a task that has not
                // started.
                cachedPresentation = null
                clear(false)
            }
        }
    }
}
