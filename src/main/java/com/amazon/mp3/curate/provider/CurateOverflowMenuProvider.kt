/*
 * Builds Android context menus for curate playlists, stations and playlist tracks, and attaches a
 * click listener to each item that runs the action, such as queueing, downloading, sharing or
 * navigating. Most of these listeners also log a UI click metric. Each showOverflowMenu variant
 * decides which items to add from capability flags, queue modifiability and download state, all
 * read when the menu is built. The listeners capture those values, so a click acts on the state
 * seen when the menu opened. Private helpers resolve track content URIs by ASIN from the Cirrus
 * database, build album detail and recommendation fragments, and swap them into the screen
 * container. CurateDownloadListener refreshes a user playlist once a download completes and then
 * unregisters itself.
 */
package com.amazon.mp3.curate.provider

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.ContextMenu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.download.ImageCacheUri
import com.amazon.mp3.download.MusicDownloader
import com.amazon.mp3.download.helper.PrimePlaylistDownloadHelper
import com.amazon.mp3.download.helper.UdoPlaylistDownloadHelper
import com.amazon.mp3.environment.url.EndpointsProvider
import com.amazon.mp3.fragment.contextmenu.ContextMenuDownloadComponent
import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation
import com.amazon.mp3.library.activity.AddToPlaylistPopupActivity
import com.amazon.mp3.library.activity.LibraryActivityFactory
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory
import com.amazon.mp3.library.fragment.AddAndDownloadTrackTask
import com.amazon.mp3.library.fragment.AlbumDetailFragment
import com.amazon.mp3.library.fragment.BasePrimeFragment
import com.amazon.mp3.library.fragment.LibraryBaseFragment
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingQueueUtil
import com.amazon.mp3.library.provider.source.nowplaying.SequencerHelper
import com.amazon.mp3.library.util.TrackUtil
import com.amazon.mp3.prime.browse.SimilarRecommendationsFragment
import com.amazon.mp3.prime.browse.pager.PaginatedDataType
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity
import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.mp3.store.activity.HTMLStoreActivityFactory
import com.amazon.mp3.styles.BauhausTextStyler
import com.amazon.mp3.util.ChildUserUtil
import com.amazon.mp3.util.IdGenerator
import com.amazon.mp3.util.StringUtil
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp4.R
import com.amazon.music.curate.data.PlaylistIntentReceiverService
import com.amazon.music.curate.model.Playlist
import com.amazon.music.curate.model.Station
import com.amazon.music.curate.model.Track
import com.amazon.music.curate.provider.OverflowMenuProvider
import com.amazon.music.downloads.DownloadState
import com.amazon.music.downloads.Group
import com.amazon.music.downloads.Item
import com.amazon.music.downloads.notification.DownloadListener
import com.amazon.music.downloads.notification.NotificationInfo
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.StoreLinkType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.share.PlaylistShareProvider
import com.amazon.music.share.StationShareProvider
import com.amazon.music.share.TrackShareProvider
import com.amazon.music.station.StationException
import com.amazon.music.station.StationNotFoundException
import org.slf4j.LoggerFactory

/**
 * This class uses the Android context menu api to show
 * context menus for Curate content.
 */
