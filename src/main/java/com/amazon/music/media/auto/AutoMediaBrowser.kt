/*
 * Builds the media browse tree that car clients see and answers their requests for it. The home
 * page is requested from MuseBrushPageProvider, which calls back through OnMusicLoadedListener
 * into onBrushHomePageFetched; that builds a HomeTab and sends its nodes to the Result held by
 * setHomePageResult. The library page is fetched by a SkyfireNetworkTask inside mediaBrowserScope,
 * converted, and handed to onLibraryPageFetched to build a LibraryTab. Readiness flags, the
 * companion's library-fetch flag and the pending-playback fields are shared state, and clear()
 * resets the first two so the next fetchHomePage requests both pages again.
 */
package com.amazon.music.media.auto

import CoreInterface.v1_0.Response

import Touch.SyncInterface.v1_0.WidgetContext

import android.content.Context
import android.support.v4.media.MediaBrowserCompat.MediaItem

import androidx.media.MediaBrowserServiceCompat

import com.amazon.music.browse.brush.BrushLatencyReportingUtil
import com.amazon.music.media.auto.feature.AutomotiveFeature
import com.amazon.music.media.auto.provider.AutoMediaItem
import com.amazon.music.media.auto.provider.MediaBrowserNodeProvider
import com.amazon.music.media.auto.provider.MuseBrushPageProvider
import com.amazon.music.media.auto.provider.OnMusicLoadedListener
import com.amazon.music.media.auto.provider.SubDeviceType
import com.amazon.music.media.auto.provider.SubDeviceTypeProvider
import com.amazon.music.media.auto.tab.home.HomeTab
import com.amazon.music.media.auto.tab.home.brush.BrushPageConverter
import com.amazon.music.media.auto.tab.library.LibraryTab
import com.amazon.music.media.auto.tab.library.skyfire.SkyfireContentMetadataConverter
import com.amazon.music.media.auto.tab.library.skyfire.SkyfireNetworkTask
import com.amazon.music.media.auto.util.AutoLog
import com.amazon.music.media.auto.util.CredentialStorage
import com.amazon.music.media.auto.util.LatencyCodePageUri
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg
import com.amazon.music.platform.providers.FeatureGateProvider

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * credentialStorage is a var so updateCredentials can swap it, and a null featureGateProvider
 * keeps the library tab disabled.
 */
