/*
 * Starts video story playback, either from a prepared track or from a list of story metadata, and
 * closes it again. The metadata overload finds the selected story and builds a video track from
 * its tiers. It gathers ASINs and block refs in list order, then hands off to the track overload.
 * That overload stops while casting, requests the track state and asks ContentAccessUtil whether
 * streaming may continue; the page opens only when this is allowed. Opening either shows the
 * streaming restriction screen or adds a VideoStoryFragment under a tag that closeVideoStoriesPage
 * later looks up. A shared flag and the jump-off handler are set on open and cleared on close, so
 * an open must be followed by a close before another page can be added.
 */
package com.amazon.mp3.video.stories

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp3.casting.CastingUtil
import com.amazon.mp3.library.adapter.DefaultTrackStateProvider
import com.amazon.mp3.playback.activity.StreamingNetworkPreferenceActivity
import com.amazon.mp3.playback.service.exception.PlaybackErrorHandler
import com.amazon.mp3.playback.video.VideoUtil
import com.amazon.mp3.prime.ContentOwnershipStatus
import com.amazon.mp3.prime.PrimePlaylistTracksTable
import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.util.ContentAccessUtil
import com.amazon.mp4.R
import com.amazon.music.ContentAccessType
import com.amazon.music.media.playback.PlaybackException
import com.amazon.music.views.library.metadata.VideoStoryMetadata
import kotlinx.coroutines.runBlocking
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * A singleton, so the load flag and handler below are shared by every caller in the process.
 */
object VideoStoriesUtil {
    private val logger: Logger = LoggerFactory.getLogger(VideoStoriesUtil::class.java.simpleName)

    /**
     * Set when the story fragment is added and reset only by closeVideoStoriesPage; while it is
     * true, further open requests add nothing.
     */
    private var storiesFragmentStartedToLoad = false

    /**
     * Created with each added story fragment and cleared on close, so it is null whenever no page
     * has been opened since the last close.
     */
    internal var jumpOffPointsHandler: VideoStoryJumpOffPointsHandler? = null

    /**
     * With a null item the title and ASIN are empty strings, and the tier helpers give prime
     * false, HawkFire true and free false. Every track built here is marked explicit and typed
     * VIDEO.
     */
    private fun createPrimeTrack(item: VideoStoryMetadata?): PrimeTrack {
        val tiers = CatalogStatusTiers(
            isPrime(item?.supportedTiers),
            isHawkFire(item?.supportedTiers),
            isFree(item?.supportedTiers),
            false
        )
        return PrimeTrack(
            item?.title ?: "",
            item?.asin ?: "",
            "",
            "",
            "",
            "",
            "",
            "",
            true,
            ContentOwnershipStatus.UNKNOWN,
            tiers
        ).apply {
            isExplicit = true
            assetType = PrimePlaylistTracksTable.AssetType.VIDEO
        }
    }

    /**
     * A null block ref becomes an empty string, so the result has one entry per story and stays
     * index-aligned with the ASIN list built from the same metadata.
     */
    private fun getBlockRefs(metadataList: List<VideoStoryMetadata>): List<String> {
        return mutableListOf<String>().apply {
            metadataList.forEach { metaData ->
                add(metaData.blockRef ?: "")
            }
        }
    }

    /**
     * A null list yields an empty list; a null ASIN becomes an empty string, keeping positions
     * aligned with the block refs.
     */
    private fun getStoriesAsins(metadataList: List<VideoStoryMetadata>?): List<String> {
        return mutableListOf<String>().apply {
            metadataList?.forEach { metaData ->
                add(metaData.asin ?: "")
            }
        }
    }

    /**
     * Returns the first story whose ASIN equals selectedAsin, or null if none match. The return
     * inside the inline forEach exits this function, and index follows the loop position.
     */
    private fun getStoryMetaData(
        storiesMetadata: List<VideoStoryMetadata>,
        selectedAsin: String
    ): VideoStoryMetadata? {
        var index = 0
        storiesMetadata.forEach { metaData ->
            if (metaData.asin == selectedAsin) return storiesMetadata[index]
            index++
        }
        return null
    }

    /**
     * Null tiers count as not free, as in isPrime below.
     */
    private fun isFree(supportedTiers: Set<ContentAccessType>?): Boolean {
        return supportedTiers?.contains(ContentAccessType.NIGHTWING) ?: false
    }

    /**
     * Defaults to true when no supported tiers are known.
     */
    private fun isHawkFire(supportedTiers: Set<ContentAccessType>?): Boolean {
        return supportedTiers?.contains(ContentAccessType.HAWKFIRE) ?: true
    }

    private fun isPrime(supportedTiers: Set<ContentAccessType>?): Boolean {
        return supportedTiers?.contains(ContentAccessType.PRIME) ?: false
    }