class CurateOverflowMenuProvider(
        private val context: Context
) : OverflowMenuProvider {

    /**
     * Builds the playlist menu. The header title and the UDO-or-Prime decision are fixed here, and
     * every listener reuses that decision to pick content URIs, download helpers and thumbnails.
     * The queue items appear only when the sequencer allows edits. The download item appears only
     * for two specific download states, and the share item only when sharing is supported.
     */
    override fun showOverflowMenu(playlist: Playlist, menu: ContextMenu, activity: FragmentActivity) {
        menu.setHeaderTitle(BauhausTextStyler().styleText(playlist.title))
        // A playlist counts as UDO only when it is personalized and not followed. For example,
        // personalized=true and followed=false gives UDO, while personalized=false gives Prime
        // without reading isFollowed. Both !! operators throw if the flag they read is null.
        val isUdoPlaylist = if (playlist.isPersonalized!!) !playlist.isFollowed!! else false

        // Both queue items are added only while the queue can be modified. Otherwise the menu
        // starts with download or share.
        if (SequencerHelper.canModifyQueue()) {
            addToMenu(menu, R.id.MenuPlaylistAddToPlayQueue, R.string.dmusic_context_add_to_play_queue)
                    .setOnMenuItemClickListener {
                        sendMetricEvent(playlist, ActionType.ADD_TO_PLAY_Q_OVERFLOW)
                        // The upsell call does not return from the listener, so the playlist URI
                        // is still built and queued after it is shown.
                        if (UserSubscriptionUtil.isNightwingOnly()) {
                            UpsellUtil.showBlockingUpsell(activity, playlist.id, UpsellReason.ADD_TO_PLAY_QUEUE, UpsellSourceEntity.PLAYLIST)
                        }
                        // UDO tracks are located through a luid lookup that needs the context,
                        // while Prime playlist tracks are addressed by the playlist id directly.
                        // Both use the "cirrus" source.
                        val playlistUri = if (isUdoPlaylist) {
                            MediaProvider.UdoPlaylistTracks.getContentUriFromLuid(context, "cirrus", playlist.id)
                        } else {
                            MediaProvider.PrimePlaylists.Tracks.getContentUri("cirrus", playlist.id)
                        }
                        // This passes false, while the Play next item passes true with the same
                        // URI. That flag is the only difference between the two actions.
                        NowPlayingQueueUtil.getInstance().addToPlayQueue(playlistUri, false)

                        true
                    }
            addToMenu(menu, R.id.MenuPlaylistPlayNext, R.string.dmusic_context_play_next)
                    .setOnMenuItemClickListener {
                        // This mirrors the Add to play queue listener, including the same upsell
                        // reason, and differs only in the true flag passed at the end.
                        sendMetricEvent(playlist, ActionType.PLAY_NEXT_OVERFLOW)
                        if (UserSubscriptionUtil.isNightwingOnly()) {
                            UpsellUtil.showBlockingUpsell(activity, playlist.id, UpsellReason.ADD_TO_PLAY_QUEUE, UpsellSourceEntity.PLAYLIST)
                        }
                        val playlistUri = if (isUdoPlaylist) {
                            MediaProvider.UdoPlaylistTracks.getContentUriFromLuid(context, "cirrus", playlist.id)
                        } else {
                            MediaProvider.PrimePlaylists.Tracks.getContentUri("cirrus", playlist.id)
                        }
                        NowPlayingQueueUtil.getInstance().addToPlayQueue(playlistUri, true)

                        true
                    }
        }

        // The state comes from the helper that matches the playlist kind. Asking the wrong helper
        // would report a state for a different content set.
        val playlistState : Int

        if (isUdoPlaylist) {
            playlistState = UdoPlaylistDownloadHelper(context).getDownloadState(playlist.id)
        } else {
            playlistState = PrimePlaylistDownloadHelper(context).getDownloadState(playlist.id)
        }

        // Only the state values 5 and 7 add the download item. Any other state leaves it out of
        // the menu.
        if (5 == playlistState || 7 == playlistState) {
            // This capability is read once, at menu creation. It controls both the title color
            // reset and whether a Nightwing-only user is blocked from downloading.
            val allowDownload = AmazonApplication.getCapabilities().isFreeTierUserPlaylistEditingEnabled
            val downloadMenuItem = addToMenu(menu, R.id.MenuPlaylistContextDownload, R.string.dmusic_context_download)
            if (allowDownload) {
                StringUtil.tryResetMenuTitleColorForNightwing(downloadMenuItem, context)
            }
            downloadMenuItem.setOnMenuItemClickListener {
                        sendMetricEvent(playlist, ActionType.DOWNLOAD_OVERFLOW)
                        val isNightwingUser = UserSubscriptionUtil.isNightwingOnly()
                        if (isNightwingUser) {
                            UpsellUtil.showBlockingUpsell(activity, playlist.id, UpsellReason.DOWNLOAD_CONTENT, UpsellSourceEntity.PLAYLIST)
                        }

                        // This is a worked truth table. A non-Nightwing user always downloads. A
                        // Nightwing-only user with editing enabled sees only the upsell. A
                        // Nightwing-only user with editing disabled sees the upsell and the
                        // download still starts.
                        if (!isNightwingUser || !allowDownload) {
                            val playlistThumbnailImageUri : Uri
                            val contentUri: Uri

                            // The thumbnail item type must match the playlist kind so the
                            // notification image resolves from the matching cache entry.
                            if (isUdoPlaylist) {
                                playlistThumbnailImageUri = ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.PLAYLIST_UDO_THUMBNAIL.intValue(), playlist.id)
                                contentUri = MediaProvider.UdoPlaylistTracks.getContentUriFromLuid(context, "cirrus", playlist.id)
                            } else {
                                playlistThumbnailImageUri = ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.PRIME_PLAYLIST_THUMBNAIL.intValue(), playlist.id)
                                contentUri = MediaProvider.PrimePlaylists.Tracks.getContentUri("cirrus", playlist.id)
                            }
                            // Null goes where the track download passes the artist name. The
                            // playlist title and the thumbnail URI string fill the other two
                            // fields.
                            val notificationInfo = NotificationInfo(
                                    playlist.title,
                                    null,
                                    playlistThumbnailImageUri.toString()
                            )

                            // Here the content URI string is the first argument, while the track
                            // download passes the ASIN in that position.
                            ContextMenuDownloadComponent.startDownload(activity,
                                    contentUri.toString(),
                                    contentUri,
                                    notificationInfo)
                        }
                        true
                    }
        }

        if (AmazonApplication.getCapabilities().isSharingSupported) {
            addToMenu(menu, R.id.MenuPlaylistContextShare, R.string.dmusic_context_share_playlist)
                    .setOnMenuItemClickListener {
                        sendMetricEvent(playlist, ActionType.SHARE)
                        // The share link is built on the music domain from the current endpoints,
                        // together with the playlist id and title.
                        val baseDomainUrl = EndpointsProvider.get().musicDomain
                        val shareProvider = PlaylistShareProvider(activity,
                                baseDomainUrl,
                                playlist.id,
                                playlist.title)
                        shareProvider.startShare()
                        true
                    }
        }
    }

    /**
     * The station menu holds at most one item. When sharing is unsupported, even the header title
     * is skipped, so the menu gets nothing from this method.
     */
    override fun showOverflowMenu(station: Station, menu: ContextMenu, activity: FragmentActivity) {
        if (AmazonApplication.getCapabilities().isSharingSupported) {
            menu.setHeaderTitle(BauhausTextStyler().styleText(station.title))

            addToMenu(menu, R.id.MenuStationShare, R.string.dmusic_context_share_station)
                    .setOnMenuItemClickListener {
                        // A single try covers both sharing and the metric. If a station exception
                        // is thrown, the metric is skipped, the error is logged, and the listener
                        // still returns true so the click counts as handled.
                        try {
                            val baseDomainUrl = EndpointsProvider.get().musicDomain
                            val shareProvider = StationShareProvider(activity,
                                    baseDomainUrl,
                                    station.stationKey,
                                    station.title)
                            shareProvider.startShare()

                            // The event is sent only after startShare returns. It is keyed by the
                            // station key, and its page type is fixed to the cloud front page.
                            val shareEvent = UiClickEvent.builder(ActionType.SHARE)
                                    .withInteractionType(InteractionType.TAP)
                                    .withEntityId(station.stationKey)
                                    .withEntityIdType(EntityIdType.STATION_KEY)
                                    .withEventTime(System.currentTimeMillis())
                                    .withPageType(PageType.MY_MUSIC_CLOUD_FRONT_PAGE)
                                    .build()
                            MetricsHolder.getManager().handleEvent(shareEvent)
                        } catch (e: StationNotFoundException) {
                            LOG.error("Failed to get station item to share", e)
                        } catch (e: StationException) {
                            LOG.error("Failed to get station item to share", e)
                        }

                        true
                    }
        }
    }

    /**
     * Builds the track menu for a track inside a user playlist. userPlaylistId and index are used
     * for removal and for the download-complete refresh, and pageType is passed to the
     * add-to-playlist screen. Most items are always added. Download, shop-for-artist and the
     * library items depend on item state and capabilities.
     */
    override fun showTrackOverflowMenu(userPlaylistId: String,
                                       track: Track,
                                       index: Int,
                                       pageType: PageType,
                                       menu: ContextMenu,
                                       activity: FragmentActivity) {
        menu.setHeaderTitle(BauhausTextStyler().styleText(track.title))

        //Add track to existing play queue
        addToMenu(menu, R.id.MenuTrackAddToPlayQueue, R.string.dmusic_context_add_to_play_queue)
                .setOnMenuItemClickListener {
                    sendMetricEvent(track, ActionType.ADD_TO_PLAY_Q_OVERFLOW)
                    // Null is returned when no Track row has this ASIN, and that null is passed to
                    // the queue unchanged.
                    val trackUri : Uri?= getContentUriFromAsin(context, track.asin)
                    NowPlayingQueueUtil.getInstance().addToPlayQueue(trackUri, false)
                    true
                }

                //Add track to play next
                addToMenu(menu, R.id.MenuTrackPlayNext, R.string.dmusic_context_play_next)
                .setOnMenuItemClickListener {
                    sendMetricEvent(track, ActionType.PLAY_NEXT_OVERFLOW)
                    val trackUri : Uri?= getContentUriFromAsin(context, track.asin)
                    NowPlayingQueueUtil.getInstance().addToPlayQueue(trackUri, true)
                    true
                }

        //Check download state
        val trackItemFactory = CirrusSourceLibraryItemFactory(context)
        // The library item decides whether a download entry is shown. A null item, or any state
        // other than 5 or 7, leaves it out.
        val item = trackItemFactory.getTrackForAsin(track.asin)
        if (item != null && (5 == item.downloadState || 7 == item.downloadState)) {
            // The listener is registered as soon as the item is shown, before any click, and it
            // stays registered until some download reports DOWNLOADED.
            val downloadListener= CurateDownloadListener(context, userPlaylistId)
            MusicDownloader.getInstance(context).registerDownloadListener(downloadListener)

            //Add download menu
            addToMenu(menu, R.id.MenuTrackContextDownload, R.string.dmusic_context_download)
                    .setOnMenuItemClickListener {
                        sendMetricEvent(track, ActionType.DOWNLOAD_OVERFLOW)
                        try {
                            // A catalog track not yet in the library goes through
                            // AddAndDownloadTrackTask with both flags true and an empty callback.
                            // Every other track is downloaded directly below.
                            if (!item.isInLibrary && item.isAnyCatalog) {
                                AddAndDownloadTrackTask(context,
                                        track.asin,
                                        true,
                                        true) { _, _ -> }.execute()
                            } else {
                                val trackName = track.title
                                val artistName = track.artistName
                                // The notification thumbnail uses the album image, keyed by the
                                // track's album ASIN.
                                val thumbnailImageUri = ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.ALBUM.intValue(), track.albumAsin)

                                val notificationInfo = NotificationInfo(
                                        trackName,
                                        artistName,
                                        thumbnailImageUri.toString()
                                )

                                // This starts from the item's own URI. It is replaced only for
                                // non-remote items whose local file maps to a luid, and is left
                                // unchanged when the lookup returns null.
                                var contentUri = item.contentUri
                                //We need to resolve item to a valid Cirrus contentUri to enable downloading
                                if (!item.isRemote) {
                                    // This opens the writable Cirrus database from the activity
                                    // context to look up the luid by the item's local file
                                    // location.
                                    val database = CirrusDatabase.getWritableDatabase(activity)
                                    val luid = TrackUtil.getTrackLuidByLocalFileLocation(database, item.localUri, 0)
                                    if (luid != null) {
                                        contentUri = MediaProvider.Tracks.getContentUri("cirrus", luid)
                                    }
                                }

                                ContextMenuDownloadComponent.startDownload(activity,
                                        track.asin,
                                        contentUri,
                                        notificationInfo)
                            }
                        } catch (e: IllegalStateException) {
                            LOG.error("Unable to download a track", e)
                        }

                        true
                    }
        }

        //Add to playlist menu
        addToMenu(menu, R.id.MenuTrackContextAddToPlaylist, R.string.dmusic_context_add_to_playlist)
                .setOnMenuItemClickListener {
                    sendMetricEvent(track, ActionType.ADD_TO_PLAYLIST_OVERFLOW)
                    // The intent carries the track URI, which may be null, and the caller's page
                    // type. The extra set below is passed as false.
                    val intent = AddToPlaylistPopupActivity.getStartIntent(activity,
                            getContentUriFromAsin(activity, track.asin), pageType)
                    intent.putExtra("com.amazon.mp3.library.EXTRA_SAVE_SOURCE_ON_RESUME_ID", false)
                    activity.startActivity(intent)

                    true
                }

        //Show album detail menu
        addToMenu(menu, R.id.MenuTrackShowAlbumDetail, R.string.dmusic_context_album_detail)
                .setOnMenuItemClickListener {
                    sendMetricEvent(track, ActionType.VIEW_ALBUM_OVERFLOW)
                    // The fragment is built from album ASIN and album name (see
                    // getAlbumDetailFragment), then pushed onto the back stack.
                    val fragment = getAlbumDetailFragment(activity, track)
                    changeScreenFragment(activity.supportFragmentManager, fragment as Fragment)

                    true
                }

        // This item is hidden for child users and when the store is unsupported. Its title is
        // formatted with the artist name, so menu.add is called directly instead of addToMenu,
        // which takes only a resource id.
        if (AmazonApplication.getCapabilities().isStoreSupported && !ChildUserUtil.isChildUser(context)) {
            val exploreArtistMenuItem = menu.add(0, R.id.MenuTrackExploreArtist, 0,
                    activity.resources.getString(R.string.dmusic_context_shop_for, track.artistName))

            exploreArtistMenuItem.setOnMenuItemClickListener {
                sendMetricEvent(track, ActionType.SHOP_FOR_ARTIST_OVERFLOW)
                val searchTerms = track.artistName
                // These values are passed unchanged to the store search factory together with the
                // artist name.
                val storeType = 1
                val mktUrl = "field-author"
                val bundle = HTMLStoreActivityFactory.bundleForSearchString(searchTerms, storeType, mktUrl)
                val intent = HTMLStoreActivityFactory.intentForSearch(activity, bundle)
                activity.startActivity(intent)

                // This records a store-link metric in addition to the UI click event sent at the
                // start of the listener.
                MetricsLogger.clickedOnStoreLink(StoreLinkType.ARTIST)
                true
            }
        }

        //Delete from playlist menu
        addToMenu(menu, R.id.MenuTrackContextDeleteFromPlaylist, R.string.dmusic_track_context_delete_from_playlist)
                .setOnMenuItemClickListener {
                    // Removal is requested with the playlist id, the ASIN and the position index
                    // from the caller. The metric is sent after the request.
                    PlaylistIntentReceiverService.processTrackRemoval(context,
                            userPlaylistId,
                            track.asin,
                            index)
                    sendMetricEvent(track, ActionType.REMOVE_FROM_PLAYLIST_OVERFLOW)
                    true
                }

        // A track in the library gets the remove item. A track outside it gets the add item only
        // when likes-everywhere is disabled, so it may get neither.
        if (track.isInLibrary) {
            //Remove from cloud/library menu
            addToMenu(menu, R.id.MenuTrackContextDeleteFromCirrus, R.string.dmusic_context_remove_from_library)
                    .setOnMenuItemClickListener {
                        sendMetricEvent(track, ActionType.REMOVE_FROM_CLOUD_OVERFLOW)
                        true
                    }
        } else {
            if (!AmazonApplication.getCapabilities().isLikesEverywhereEnabled) {
                //Add to library
                addToMenu(menu, R.id.MenuTrackContextAddToCirrus, R.string.dmusic_context_add_to_library)
            }
        }

        //Go to artist detail fragment
        addToMenu(menu, R.id.MenuTrackContextGoToArtist, R.string.dmusic_context_artist_detail)
                .setOnMenuItemClickListener {
                    sendMetricEvent(track, ActionType.VIEW_ARTIST_OVERFLOW)
                    // The host activity must be a MusicHomeActivity, because the cast throws for
                    // any other FragmentActivity.
                    BrushFragmentNavigation.navigateToArtistDetails(activity as MusicHomeActivity, track.artistName, track.artistAsin)
                    true
                }

        addToMenu(menu, R.id.MenuTrackSimilarRecommend, R.string.dmusic_context_similar_recommend)
                .setOnMenuItemClickListener {
                    sendMetricEvent(track, ActionType.CUSTOMERS_ALSO_LISTENED_TO_OVERFLOW)
                    // The recommendations screen is keyed by the track ASIN.
                    goToSimilarRecommendationsFragment(track, activity)
                    true
                }

        addToMenu(menu, R.id.MenuTrackContextShare, R.string.dmusic_context_share_track)
                .setOnMenuItemClickListener {
                    val baseDomainUrl = EndpointsProvider.get().musicDomain
                    // The share link is built from the music domain plus the album ASIN, track
                    // ASIN, title and artist name.
                    val shareProvider = TrackShareProvider(activity,
                            baseDomainUrl,
                            track.albumAsin,
                            track.asin,
                            track.title,
                            track.artistName)
                    shareProvider.startShare()
                    true
                }
    }

    /**
     * Every item uses group 0 and order 0, so items appear in the order the add calls run.
     */
    private fun addToMenu(menu: ContextMenu, menuItemId: Int, menuTitle: Int): MenuItem {
        return menu.add(0, menuItemId, 0, menuTitle)
    }

    /**
     * Replaces the screen container with a zoom-in / fade-out animation and adds a back-stack
     * entry, so Back returns to the previous screen. commitAllowingStateLoss avoids an exception
     * when state is already saved, but the transaction may be lost if the activity is restored.
     */
    private fun changeScreenFragment(fragmentManager: FragmentManager, newFragment: Fragment) {
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.zoom_in,
                        R.anim.fragment_fade_out)
                .replace(R.id.music_screen_container, newFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss()
    }

    /**
     * The album URI uses an id generated from album ASIN and album name, so both are needed to
     * match the stored album. The intent from LibraryActivityFactory only carries extras, which
     * become the new fragment's arguments.
     */
    private fun getAlbumDetailFragment(context: Context, track: Track) : LibraryBaseFragment {

        val uri = MediaProvider.Albums.getContentUri(
                "cirrus",
                IdGenerator.generateAlbumId(track.albumAsin,
                        track.albumName))

        val albumDetailFragmentIntent = LibraryActivityFactory.getIntentForContentUri(context, uri)
        albumDetailFragmentIntent.putExtra("com.amazon.mp3.library.EXTRA_SHOW_HEADER", true)
        albumDetailFragmentIntent.putExtra("com.amazon.mp3.library.activity.EXTRA_ALBUM_ASIN", track.albumAsin)

        val albumDetailsFragment = AlbumDetailFragment()
        albumDetailsFragment.arguments = albumDetailFragmentIntent.extras
        return albumDetailsFragment
    }

    /**
     * Queries the read-only Cirrus Track table for the luid matching the ASIN and turns it into a
     * "cirrus" track URI. It returns null when no row matches.
     */
    private fun getContentUriFromAsin(context: Context, asin: String) : Uri? {
        var trackUri: Uri? = null
        val database = CirrusDatabase.getReadOnlyDatabase(context)

        val trackLuidResult = database.query("Track",
                arrayOf("luid"),
                "asin=?",
                arrayOf(asin),
                null, null, null, null)
        // use closes the cursor even if building the URI throws.
        trackLuidResult.use {
            // Only the first row is read, so if several tracks share an ASIN, the first one the
            // query returns wins.
            if (trackLuidResult.moveToFirst()) {
                trackUri = MediaProvider.Tracks.getContentUri("cirrus",
                        trackLuidResult.getString(trackLuidResult.getColumnIndex("luid")))
            }
        }
        return trackUri
    }

    private fun goToSimilarRecommendationsFragment(track: Track, activity: FragmentActivity) {
        // A fresh bundle is passed to the builder, with the data type set to TRACK and the track
        // ASIN as the key.
        val recommendationsFragment = SimilarRecommendationsFragment.Builder(Bundle())
                .setDataType(PaginatedDataType.TRACK)
                .setAsin(track.asin)
                .build() as BasePrimeFragment
        changeScreenFragment(activity.supportFragmentManager, recommendationsFragment as Fragment)
    }

    /**
     * This applies the same UDO rule as the menu, including the !! throws on null flags. Both
     * branches send playlist.id. Only the entity id type changes: PLAYLIST_ID for UDO, ASIN for
     * Prime.
     */
    private fun sendMetricEvent(playlist: Playlist, actionType: ActionType) {
        val isUdoPlaylist = if (playlist.isPersonalized!!) !playlist.isFollowed!! else false
        //Add metric event
        val uiEvent = UiClickEvent.builder(actionType)
                .withInteractionType(InteractionType.TAP)
                .withEntityId(playlist.id)
                .withEntityIdType(if (isUdoPlaylist) EntityIdType.PLAYLIST_ID else EntityIdType.ASIN)
                .withEventTime(System.currentTimeMillis())
                .withPageType(PageType.MY_MUSIC_CLOUD_FRONT_PAGE)
                .build()
        MetricsHolder.getManager().handleEvent(uiEvent)
    }

    /**
     * Track events are keyed by ASIN and, unlike the playlist events, carry no page type.
     */
    private fun sendMetricEvent(track: Track, actionType: ActionType) {
        //Add metric event
        val uiEvent = UiClickEvent.builder(actionType)
                .withInteractionType(InteractionType.TAP)
                .withEntityId(track.asin)
                .withEntityIdType(EntityIdType.ASIN)
                .withEventTime(System.currentTimeMillis())
                .build()
        MetricsHolder.getManager().handleEvent(uiEvent)
    }

    /**
     * Holds the playlist to refresh, tying a track download from the track menu back to that
     * playlist.
     */
    class CurateDownloadListener(
            private val context: Context,
            private val playlistId: String
    ) : DownloadListener(true) {

        /**
         * The state is checked but not id or item, so the first DOWNLOADED status for any item
         * refreshes the playlist and unregisters. Earlier states leave the listener registered.
         */
        override fun onStatusUpdate(state: DownloadState, id: String, item: Item) {
            if(DownloadState.DOWNLOADED.equals(state)) {
                PlaylistIntentReceiverService.processUpdatePlaylist(context, playlistId)
                MusicDownloader.getInstance(context).unregisterDownloadListener(this)
            }
        }

        /**
         * Per-item progress needs no handling; only the final state matters.
         */
        override fun onProgressUpdate(id: String, item: Item, percentageDownloaded: Float) {

        }

        /**
         * Group status updates are ignored; only per-item completion triggers the refresh.
         */
        override fun onStatusUpdate(state: DownloadState, id: String, group: Group) {

        }

        override fun onProgressUpdate(id: String, group: Group, percentageDownloaded: Float) {

        }
    }

    companion object {
        /**
         * The logger is named by the simple class name and shared by every instance through the
         * companion object.
         */
        private val LOG = LoggerFactory.getLogger(CurateOverflowMenuProvider::class.java.simpleName)
    }
}
