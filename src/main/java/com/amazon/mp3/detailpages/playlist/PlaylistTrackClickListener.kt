/*
 * Decides what happens when a track row on a playlist detail page is tapped, and chooses one of
 * three paths. For catalog playlists, the constructor starts a background load of the
 * CatalogPlaylist, and onClick later reads it to tell golden and on-demand playlists apart. On a
 * catalog page, Nightwing-only users get on-demand playback, station playback, an explicit-content
 * block or an upsell. Suggested tracks are added to the playlist and reported through
 * suggestionAsin. Every other tap goes to the base listener.
 */
package com.amazon.mp3.detailpages.playlist

import android.net.Uri
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.catalog.fragment.provider.LibraryContentEnabilityProvider
import com.amazon.mp3.cloudqueue.FreeTierPlaybackUtil
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifier
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifierType
import com.amazon.mp3.detailpages.album.click.CollectionTrackClickListener
import com.amazon.mp3.haptics.HapticsUtil
import com.amazon.mp3.library.util.AddToPlaylistByAsinTask
import com.amazon.mp3.library.util.AddToPlaylistManager
import com.amazon.mp3.library.util.PlaylistUtil
import com.amazon.mp3.library.service.sync.PlaylistSyncHelper
import com.amazon.mp3.ondemandplaylists.api.GetOnDemandPlaylistsService
import com.amazon.mp3.ondemandplaylists.metrics.GetOnDemandPlaylistsMetricsUtil
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.mp3.prime.upsell.nightwing.UpsellManager
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.media.playback.MediaCollectionType
import com.amazon.music.media.playback.util.ThreadUtils
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageEntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageEntityType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.skyfire.platform.Log

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * trackAsin and playlistUri are public so callers can read them back. The other constructor values
 * only steer which branch onClick takes.
 */
