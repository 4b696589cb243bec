/*
 * Supplies the long-press context menu for artist rows on the followed-artist library page.
 * updateContextMenuItems trims the inflated menu for the row's artist and the app's capabilities.
 * onContextMenuItemSelected sends the chosen item to sharing, queueing, a station, entity playlist
 * navigation or unfollowing. A selection is only handled when the row view's tag is ArtistMetadata
 * and an internet connection exists; when offline, a network error dialog offers a retry that
 * re-enters the same handler. Queue and station actions first check the subscription tier and may
 * route to an upsell. Unfollowing runs asynchronously and reports through a toast, a metric and
 * the optional listener.
 */
package com.amazon.mp3.fragment.contextmenu

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.ContextMenu
import android.view.MenuItem
import android.widget.AdapterView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.card.prime.StationUtils
import com.amazon.mp3.catalog.fragment.LibraryFollowedArtistFragment
import com.amazon.mp3.environment.url.EndpointsProvider
import com.amazon.mp3.library.adapter.ArtistListAdapter
import com.amazon.mp3.library.dialog.NetworkErrorDialog
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingQueueUtil
import com.amazon.mp3.library.provider.source.nowplaying.SequencerHelper
import com.amazon.mp3.library.util.ShopLinkUtil
import com.amazon.mp3.playlist.PlaylistSeedEntityType
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity
import com.amazon.mp3.social.SocialFactory
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.IdGenerator
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp4.R
import com.amazon.music.media.playback.MediaCollectionType
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.share.ArtistShareProvider
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.mp3.util.BauhausToastUtils
import com.amazon.mp3.util.Log

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * A class that provides a context menu for
 * artist rows in the Library Followed Artist page
 */
