package com.amazon.mp3.likes

import android.content.ContentValues
import android.content.Context
import android.database.Cursor

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.library.cache.likes.LikesStateCacheManager
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper
import com.amazon.mp3.library.service.sync.MyLikesPlaylistDBUpdater
import com.amazon.mp3.platform.util.MetricsConverter
import com.amazon.mp3.prime.CTAPrimeCache
import com.amazon.mp3.prime.ContentOwnershipStatus
import com.amazon.mp3.prime.PrimePlaylistUtil
import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.util.DbUtil
import com.amazon.mp3.util.Log
import com.amazon.music.connect.firefly.LikesService.LikeState
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.MediaItemId
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.page.api.model.Entity
import com.amazon.music.platform.metrics.event.FlexWrapper
import com.amazon.musicensembleservice.brush.Track

public class LikesHelper constructor() {
    public companion object {
        private val TAG = LikesHelper::class.java.getSimpleName()
        private val mLikesCache = LikesStateCacheManager.getInstance()
        private var mIsLikesInit = false
        private var mDoesMyLikesExist = false


        fun cacheTracksFromMuseBrushEntities(context: Context? = null,entities :  List<com.amazon.musicensembleservice.brush.Entity>) {
            LikesHelper.getLikesStateForTrackAsinsAndCache(context,
                entities.map { (it as Track).asin })
        }
        public fun cacheTracksFromBrushV3Entities(context: Context? = null,entities :  List<Entity>) {
            LikesHelper.getLikesStateForTrackAsinsAndCache(context,
                entities.map { it.track.asin })
        }

        /**
         * Given a list of MusicTrack's this method sets each track's isLiked property based on its like state
         */
        public fun getLikesStateForMusicTrack(context: Context?, musicTracks:  List<MusicTrack>?) {
            if (musicTracks != null) {
                getLikesStateForTrackAsinsAndCache(context,musicTracks.map{it.asin})
                // Cache reads are guarded by the companion lock, the same one taken when the cache
                // is written.
                synchronized(this) {
                    for (track in musicTracks) {
                        track.setIsLiked(
                            mLikesCache!![track.asin] ?: false)
                    }
                }
            }
        }

        /**
         *
         * @param asins a list of Asins's for which like state is needed
         * Given a list of asins returns list of Like State in the same order as the input list
         */
        public fun getLikesStateForTrackAsins (context: Context? = null,asins: List<String>?):  List<LikeState>
        {
            // The cache is filled before the null check, so a null list still initializes the
            // cache from My Likes.
            LikesHelper.getLikesStateForTrackAsinsAndCache(context,asins)
            if(asins==null) return emptyList()
            else {
                synchronized(this) {
                    return asins.map {
                        // An ASIN still absent from the cache, for example after a failed service
                        // call, is reported as NEUTRAL.
                        if (mLikesCache!![it] ?: false) LikeState.LIKE else LikeState.NEUTRAL
                    }
                }
            }
        }

        public fun getLikesStateForTrackAsinsAndCache(context: Context?, asins: List<String>?) {
            // init cache
            initLikesCache(context)

            val appContext = context ?: AmazonApplication.getContext()
            val likesService = LikesServiceProvider(appContext).get()
            // Only ASINs the cache does not already hold are looked up, so cached ASINs cost no
            // service call.
            val missingAsins = asins?.filter { mLikesCache?.contains(it) == false }
            // The service is queried 20 ASINs per call; 45 missing ASINs become batches of 20, 20
            // and 5.
            val batchedAsins = missingAsins?.chunked(20)
            val likesStatesForBatches = mutableListOf<LikeState?>()
            // When a My Likes playlist exists the cache is taken as complete from it, and nothing
            // is fetched from the service.
            if (!mDoesMyLikesExist) {
                val newLikesCacheData = HashMap<String, Boolean>()
                batchedAsins?.map {
                    try {
                        likesService?.getLikeStates(it)
                    } catch (e: Exception) {
                        // Report the failed likes call as a metric
                        Log.error(TAG, "LikesService returns exception $e")
                        val event =
                            MetricsConverter.convertToEvent(
                                FlexWrapper.Builder().withName("likesCallFailure").withStr1(
                                    e.message
                                ).withStr2(e.cause?.message).build()
                            )
                        event?.let { MetricsHolder.getManager().handleEvent(it) }
                        // One failed batch returns from the whole method: no batch results are
                        // cached, not even those already fetched.
                        return
                    }
                }?.zip(batchedAsins.orEmpty())?.forEach { (states, batch) ->
                    likesStatesForBatches.addAll(
                        if (states != null && states.size == batch.size) states else List(batch.size) { null })
                }

                // List<LikeState> and List<String> are sorted in the same order
                missingAsins?.forEachIndexed { index, it ->
                    likesStatesForBatches[index]?.let { state -> newLikesCacheData[it] = state == LikeState.LIKE }
                }

                synchronized(this) {
                    mLikesCache?.addMap(newLikesCacheData)
                }
            }
        }

        /**
         * Initialize our clients' likes state cache from an external source of truth, if possible.
         * Our current source of truth is My Likes local playlist.
         */
        public fun initLikesCache(context: Context?) {

            // Runs once per process; mIsLikesInit is set even when no playlist is found, so a
            // playlist created later is not read here.
            if (!mIsLikesInit) {
                // Initialize the likes cache from the user's My Likes playlist, if possible.
                val canLikeTracksValue = arrayOf("0")
                val db = CirrusDatabase.getWritableDatabase(context)
                val query =
                    "SELECT track_luid FROM Playlist INNER JOIN PlaylistTrack ON Playlist._id = PlaylistTrack.udo_playlist_id WHERE Playlist.canLikeTracks = ?"

                val playlistTrackCursor: Cursor? = db.rawQuery(query, canLikeTracksValue)
                // if we find a My Likes playlist and it has a track list, initialize the cache off this.
                if (playlistTrackCursor != null && playlistTrackCursor.moveToFirst()) {
                    // Set as soon as any row matches, even if none of the track ids turn out to be
                    // ASINs.
                    mDoesMyLikesExist = true
                    val likesFromMyLikes = HashMap<String, Boolean>()
                    // Rows are copied only into an empty cache; entries already present are left
                    // as they are.
                    if (mLikesCache?.isEmpty()!!) {
                        do {
                            val trackLuid = playlistTrackCursor.getString(
                                playlistTrackCursor
                                    .getColumnIndex("track_luid")
                            )
                            // Only track ids that pass the ASIN check are cached, and each one is
                            // recorded as liked.
                            if (trackLuid != null && PrimePlaylistUtil.isAsin(trackLuid)) {
                                likesFromMyLikes[trackLuid] = true
                            }
                        } while (playlistTrackCursor.moveToNext())
                    }
                    synchronized(this) {
                        mLikesCache!!.addMap(likesFromMyLikes)
                    }
                }
                // The cursor is closed whether or not a playlist matched.
                DbUtil.closeCursor(playlistTrackCursor)
                mIsLikesInit = true
            }
        }

        /**
         * The likes UI views and like/unlike interactions are shown only if the mediaItem can be liked,
         * NPS likes are supported, and the mediaItem's MediaItemId contains an ASIN and no PID.
         * @param mediaItem
         */
        fun shouldShowLikesFeature(mediaItem: MediaItem?): Boolean {
            // Likes are shown only for an item that can be liked, when NPS likes are supported,
            // and when its id has an ASIN but no PID.
            if (mediaItem != null && mediaItem.canLike) {
                if (AmazonApplication.getCapabilities().isNPSLikesSupported) {
                    val asin = MediaItem.getMediaItemIdString(mediaItem, MediaItemId.Type.ASIN, null)
                    val pid = MediaItem.getMediaItemIdString(mediaItem, MediaItemId.Type.PID, null)
                    if (asin != null && pid == null) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Adds the track of the mediaItem to the local My Likes playlist and updates
         * its like state there, on the background handler.
         *
         * @param context
         * @param mediaItem
         * @param likeState
         */
        public fun updateMyLikesDB(
            context: Context, mediaItem: MediaItem,
            likeState: LikeState
        ) {
            val primeCache = CTAPrimeCache(context)
            val trackAsin = MediaItem.getMediaItemIdString(
                mediaItem, MediaItemId.Type.ASIN, null
            )
            val albumAsin = MediaItemHelper.getAlbumAsin(mediaItem)
            // The track is built from the media item alone; video flag, ownership and catalog
            // tiers are given fixed defaults.
            val primeTrack = PrimeTrack(
                mediaItem.name, // title
                trackAsin,
                primeCache.getArtworkUrlForAsin(albumAsin), // artworkUrl
                mediaItem.artistName,
                MediaItemHelper.getArtistAsin(mediaItem), // artistAsin
                mediaItem.albumName, // albumTitle
                albumAsin,
                mediaItem.artistName, // albumArtistTitle
                false, // video
                ContentOwnershipStatus.UNKNOWN,
                CatalogStatusTiers(),
            )

            val backgroundHandler = AmazonApplication.getBackgroundHandler()
            // The database writes run on the background handler, so this method returns before
            // they finish.
            backgroundHandler.post(Runnable {
                    MyLikesPlaylistDBUpdater.addTrackToDB(primeTrack)
                    // Uses the application context inside the runnable instead of the caller's
                    // context.
                    val context = AmazonApplication.getContext()
                    MyLikesPlaylistDBUpdater
                    .updateMyLikesPlaylistInDB(context, primeTrack, likeState)
                }
            )
        }

        fun addTrackContentValuesToCache(trackValues: List<ContentValues>) {
            val canonicalTrackValues = HashMap<String, Boolean>()
            val validMetaDataKeys = trackValues
                .filter { metaData ->
                    val id =
                        metaData.getAsString("track_luid")
                    // Rows whose track_luid is not an ASIN are dropped.
                    return@filter PrimePlaylistUtil.isAsin(id)
                }
                .map { metaData ->
                    metaData.getAsString("track_luid")
                }
            validMetaDataKeys.forEach { asin -> canonicalTrackValues[asin] = true }
            synchronized(this) {
                // The cache is replaced, not merged: liked ASINs missing from trackValues lose
                // their entry.
                mLikesCache?.clear()
                mLikesCache?.addMap(canonicalTrackValues)
                // From here on, lookups are answered from the cache and the likes service is no
                // longer called.
                mDoesMyLikesExist = true
            }
        }

    }
    }