internal class PlaylistTrackClickListener(suggestionsAddedObserver: Observer<String>,
                                                   activity: FragmentActivity,
                                                   collectionInfoFetcher: CollectionTrackClickListener.CollectionInformationFetcher,
                                                   playbackPageType: PlaybackPageType,
                                                   val trackAsin: String?,
                                                   private val trackUri: Uri,
                                                   onClickCallback: ((String, String, Int) -> Unit),
                                                   val playlistUri: Uri?,
                                                   private val isCatalog: Boolean,
                                                   private val isTrackSuggestion: Boolean):
        CollectionTrackClickListener(activity, collectionInfoFetcher, playbackPageType, trackUri, onClickCallback) {

    companion object {
        private val TAG = PlaylistTrackClickListener::class.java.simpleName
    }

    /**
     * Stays null until the background fetch succeeds, and stays null for good if it fails. It is
     * written only on the main thread.
     */
    private var catalogPlaylist: CatalogPlaylist? = null

    /**
     * Each successfully added suggestion posts its asin here. Because it is observed with the
     * activity as lifecycle owner, delivery stops when the activity is destroyed.
     */
    val suggestionAsin by lazy {
        MutableLiveData<String>()
    }

    /**
     * The fetch starts at construction so the playlist is usually loaded before the first tap. A
     * tap that comes earlier still sees it as null.
     */
    init {
        if (isCatalog) {
            getCatalogPlaylist()
        }
        suggestionAsin.observe(activity, suggestionsAddedObserver)
    }

    /**
     * Loads the playlist on the io scheduler and stores it on the main thread. A null lookup is
     * sent down the error path, where it is only logged.
     */
    private fun getCatalogPlaylist() {
        Observable.create<CatalogPlaylist> { subscriber ->
            val playlist = AmazonApplication.getLibraryItemFactory().getCatalogPlaylist(playlistUri)
            if (playlist == null) {
                subscriber.onError(IllegalStateException(""))
            } else {
                subscriber.onNext(playlist)
            }
            subscriber.onCompleted()
        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ newPlaylist ->
            catalogPlaylist = newPlaylist

        }, { e ->
            Log.error(TAG, "Error happened when fetching CatalogPlaylist for the playlist whose content" +
                    " uri is $playlistUri, message: ${e.message}")
        })
    }

    override fun onClick(p0: View?) {
        HapticsUtil.hapticFeedbackOnPlayback()

        // Both values are read once, when the tap happens. If the playlist has not loaded,
        // isGolden is false and playlistAsin is null.
        val isGolden = catalogPlaylist?.isGoldenPlaylist ?: false
        val playlistAsin = catalogPlaylist?.getAsin()
        // All four conditions must hold. For example, an enabled capability and a golden playlist
        // whose asin the service does not list still give false.
        val isOnDemand = playlistAsin != null && AmazonApplication.getCapabilities().isOnDemandPlaylistsEnabled && isGolden && GetOnDemandPlaylistsService.get().isOnDemandPlaylist(playlistAsin)

        // This branch is checked first, so a suggestion row on a catalog page for a Nightwing-only
        // user follows the catalog path and is not added to the playlist.
        if (isCatalog && UserSubscriptionUtil.isNightwingOnly()) {
            val contentAccessProvider = LibraryContentEnabilityProvider(activity, activity)
            // The track is looked up again by uri off the main thread. The result is handled on
            // the main thread because playback, upsell and content-access calls all use the
            // activity.
            collectionInfoFetcher.getTrack(uri).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ musicTrack ->
                        if (musicTrack != null) {
                            // The click callback runs for any track that was found, even when
                            // playback is then blocked for explicit content.
                            invokeOnClickCallback(musicTrack)
                        }
                        // The explicit-content check comes before the golden check. An explicit
                        // track with the filter on is never played or upsold here.
                        if (musicTrack != null && musicTrack.isExplicit && AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled) {
                            contentAccessProvider.handleContentAccessUnavailable(musicTrack)
                        } else {
                            // play golden playlist On Demand
                            if (isGolden) {
                                // isOnDemand was worked out before the async lookup, so it
                                // reflects the state at tap time.
                                if (isOnDemand) {
                                    // send metrics
                                    val asin = catalogPlaylist?.getAsin()
                                    if (asin != null) {
                                        GetOnDemandPlaylistsMetricsUtil.trackUIEvent(GetOnDemandPlaylistsMetricsUtil.EventType.EVENT_ON_DEMAND_PLAYBACK_FROM_TRACK, asin)
                                    }
                                    // The playlist asin is read again instead of using
                                    // playlistAsin. The tapped track's asin is passed last.
                                    FreeTierPlaybackUtil.startPlaylistOnDemand(activity, PlayableEntityIdentifier(catalogPlaylist?.getAsin(), PlayableEntityIdentifierType.ASIN), true, true, true, PlaybackPageType.PLAYLIST_DETAIL,
                                            MediaCollectionType.GOLDEN_PLAYLIST, musicTrack?.asin)
                                } else {
                                    // golden playlist that is not on demand plays as a station
                                    FreeTierPlaybackUtil.playCloudStation(activity, PlayableEntityIdentifier(catalogPlaylist?.getAsin(), PlayableEntityIdentifierType.ASIN),
                                            true, true, true, PlaybackPageType.PLAYLIST_DETAIL, MediaCollectionType.GOLDEN_PLAYLIST)
                                }
                            } else {
                                // other playlists raise an upsell
                                val upsellInfo = UpsellUtil.getUpsellInformation(musicTrack?.asin, UpsellReason.PLAY, UpsellSourceEntity.PLAYLIST_DETAIL)
                                // This also runs when the playlist never loaded, because isGolden
                                // is then false. For example, a tap during the initial fetch
                                // raises an upsell.
                                UpsellManager.getInstance().raiseNonBlockingUpsell(activity, upsellInfo, MediaCollectionType.AMF_STATION_SEED)
                            }
                        }
                    },
                            { e ->
                                Log.error(TAG, "Error happened when fetching MusicTrack for the track whose content" +
                                        " uri is $uri, message: ${e.message}")
                            })
        } else if (isTrackSuggestion) {
            // The application context is used so that the listener and task do not hold on to the
            // activity.
            val context = activity.applicationContext
            val listener by lazy {
                object: AddToPlaylistManager.AddToPlaylistListener {

                    override fun onSuccess() {
                        // LiveData.setValue must be called on the main thread, so this callback
                        // has to be delivered there.
                        suggestionAsin.value = trackAsin

                        // The sync is given a set holding only this playlist's luid. It runs in
                        // the background to keep disk and network work off the caller's thread.
                        val ids = HashSet<String>()
                        ids.add(PlaylistUtil.getPlaylistLuid(context, playlistUri).toString())
                        ThreadUtils.postInBackground {
                            PlaylistSyncHelper.syncUpdatedPlaylist(context, ids, true)
                        }
                    }
                    override fun onError(errorCode: AddToPlaylistManager.ErrorReason) {
                        // failures are ignored
                    }
                }
            }
            // The event is sent before the add task starts, so it is recorded whether or not the
            // add succeeds.
            val clickEvent = UiClickEvent
                    .builder(ActionType.ADD_TO_PLAYLIST_DP_RECS)
                    .withInteractionType(InteractionType.TAP)
                    .withPageType(PageType.DETAIL_PLAYLIST)
                    .withPageEntityId(PlaylistUtil.getPlaylistLuid(context, playlistUri))
                    .withPageEntityIdType(PageEntityIdType.PLAYLIST_ID)
                    .withPageEntityType(PageEntityType.USER_PLAYLIST)
                    .withEntityId(trackAsin)
                    .withEntityIdType(EntityIdType.ASIN)
                    .withEntityType(EntityType.TRACK)
                    .withEventTime(System.currentTimeMillis())
                    .build()
            MetricsHolder.getManager().handleEvent(clickEvent)
            AddToPlaylistByAsinTask(context, playlistUri, trackUri, listener).execute()
        } else {
            // Non-catalog taps, and catalog taps for users who are not Nightwing-only, fall
            // through to the base collection behaviour.
            super.onClick(p0)
        }
    }
}