class AutoMediaBrowser (
        private val context: Context,
        private val browserService: AutoMusicMediaBrowserService,
        val brushConverter: BrushPageConverter,
        val skyfireConverter: SkyfireContentMetadataConverter,
        private var credentialStorage: CredentialStorage,
        private val featureGateProvider: FeatureGateProvider?,
        private val mediaBrowserScope: CoroutineScope,
) : OnMusicLoadedListener {
    companion object {
        private val TAG = AutoMediaBrowser::class.java.simpleName
        /**
         * Kept in the companion, so one flag is shared by every instance and at most one library
         * fetch starts between calls to clear().
         */
        private val isLibrarySkyfireCalled: AtomicBoolean = AtomicBoolean(false)
    }

    /**
     * One-shot: sendHomePageResult sends to it once and then drops it, so a later home page is
     * only delivered after a new setHomePageResult.
     */
    private var homePageResult: MediaBrowserServiceCompat.Result<List<MediaItem>>? = null

    val nodeManager: MediaItemNodeManager
    private val nodeProvider: MediaBrowserNodeProvider

    private val widgetEntitiesCount = mutableMapOf<String, Int>()
    /**
     * While false, fetchHomePage requests the home page again even without forceFetch.
     */
    var isHomePageReady = false
    private var isLibraryPageReady = false

    /**
     * These three are written together by prepareForPlayback and consumed together by
     * playPendingPlayback.
     */
    private var pendingMediaId: String? = null
    private var pendingStartPlayback: Boolean = false
    private var pendingPlaybackHandler: PendingPlayback? = null

    init {
        val applicationContext: Context = browserService.applicationContext
        nodeManager = MediaItemNodeManager(applicationContext, featureGateProvider)
        nodeProvider = MediaBrowserNodeProvider(applicationContext,
                browserService,
                nodeManager)
    }

    /*******************************
     * Public API
     *******************************/
    fun clear() {
        // Clearing the readiness flags and the shared library flag lets the next fetchHomePage
        // request both pages again.
        isHomePageReady = false
        isLibraryPageReady = false
        nodeManager.resetRootNode()
        widgetEntitiesCount.clear()
        isLibrarySkyfireCalled.set(false)
    }

    /**
     * The lock is per instance, but the library flag it guards is shared across instances.
     */
    @Synchronized
    fun fetchHomePage(forceFetch: Boolean = false) {
        // Returning here skips both the home and the library request.
        if (!SubDeviceTypeProvider.isMediaTreeSupported()) {
            AutoLog.debug(TAG, "Not fetching home or library tabs for unsupported sub Device Type" + SubDeviceTypeProvider.latestSubDeviceType)
            return
        }

        AutoLog.debug(TAG, "Fetching subpages")
        if (forceFetch || !isHomePageReady) {
            AutoLog.debug(TAG, "Fetching home page")
            // With no credentials the home request is skipped and isHomePageReady stays unchanged,
            // so a later call tries again.
            credentialStorage.credentials?.let { credentials ->
                MuseBrushPageProvider.getHomePage(context, credentials, this, brushConverter)
            }
        }
        // The library page is only fetched while the library tab is enabled.
        if (isLibraryTabEnabled()) {
            // forceFetch only reaches fetchLibraryPage; the shared flag there still blocks a
            // second fetch until clear() runs.
            if (forceFetch || !isLibraryPageReady) {
                fetchLibraryPage()
            }
        }
    }

    @Synchronized
    fun fetchLibraryPage() {
        // The first call flips the flag false to true and proceeds; every later call sees true and
        // does nothing.
        if (isLibrarySkyfireCalled.compareAndSet(false, true)) {
            val shouldFetchDemoOnly = SubDeviceTypeProvider.subDeviceTypes.any { it in listOf(SubDeviceType.GOOGLE_ASSISTANT, SubDeviceType.WAZE_ANDROID) }
            // The flag stays set, so these device types are not checked again until clear().
            if (shouldFetchDemoOnly) {
                AutoLog.debug(TAG, "No library tab for GADM/WAZE yet")
                return
            }
            AutoLog.debug(TAG, "Fetching library page")

            // Latency legs are recorded as REQUEST, RESPONSE, PROCESSING here, then RENDERING and
            // LOAD_COMPLETE in onLibraryPageFetched.
            BrushLatencyReportingUtil.trackLatency(LatencyCodePageUri.MEDIA_BROWSER_LIBRARY.URI, LatencyTrackingLeg.REQUEST)
            val networkTask = SkyfireNetworkTask()
            mediaBrowserScope.launch {
                BrushLatencyReportingUtil.trackLatency(LatencyCodePageUri.MEDIA_BROWSER_LIBRARY.URI, LatencyTrackingLeg.RESPONSE)
                val response: Response? = networkTask.execute()
                // A null response ends the coroutine with no page built, and the flag still blocks
                // a retry.
                response?.let {
                    BrushLatencyReportingUtil.trackLatency(LatencyCodePageUri.MEDIA_BROWSER_LIBRARY.URI, LatencyTrackingLeg.PROCESSING)
                    // Errors here and below are only logged; conversion and delivery still go
                    // ahead.
                    if (it.methods() == null || it.methods().isEmpty()) AutoLog.error(TAG, "no response from Curate Skyfire")
                    val convertedResponse = skyfireConverter.convertResponse(it.methods())
                    if (convertedResponse == null) AutoLog.error(TAG, "Unable to convert Skyfire response")
                    onLibraryPageFetched(convertedResponse)
                }
            }
        }
    }

    /**
     * An unknown or null mediaId gives no node and so returns null.
     */
    fun getContent(mediaId: String?): AutoMediaItem? {
        val mediaNode = nodeManager.getNode(mediaId)
        return mediaNode?.autoMediaItem
    }

    /**
     * Returns the flat map of content held by the node manager.
     */
    fun getFlatRootChildren(): List<MediaItem> {
        return nodeManager.getFlatMapOfContent()
    }

    fun initFirstLayerDrawer() {
        // Only multi-level hierarchies get the tab nodes; the returned nodes are not used here.
        if (SubDeviceTypeProvider.isMultiLevelMediaBrowserHierarchy()) {
            nodeManager.getHomeNode()
            if (isLibraryTabEnabled()) {
                nodeManager.getLibraryNode()
            }
        }
    }

    /**
     * Without credentials no HomeTab is built, nothing is sent and the pending Result stays
     * waiting.
     */
    override fun onBrushHomePageFetched(widgetsMap: Map<String, List<AutoMediaItem>>) {
        val homeTab = credentialStorage.credentials?.let {
            HomeTab(widgetsMap, nodeProvider, nodeManager,
                    this@AutoMediaBrowser,
                    browserService, brushConverter, it)
        }
        homeTab?.getMediaNodes()?.let {
            sendHomePageResult(it)
        }
        homeTab?.notifyMediaBrowserUpdate()
    }

    override fun onBrushHomeSeeMorePageFetched(widgetMap: Map<String, List<AutoMediaItem>>, widgetTitle: String) {
        nodeProvider.expandSeeMoreNode(widgetMap, widgetTitle)
    }

    /**
     * Unlike the home page, the nodes built here are not sent to a Result; the tab only notifies
     * the browser of the update.
     */
    fun onLibraryPageFetched(widgetsMap: Map<WidgetContext, List<AutoMediaItem>>) {
        AutoLog.debug(TAG, "onLibraryPageFetched")
        BrushLatencyReportingUtil.trackLatency(LatencyCodePageUri.MEDIA_BROWSER_LIBRARY.URI, LatencyTrackingLeg.RENDERING)
        val libraryTab = LibraryTab(widgetsMap, nodeProvider, nodeManager, browserService, this)
        libraryTab.getMediaNodes()
        libraryTab.notifyMediaBrowserUpdate()
        BrushLatencyReportingUtil.trackLatency(LatencyCodePageUri.MEDIA_BROWSER_LIBRARY.URI, LatencyTrackingLeg.LOAD_COMPLETE)
    }

    fun playPendingPlayback() {
        // The pending state is cleared once the handler is told the item is ready, whether or not
        // playback should start.
        pendingMediaId?.let { mediaId ->
            AutoLog.debug(TAG, "Handling pending playback for mediaId $mediaId")

            // With no handler set, the pending state is still cleared and nothing is played.
            pendingPlaybackHandler?.readyForPlayback(mediaId, pendingStartPlayback)
            pendingPlaybackHandler = null
            pendingMediaId = null
            pendingStartPlayback = false
        }
    }

    /**
     * Each call replaces any earlier request, so only the latest handler is told when the item is
     * ready.
     */
    fun prepareForPlayback(mediaId: String,
                           startPlayback: Boolean,
                           playbackHandler: PendingPlayback
    ) {
        this.pendingMediaId = mediaId
        this.pendingStartPlayback = startPlayback
        this.pendingPlaybackHandler = playbackHandler
    }

    fun sendHomePageResult(results: List<MediaItem>) {
        // A mutable copy of the list is sent, and the Result is then released.
        homePageResult?.sendResult(results.toMutableList())
        homePageResult = null
    }

    fun setHomePageResult(result: MediaBrowserServiceCompat.Result<List<MediaItem>>) {
        this.homePageResult = result
    }

    fun setLibraryPageReady(isLibraryPageReady: Boolean) {
        this.isLibraryPageReady = isLibraryPageReady
    }

    fun updateCredentials(newCredentialStorage: CredentialStorage) {
        this.credentialStorage = newCredentialStorage
    }

    private fun isLibraryTabEnabled(): Boolean {
        // A null provider means the tab is always off.
        return featureGateProvider != null && AutomotiveFeature.MEDIA_BROWSER_LIBRARY_TAB.isEnabled(featureGateProvider)
    }
}
