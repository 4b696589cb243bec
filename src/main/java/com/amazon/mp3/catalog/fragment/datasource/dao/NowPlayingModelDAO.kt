/*
 * Turns the play queue rows stored in the local database into page models for the now-playing
 * screen, and sends clear, delete and reorder edits to PlayQueueSequencer. fetchViewModelItems
 * reads the sequencer's shuffle state and queries rows ordered by the matching column. It converts
 * up to 20 rows from the requested page into car-mode tiles or full visual rows. Outside car mode
 * it then loads liked states for the page's asins and applies the cached values. Edits run on the
 * io scheduler, and when one fails it is logged and a refresh broadcast is sent.
 */
package com.amazon.mp3.catalog.fragment.datasource.dao

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.text.TextUtils
import android.view.View
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.catalog.fragment.viewmodel.FetchType
import com.amazon.mp3.library.cache.likes.LikesStateCacheManager
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingQueueTables
import com.amazon.mp3.likes.LikesHelper
import com.amazon.mp3.lyrics.item.LyricsStatus
import com.amazon.mp3.playback.harley.PlayQueueSequencer
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.mp3.prime.CTAPrimeCache
import com.amazon.mp3.util.ChildUserUtil
import com.amazon.mp3.util.ContentEncodingDecoder
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.StringUtil
import com.amazon.mp3.view.model.BadgeModel
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.ArtworkFrameModel
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.SimpleHorizontalTileModel
import com.amazon.music.views.library.models.VisualRowItemModel
import com.amazon.music.views.library.models.base.BaseViewContentModel
import com.amazon.music.views.library.models.base.LibraryAddableModel
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NowPlayingModelDAO(val context: Context, private val isCarModePage: Boolean) :
    EditablePageViewModelDao {

    companion object {
        private val TAG = NowPlayingModelDAO::class.java.simpleName
    }

    /**
     * Created on first use, which is the first row whose thumbnail is empty, and then reused for
     * every later row this DAO converts.
     */
    val ctaPrimeCache by lazy {
        CTAPrimeCache(context)
    }

    /**
     * Reads the row at the cursor's current position without moving the cursor. The position
     * column is the same one getPlayQueueCursor orders by, so rowNumber follows the displayed
     * order.
     */
    private fun convertPlayQueueRowToBaseViewModel(
        cursor: Cursor,
        isShuffled: Boolean
    ): BaseViewContentModel {
        val cellPosition = cursor.getInt(
            cursor.getColumnIndex(if (isShuffled) "shuffle" else "udo")
        )
        val thumbnailUrlColumnIndex =
            cursor.getColumnIndex("album_art_url_thumbnail")
        var trackImageUrl = cursor.getString(thumbnailUrlColumnIndex)
        val trackAsin =
            cursor.getString(cursor.getColumnIndex("asin"))
                ?: ""
        val albumAsin =
            cursor.getString(cursor.getColumnIndex("album_asin"))
        // A null or empty thumbnail falls back to artwork looked up by album asin.
        if (TextUtils.isEmpty(trackImageUrl)) {
            trackImageUrl = ctaPrimeCache.getArtworkUrlForAsin(albumAsin)
        }
        val imageFrameModel = ArtworkFrameModel("", trackImageUrl, 2)
        val title =
            cursor.getString(cursor.getColumnIndex("title"))
        val artistName =
            cursor.getString(cursor.getColumnIndex("artist"))
        val albumName =
            cursor.getString(cursor.getColumnIndex("album"))
        // Only the displayed album text loses the explicit label for child users; the album title
        // in metadata comes from the provider track.
        val displayAlbumName =
            if (ChildUserUtil.isChildUser(context)) StringUtil.removeExplicitLabelFromAlbumTitle(
                albumName
            )
            else albumName
        val releaseDateString =
            cursor.getString(cursor.getColumnIndex("date_updated"))
                ?: ""
        val duration =
            cursor.getString(cursor.getColumnIndex("duration"))
                ?: ""
        cursor.getInt(cursor.getColumnIndex("download_state"))
        val trackLyricsAvailable =
            LyricsStatus.AVAILABLE.toString() == cursor.getString(cursor.getColumnIndex("lyrics_state"))
        // A missing asset type is treated as "AUDIO". A "VIDEO" value makes the row a 16x9 tile
        // and turns off adding.
        val trackContentType =
            cursor.getString(cursor.getColumnIndex("asset_type"))
                ?: "AUDIO"
        var plUri = ContentPlaybackUtils.getTrackUri(trackAsin)
        // When the track asin resolves only to the default URI, the URI is rebuilt as a prime
        // playlist track URI under the cirrus-local source, so the provider lookup below gets a
        // specific track URI.
        if (plUri == ContentPlaybackUtils.DEFAULT_URI && thumbnailUrlColumnIndex >= 0) {
            plUri = MediaProvider.Tracks.getPrimeAdditionalTrackContentUri(
                "cirrus-local",
                "primeplaylist",
                trackAsin
            )
        }
        // The lookup can return null. Every provider field in the metadata is then null, and the
        // badge builders receive null encodings.
        val musicTrackFromProvider = CirrusSourceLibraryItemFactory(context).getTrackIncludingPrimePlaylistTrack(plUri)
        val trackBadgeModel = ContentEncodingDecoder.getEncodingBadgeModel(musicTrackFromProvider?.contentEncodings, context, View.GONE)
        // The spatial badge is computed only when the capability is enabled; otherwise an empty
        // badge hidden with GONE is used.
        val spatialAudioBadgeModel = if (AmazonApplication.getCapabilities().isSpatialAudioEnabled(context)) {
            ContentEncodingDecoder.getImmersiveContentBadgeModel(musicTrackFromProvider?.contentEncodings, context, View.GONE)
        } else {
            BadgeModel("", "", View.GONE)
        }
        val metadata = TrackMetadata(
            uri = plUri,
            asin = trackAsin,
            title = title,
            imageUrl = trackImageUrl,
            albumAsin = musicTrackFromProvider?.albumAsin,
            albumTitle = musicTrackFromProvider?.albumName,
            albumArtistTitle = musicTrackFromProvider?.albumArtistName,
            artistAsin = musicTrackFromProvider?.artistAsin,
            source = musicTrackFromProvider?.source,
            isInLibrary = musicTrackFromProvider?.isInLibrary,
            isOwned = musicTrackFromProvider?.isAllOwned,
            downloadState = musicTrackFromProvider?.downloadState,
            isExplicit = musicTrackFromProvider?.isExplicit,
            rowNumber = cellPosition,
            supportedTiers = musicTrackFromProvider?.supportedTiers,
            assetType = trackContentType,
            assetQuality = musicTrackFromProvider?.assetQualities,
            playmodeEligibility = musicTrackFromProvider?.playmodeEligibility,
            onDemandTiers = musicTrackFromProvider?.onDemandTiers
        )

        // Car mode returns a tile with only the title, artist, artwork and metadata. Lyrics,
        // badges, album, date, library and liked flags are set only on the visual row.
        return if (isCarModePage) {
            SimpleHorizontalTileModel(
                null,
                title = title,
                subTitle = artistName,
                artworkFrameModel = imageFrameModel,
                contentType = 2,
                metadata = metadata
            )
        } else VisualRowItemModel(
            rowNumber = cellPosition,
            primaryText = title,
            secondaryText1 = artistName,
            secondaryText2 = displayAlbumName,
            date = releaseDateString,
            time = duration,
            trackLyricsAvailable,
            true,
            stereoBadgeText = trackBadgeModel.badgeText,
            spatialBadgeText = spatialAudioBadgeModel.badgeText,
            false,
            rowImage = imageFrameModel,
            canDrag = true,
            is16x9Tile = trackContentType == "VIDEO",
            contentType = 2,
            metadata = metadata,
            isInLibrary = musicTrackFromProvider?.isInLibrary ?: false,
            enableAdd = trackContentType != "VIDEO",
            isLiked = musicTrackFromProvider?.isLiked ?: false
        )
    }


    /**
     * The success callback is empty. On error the failure is logged and the refresh-queue action
     * is broadcast, which signals the queue screen to reload.
     */
    override fun clearItems() {
        Completable.create { emitter ->
            PlayQueueSequencer.getInstance().clear()
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, {

                Log.error(TAG, "Error happens when clearing items $it")
                context.sendBroadcast(Intent("com.amazon.mp3.playback.video.actionRefreshNowPlayingQueueScreen"))
            })
    }


    /**
     * The index is passed unchanged to the sequencer, and failures are handled the same way as in
     * clearItems.
     */
    override fun deleteItem(index: Int) {
        Completable.create { emitter ->
            PlayQueueSequencer.getInstance().removeFromPlayQueue(index)
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, {

                Log.error(TAG, "Error happens when deleting items $it")
                context.sendBroadcast(Intent("com.amazon.mp3.playback.video.actionRefreshNowPlayingQueueScreen"))
            })
    }

    /**
     * pageSize, fetchType and nextPageToken are not read. For example, pageIndex 2 starts at
     * cursor row 40 and yields rows 40 to 59, or fewer at the end of the queue.
     */
    override fun fetchViewModelItems(
        pageIndex: Int,
        pageSize: Int,
        fetchType: FetchType,
        nextPageToken: String?
    ): Single<PageGridViewModel> {
        return Single.create<PageGridViewModel> { emitter ->
            val isShuffled = PlayQueueSequencer.getInstance().isShuffled
            val playQueueCursor = getPlayQueueCursor(isShuffled)
            val itemList = mutableListOf<BaseViewContentModel>()
            // rows are always read in pages of 20, whatever page size was requested
            val maxSize = 20
            if (playQueueCursor != null) {

                val firstElementIndex = (pageIndex * maxSize)
                // moveToPosition returns false when the start row is past the last row, so the
                // page comes back empty.
                if (playQueueCursor.moveToPosition(firstElementIndex)) {
                    var remainingSize = maxSize
                    // The loop adds the current row before advancing. It stops when the cursor
                    // runs out or when 20 rows have been added.
                    do {

                        val model =
                            convertPlayQueueRowToBaseViewModel(playQueueCursor, isShuffled)

                        itemList.add(model)
                        remainingSize--
                    } while (playQueueCursor.moveToNext() && remainingSize != 0)
                }
            }
            // The cursor is closed before the likes step because that step works only on the built
            // models; a null cursor is skipped.
            playQueueCursor?.close()
            //load asin liked states here
            if (!isCarModePage) {
                try {
                    val likesStateCacheManager = LikesStateCacheManager.getInstance()
                    // The non-empty asins of the page are gathered so that LikesHelper can fetch
                    // and cache their like states in one call.
                    val asinsList = mutableListOf<String>()
                    itemList.forEach {
                        val tm = it.metadata as TrackMetadata?
                        if (!tm?.asin.isNullOrEmpty()) {
                            asinsList.add(tm?.asin!!)
                        }
                    }
                    LikesHelper.getLikesStateForTrackAsinsAndCache(context, asinsList)
                    // Values are read back from the cache. Only models that are
                    // LibraryAddableModel and have a non-null cached state are overwritten; the
                    // rest keep the provider's isLiked.
                    itemList.forEach {
                        val tm = it as? LibraryAddableModel

                        val trackAsin = (tm?.metadata as? TrackMetadata)?.asin
                        val liked =
                            if (trackAsin != null) likesStateCacheManager?.get(trackAsin)
                            else null
                        if (liked != null) {
                            tm?.isLiked = liked
                        }
                    }
                } catch (e: Exception) {
                    Log.error(Companion.javaClass.name, e.message)
                }
            }
            // nextPageToken is always null because paging here goes by pageIndex only.
            val pageGridModel = PageGridViewModel(
                models = itemList, tileType = 2, pageIndex = pageIndex,
                nextPageToken = null)
            emitter.onSuccess(pageGridModel)

        }
            .subscribeOn(Schedulers.io())

    }

    /**
     * Appends ORDER BY shuffle or udo to the play queue query and runs it on the read-only
     * database; the caller must close the returned cursor.
     */
    private fun getPlayQueueCursor(shuffled: Boolean): Cursor? {
        val cirrusDatabase = CirrusDatabase.getReadOnlyDatabase(context)
        val queryPlayQueue = StringBuilder()
            .append(NowPlayingQueueTables.PLAYQUEUE_QUERY)
            .append(if (shuffled) " ORDER BY shuffle" else " ORDER BY udo")
            .toString()
        return cirrusDatabase.rawQuery(queryPlayQueue, null)
    }

    /**
     * from and to go straight to the sequencer's move, with the same error logging and refresh
     * broadcast as the other edits.
     */
    override fun reorderItem(from: Int, to: Int) {
        Completable.create { emitter ->
            PlayQueueSequencer.getInstance().move(from, to)
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, {

                Log.error(TAG, "Error happens when reordering items $it")
                context.sendBroadcast(Intent("com.amazon.mp3.playback.video.actionRefreshNowPlayingQueueScreen"))
            })
    }


}