class LibraryFollowedArtistContextMenuProvider(activity: FragmentActivity,
                                               private val listener: LibraryFollowedArtistContextMenuListener?
) : ContextMenuProvider<ArtistListAdapter.RowViewHolder?>() {
    internal val TAG = LibraryFollowedArtistContextMenuProvider::class.java.getSimpleName()
    /**
     * Flex metric event names sent when an unfollow completes or fails.
     */
    internal val SUCCESS_ARTIST_UNFOLLOW = "successArtistUnfollow"
    internal val FAILED_ARTIST_UNFOLLOW = "failedArtistUnfollow"

    /**
     * Hands the activity to the base class setup while the object is being constructed.
     */
    init {
        init(activity)
    }

    /**
     * Checks whether a given menu item id requires a blocking upsell.
     *
     * @param itemId ID of the item.
     * @return True if a blocking upsell is necessary, false otherwise.
     */
    private fun isFreeTier(itemId: Int): Boolean {
        when (itemId) {
            R.id.MenuArtistAddToPlayQueue, R.id.MenuArtistPlayNext, R.id.MenuArtistStationFromAnything -> return UserSubscriptionUtil.isNightwingOnly()
        }
        return false
    }

    /**
     * The lock only covers building and subscribing; the network call itself runs later on an io
     * thread, after the lock is released.
     */
    @Synchronized
    private fun unfollowArtist(artistMetadata: ArtistMetadata,
                               activity: FragmentActivity,
                               listener: LibraryFollowedArtistContextMenuListener?) {
        // Captured once so the toasts in the callbacks below use this context.
        val context = activity.baseContext
        val musicRelationshipProvider = SocialFactory.createMusicRelationshipProvider(context)

        // A null asin leaves observable null, so nothing is subscribed: no toast, no metric and no
        // listener call.
        val observable = artistMetadata.asin?.let { artistId ->
            musicRelationshipProvider.unFollowArtist(artistId)
                .subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
        }

        // The request runs on the io scheduler and the callbacks run on the main thread, so the
        // toasts and the listener are safe to touch the UI.
        observable?.subscribe(object : Observer<Any?> {
            // Only completion or failure matters here; emitted values are ignored.
            override fun onNext(response: Any?) {}
            override fun onCompleted() {
                BauhausToastUtils.showTextToast(
                    context,
                    R.string.dmusic_unfollow_artist_request_success_text,
                    Toast.LENGTH_LONG
                )
                // The listener hears only about successful unfollows, after the success toast has
                // been shown.
                listener?.onArtistUnfollow()
                MetricsLogger.sendEvent(
                    FlexEvent.builder(SUCCESS_ARTIST_UNFOLLOW).build()
                )
            }

            override fun onError(e: Throwable) {
                Log.error(
                    TAG,
                    "Cannot update artist follow status " + e.localizedMessage
                )
                BauhausToastUtils.showTextToast(
                    context,
                    R.string.dmusic_follow_artist_request_failed_text,
                    Toast.LENGTH_SHORT
                )
                // The failure metric carries the exception's localized message in flexStr1.
                MetricsLogger.sendEvent(
                    FlexEvent.builder(FAILED_ARTIST_UNFOLLOW)
                        .withFlexStr1(e.localizedMessage)
                        .build()
                )
            }
        })
    }

    override fun getContextMenuLayoutId(): Int {
        return R.menu.library_followed_artist_context
    }

    override fun onContextMenuItemSelected(activity: FragmentActivity,
                                           item: MenuItem, menuInfo: AdapterView.AdapterContextMenuInfo,
                                           sourceID: String?): Boolean {
        super.onContextMenuItemSelected(activity, item, menuInfo, sourceID)
        // The row view's tag carries the artist data bound to that row.
        val tag: Any? = menuInfo.targetView.tag

        // A missing tag, or a tag of another type, means the item is not handled and false is
        // returned.
        if (tag == null) {
            return false
        } else if (tag is ArtistMetadata) {
            val metadata = tag
            // The connectivity check comes before any action, so an offline tap always ends with
            // the dialog and false.
            if (!ConnectivityUtil.hasAnyInternetConnection(activity.getApplicationContext())) {
                val networkErrorHandler = object : LibraryFollowedArtistFragment.FollowedArtistNetworkErrorHandler {
                    override fun onConnectionErrorDialogCancel() {
                        super.onConnectionErrorDialogCancel()
                    }

                    override fun onDialogDismiss() {
                        super.onDialogDismiss()
                    }

                    // Retries with the same arguments; if the device is still offline, this shows
                    // another dialog.
                    override fun onRetryConnection() {
                        this@LibraryFollowedArtistContextMenuProvider.onContextMenuItemSelected(
                            activity,
                            item,
                            menuInfo,
                            sourceID
                        )
                    }
                }
                val instance = NetworkErrorDialog.create(
                    mActivity as Context, networkErrorHandler
                )
                instance.show()
                return false
            }
            val id = item.itemId
            // Recorded for every item of an ArtistMetadata row before any item-specific metric is
            // sent.
            setClickedEntityIdAndType(metadata.asin, EntityIdType.ASIN)

            when (id) {

                R.id.MenuArtistContextShare -> {
                    sendMetricEvent(ActionType.SHARE)
                    val endpoints = EndpointsProvider.get()
                    val musicDomain = endpoints.musicDomain
                    // The share link is built from the configured music domain plus the artist's
                    // asin and name.
                    val artistShareProvider = ArtistShareProvider(
                        activity as Context,
                        musicDomain,
                        metadata.asin,
                        metadata.name
                    )
                    artistShareProvider.startShare()
                    return true
                }

                R.id.MenuArtistAddToPlayQueue -> {
                    // The metric is sent before the tier check, so attempts blocked by an upsell
                    // are still counted.
                    sendMetricEvent(ActionType.ADD_TO_PLAY_Q_OVERFLOW)
                    if (isFreeTier(id)) {
                        UpsellUtil.showBlockingUpsell(
                            activity,
                            metadata.asin,
                            UpsellReason.ADD_TO_PLAY_QUEUE,
                            UpsellSourceEntity.ARTIST
                        )
                        return true
                    }
                    // The local artist id is derived from the artist name through IdGenerator and
                    // looked up for sourceID, so this lookup does not use the asin.
                    val artistId: Long =
                        MediaProvider.Artists.getArtistId(
                            MediaProvider.Artists.getContentUri(
                                sourceID, IdGenerator.generateArtistId(metadata.name)
                            )
                        )

                    // The artist's tracks under sourceID are added with the flag false; Play next
                    // below differs only by passing true.
                    NowPlayingQueueUtil.getInstance().addToPlayQueue(
                        MediaProvider.Artists.Tracks.getContentUri(sourceID, artistId),
                        false
                    )
                    return true
                }

                R.id.MenuArtistPlayNext -> {
                    sendMetricEvent(ActionType.PLAY_NEXT_OVERFLOW)
                    if (isFreeTier(id)) {
                        // Play next shows the same ADD_TO_PLAY_QUEUE upsell reason as Add to play
                        // queue.
                        UpsellUtil.showBlockingUpsell(
                            activity,
                            metadata.asin,
                            UpsellReason.ADD_TO_PLAY_QUEUE,
                            UpsellSourceEntity.ARTIST
                        )
                        return true
                    }
                    val artistId: Long =
                        MediaProvider.Artists.getArtistId(
                            MediaProvider.Artists.getContentUri(
                                sourceID, IdGenerator.generateArtistId(metadata.name)
                            )
                        )
                    NowPlayingQueueUtil.getInstance().addToPlayQueue(
                        MediaProvider.Artists.Tracks.getContentUri(sourceID, artistId),
                        true
                    )
                    return true
                }

                R.id.MenuArtistStationFromAnything -> {
                    // The station click metric uses the base class's pageType and is sent before
                    // the tier check.
                    StationUtils.sendStartSFAUiClickMetrics(
                        metadata.asin,
                        EntityIdType.SFA_ARTIST_SEED,
                        pageType
                    )
                    if (isFreeTier(id)) {
                        // Free-tier users go through UpsellUtil's station path; other users start
                        // the station directly with the ARTIST_SEED type.
                        UpsellUtil.startStationFromAnything(
                            activity as Context,
                            metadata.asin,
                            UpsellSourceEntity.ARTIST,
                            MediaCollectionType.ARTIST
                        )
                    } else {
                        StationUtils.startSFA(
                            activity as Context,
                            metadata.asin,
                            "ARTIST_SEED",
                            PlaybackPageType.ARTISTS_LIST
                        )
                    }
                    return true
                }

                R.id.MenuArtistUnfollow -> {
                    sendMetricEvent(ActionType.UNFOLLOW_ARTIST)
                    // True is returned straight away; the unfollow outcome arrives later through
                    // the observer callbacks.
                    unfollowArtist(metadata, activity, listener)
                    return true
                }

                R.id.MenuArtistGoToEntityPlaylist -> {
                    // Navigation is delegated to the base class using the artist's asin.
                    goToEntityPlaylistFragment(metadata.asin, PlaylistSeedEntityType.ARTIST)
                    return true
                }

            }
        }

        // Reached for item ids not listed above.
        return false
    }

    override fun onCreateContextMenu(activity: Activity?, menu: ContextMenu?,
                                     tag: Any?, position: Int, sourceID: String?, actionType:
                                     ActionType?, pageType: PageType?,
                                     interactionType: InteractionType?, entityId: String?,
                                     entityIdType: EntityIdType?) {
        // Adds no behaviour; everything is forwarded to the base class.
        super.onCreateContextMenu(
            activity, menu, tag, position, sourceID, actionType,
            pageType, interactionType, entityId, entityIdType
        )
    }

    override fun updateContextMenuItems(activity: Activity?, menu: ContextMenu, tag: Any?,
                                        position: Int, sourceID: String?) {
        // Rows whose tag is not ArtistMetadata keep the full inflated menu.
        if (tag is ArtistMetadata) {
            val metadata = tag
            setStyledHeaderTitle(metadata.name, menu)
            // Share is removed when the asin is empty, the artist name is blacklisted for shop
            // links, or the app does not support sharing.
            if (TextUtils.isEmpty(metadata.asin) || ShopLinkUtil.isArtistBlacklisted(metadata.name) || !AmazonApplication.getCapabilities().isSharingSupported()) {
                menu.removeItem(R.id.MenuArtistContextShare)
            }
            // For example, an empty asin with entity playlists supported removes Share, Station
            // and Go to playlist; removing Station again below has no effect, because
            // Menu.removeItem ignores missing ids.
            if (TextUtils.isEmpty(metadata.asin)) {
                menu.removeItem(R.id.MenuArtistStationFromAnything)
                menu.removeItem(R.id.MenuArtistGoToEntityPlaylist)
            }

            // At most one of Station and Go to playlist survives, depending on whether entity
            // playlists are supported.
            if (AmazonApplication.getCapabilities().isEntityPlaylistSupported()) {
                menu.removeItem(R.id.MenuArtistStationFromAnything)
            } else {
                menu.removeItem(R.id.MenuArtistGoToEntityPlaylist)
            }

            // Both queue actions are hidden together whenever the queue cannot be modified.
            if (!SequencerHelper.canModifyQueue()) {
                menu.removeItem(R.id.MenuArtistAddToPlayQueue)
                menu.removeItem(R.id.MenuArtistPlayNext)
            }
        }
    }

    /**
     * onArtistUnfollow is called on the main thread, and only after a successful unfollow.
     */
    interface LibraryFollowedArtistContextMenuListener {
        fun onArtistUnfollow()
    }
}