    private fun openVideoStoriesPage(
        activity: FragmentActivity,
        context: Context,
        storiesList: List<String>,
        selectedAsin: String,
        blockRefsList: List<String>,
        storyClickTime: Long,
        associateTag: String?
    ) {
        /**
         * open video story page allowed only once
         * check if wifi only and we have streaming
         * network other than wifi - show dialog
         *
         */
        runBlocking {
            // The network check comes before the load flag, so a blocked network shows the
            // restriction screen even while a page is open. If neither branch matches, nothing
            // happens.
            when {
                shouldBlockPlayingVideoStories(context) -> displayWifiErrorDialog(
                    context,
                    activity
                )

                storiesFragmentStartedToLoad.not() -> {
                    storiesFragmentStartedToLoad = true

                    // Example: block refs ["a", "", "c"] become "a,,c", keeping the empty slot so
                    // positions still match storiesList.
                    val blockRefs = TextUtils.join(",", blockRefsList)

                    val transaction = activity.supportFragmentManager.beginTransaction()
                    val fragment = VideoStoryFragment.newInstance(
                        storiesList,
                        blockRefs,
                        selectedAsin,
                        storyClickTime,
                        associateTag
                    )
                    transaction.apply {
                        setCustomAnimations(
                            R.anim.zoom_in_open, // enter
                            R.anim.blank_anim // exit
                        )
                        // The fragment is added over whatever the container holds rather than
                        // replacing it. The tag must match the one closeVideoStoriesPage looks up.
                        add(R.id.home_menu_drawer, fragment, "video_story_fragment")
                    }.commit()

                    // Bound to this fragment instance and replaced on each successful open.
                    jumpOffPointsHandler = VideoStoryJumpOffPointsHandler(fragment)
                }
            }
        }
    }

    /**
     * Closes the video stories page, animating the exit unless it was
     * closed by a swipe down.
     */
    fun closeVideoStoriesPage(activity: FragmentActivity, isSwipeDownAction: Boolean) {
        // If no fragment has the tag, the transaction is never committed, but the handler and flag
        // below are still reset.
        val storyFragment = activity.supportFragmentManager.findFragmentByTag(
            "video_story_fragment"
        )

        activity.supportFragmentManager.beginTransaction().apply {
            storyFragment?.let {
                if (!isSwipeDownAction) {
                    setCustomAnimations(
                        R.anim.blank_anim, // enter
                        R.anim.zoom_out_close // exit
                    )
                }
                // Commits synchronously, even after state is saved, so the fragment is removed
                // before the flag is cleared and a later open can add a new one.
                remove(it).commitNowAllowingStateLoss()
            }
        }

        jumpOffPointsHandler = null

        // allow the page to be opened again
        storiesFragmentStartedToLoad = false
    }

    /**
     * The context only builds the intent for the StreamingVideoRestriction error; the activity
     * launches it.
     */
    fun displayWifiErrorDialog(context: Context, activity: FragmentActivity) {
        val notificationIntent = PlaybackErrorHandler.getNotificationIntent(
            context,
            PlaybackException.PlaybackError.StreamingVideoRestriction
        )

        activity.startActivity(notificationIntent)
    }

    fun playVideoStories(
        fragmentActivity: FragmentActivity,
        primeTrack: PrimeTrack?,
        storiesList: List<String>,
        selectedAsin: String,
        blockRefsList: List<String>,
        storyClickTime: Long,
        associateTag: String? = null
    ) {
        // Casting is checked before any state request, so no access check or page open happens
        // while casting.
        if (CastingUtil.isCasting()) {
            CastingUtil.showCastingContentUnavailable(fragmentActivity)
            return
        }

        // primeTrack may be null, so create a placeholder track
        val track = primeTrack ?: createPrimeTrack(null)

        val trackStateProvider = DefaultTrackStateProvider(fragmentActivity)

        // The state request and the access check both answer through callbacks. The page opens
        // only from the inner listener when allowed is true; a refusal does nothing here. The
        // state callback's arguments are ignored and the captured track is checked instead.
        trackStateProvider.requestState(track) { _: PrimeTrack?, _: Int, _: Int ->
            ContentAccessUtil.checkCanContinueCatalogAction(
                fragmentActivity,
                track,
                ContentAccessUtil.ContentAccessOperation.STREAM,
                ContentAccessUtil.CatalogActionListener<PrimeTrack> { _, allowed ->
                    if (allowed) {
                        // The application context is passed for the network check, while the
                        // activity hosts the fragment.
                        openVideoStoriesPage(
                            fragmentActivity,
                            fragmentActivity.applicationContext,
                            storiesList,
                            selectedAsin,
                            blockRefsList,
                            storyClickTime,
                            associateTag
                        )
                    }
                }
            )
        }
    }

    fun playVideoStories(
        fragmentActivity: FragmentActivity,
        storiesMetadata: List<VideoStoryMetadata>?,
        selectedAsin: String?,
        storyClickTime: Long
    ) {
        // Either null stops here with an error log and no playback.
        if (storiesMetadata == null || selectedAsin == null) {
            logger.error("story asin is null")
            return
        }

        // If no story matches selectedAsin, nothing plays. Otherwise the matched story supplies
        // the track's tiers, the full list supplies the ASINs and block refs, and associateTag
        // keeps its null default.
        getStoryMetaData(storiesMetadata, selectedAsin)?.run {
            playVideoStories(
                fragmentActivity,
                createPrimeTrack(this),
                getStoriesAsins(storiesMetadata),
                selectedAsin,
                getBlockRefs(storiesMetadata),
                storyClickTime
            )
        }
    }

    /**
     * Blocks only when the connection is something other than Wi-Fi and the video streaming
     * preference equals "WIFI_ONLY"; any other stored value allows playback.
     */
    fun shouldBlockPlayingVideoStories(context: Context): Boolean {
        val streamingNetworkPreference = SettingsUtil.getStreamingNetworkPreference(
            context,
            StreamingNetworkPreferenceActivity.Type.STREAMING_NETWORK_PREFERENCE_TYPE_VIDEO
        )
        return VideoUtil.isConnectivityOtherThanWifi(context) &&
                streamingNetworkPreference == "WIFI_ONLY"
    }
}
