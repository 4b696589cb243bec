/*
 * Resolves the tracks in the active play queue, either the local now-playing queue or the cloud
 * queue, to their audio and video counterparts through Muse lookup, and can swap each queue entry
 * to the counterpart that fits the current hybrid mode. requestHybridQueueAndUpdateDb reads the
 * queue, the batching step narrows it to a window around the current index when not toggling, and
 * loadPlayQueueTracksFromAsins works through the result in chunks of 50. Each chunk goes to
 * requestToggleMap, which looks up only asins not yet requested, caches the results in
 * CTAPrimeCache and returns an asin-to-replacement map that replaceTrack applies through the
 * matching sequencer. Requested asins and audio/video pairings persist in hybridQueueStateProvider
 * across calls, so later requests reuse them instead of looking them up again.
 */
package com.amazon.mp3.prime.requester

import android.content.Context
import android.database.sqlite.SQLiteDatabaseLockedException
import com.amazon.digitalmusicxp.models.QueueEntityMetadata
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer
import com.amazon.mp3.external.api.uri.QuerySongByAsin
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.provider.source.nowplaying.PlayQueueTrack
import com.amazon.mp3.playback.harley.PlayQueueSequencer
import com.amazon.mp3.prime.CTAPrimeCache
import com.amazon.mp3.prime.TrackRequester
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.starlight.provider.HybridQueueStateProvider
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.extensions.runOnUiThread
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.Playback
import io.reactivex.Observable
import rx.Completable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Keeps no state of its own beyond the context; everything remembered between requests lives in
 * hybridQueueStateProvider, which both the lookup path and the toggle-map path read and write.
 */
class HybridQueueTrackRequesterImpl(private val mContext: Context, private val hybridQueueStateProvider:
HybridQueueStateProvider) : HybridQueueTrackRequester {
    /**
     * Returns null for an empty list so the caller can run its callback directly. When toggling,
     * the whole queue is loaded; otherwise only the batch holding the current index is loaded,
     * plus the batch holding the look-ahead position when that falls into a different batch.
     */
    private fun <T> batchAndloadHybridQueueTracksFromAsins(currentPlayQueueTrackList: List<T>, doToggle: Boolean, asinToSkip: String): Completable? {
        // batching is applied only if doToggle is false
        if (currentPlayQueueTrackList.isEmpty()) return null

        if (doToggle) {
            return loadPlayQueueTracksFromAsins(currentPlayQueueTrackList, doToggle, asinToSkip)
        }
        else {
            Log.debug(TAG, "Batching can be applied, Prepare a batch of only the tracks to send to Muse lookup")

            //send prepare batch in bursts of "BATCH_SIZE" specified by config
            //use the current index to draw the window around
            val currentIndex = Playback.getInstance().getPlaybackController(ControlSource.APP_UI).getCurrentIndex()

            // get the current batch
            val currentBatch = prepareBatchForMuseLookup(currentPlayQueueTrackList, currentIndex)

            //get the next batch - get the next batchable items after computing the next window
            val nextWindowIndex = currentIndex + LOOKAHEAD_WINDOW_SIZE
            // Batch starts are rounded down to a multiple of BATCH_SIZE. With BATCH_SIZE 10 and
            // look-ahead 5: at index 23 the next window is 28, which rounds to 20, the same batch
            // as 23. At index 27 the next window is 32, which rounds to 30, so batch 30..39 is
            // added.
            val nextBatchableIndex = nextWindowIndex - (nextWindowIndex)%BATCH_SIZE

            //compute the batchable index of the current window
            val currentBatchableIndex = currentIndex - currentIndex%BATCH_SIZE
            val batches = currentBatch.toMutableList()
            // Equal starts mean the look-ahead sits in the current batch, and adding it again
            // would look up the same tracks twice.
            if (currentBatchableIndex != nextBatchableIndex) {
                // add to the result if indices don't match
                val nextBatch = prepareBatchForMuseLookup(currentPlayQueueTrackList, currentIndex + LOOKAHEAD_WINDOW_SIZE)
                batches.addAll(nextBatch)
            }
            return loadPlayQueueTracksFromAsins(batches, doToggle, asinToSkip)
        }
    }

    /**
     * On success the callback runs. On error it is only logged and the callback is never called. A
     * null Completable, meaning an empty queue, runs the callback at once.
     */
    private fun <T> batchAndloadHybridQueueTracksFromAsinsWithCallback(currentPlayQueueTrackList: List<T>, doToggle: Boolean, asinToSkip: String, callback: ()->Unit) {
        batchAndloadHybridQueueTracksFromAsins(currentPlayQueueTrackList, doToggle, asinToSkip)?.subscribe({ callback.invoke() },
            { e -> Log.error(TAG, "Error when loadPlayQueueTracksFromAsins: $e") }) ?: callback()
    }

    /**
     * Records the requested audio and video asins and builds the toggle map for the recently looked up tracks
     */
    private fun createToggleMapForRecentlyCachedTracks(currentPlayQueueTrackAsins: List<String>,
                                                       currentPlayQueueAudioVideoList: List<AudioVideo>): MutableMap<String, String> {
        // For each queue asin, finds the lookup result whose audio or video asin matches it. Both
        // asins are marked as requested and paired in both directions. The queue asin is then
        // mapped to the asin for the current mode. For example, with audio A and video V, video
        // mode gives A→V, while audio mode gives A→A.
        val asinToSwitchedAsinMap = mutableMapOf<String, String>()
        // With no fresh lookup results nothing is recorded; asins that were already requested are
        // mapped by the caller from the stored pairings.
        if (currentPlayQueueAudioVideoList.isEmpty()) return asinToSwitchedAsinMap

        currentPlayQueueTrackAsins.forEach { currentPlayQueueTrackAsin ->
            val primeTrackFromPlayQueueTrackAsin = currentPlayQueueAudioVideoList.find { currentPlayQueueAudioVideo ->
                currentPlayQueueAudioVideo.audio?.asin == currentPlayQueueTrackAsin ||
                        currentPlayQueueAudioVideo.video?.asin == currentPlayQueueTrackAsin
            }
            val audioAsin = primeTrackFromPlayQueueTrackAsin?.audio
            val videoAsin = primeTrackFromPlayQueueTrackAsin?.video

            audioAsin?.asin?.let {
                hybridQueueStateProvider.asinsAlreadyRequested.add(it)
                // A track without a video counterpart is still marked as requested, but no pairing
                // is stored; the early return from let skips the map write.
                hybridQueueStateProvider.audioToVideoMap[it] = videoAsin?.asin ?: return@let
            }

            videoAsin?.asin?.let {
                hybridQueueStateProvider.asinsAlreadyRequested.add(it)
                hybridQueueStateProvider.videoToAudioMap[it] = audioAsin?.asin ?: return@let
            }

            // Background audio is treated like audio. If no mode matches, the asin gets no entry
            // and its track is left as is.
            if (hybridQueueStateProvider.isAudio()){
                audioAsin?.asin?.let {
                    asinToSwitchedAsinMap[currentPlayQueueTrackAsin] = it
                }
            } else if (hybridQueueStateProvider.isVideo()) {
                videoAsin?.asin?.let {
                    asinToSwitchedAsinMap[currentPlayQueueTrackAsin] = it
                }
            } else if (hybridQueueStateProvider.isBackgroundAudio()) {
                audioAsin?.asin?.let {
                    asinToSwitchedAsinMap[currentPlayQueueTrackAsin] = it
                }
            }
        }
        return asinToSwitchedAsinMap
    }

    /**
     * returns the number of tracks inserted for the given primeTrack
     */
    private fun doInsertIntoCtaPrimeCache(primeTrack: PrimeTrack?): Int {
        // Builds a new CTAPrimeCache for every track and returns its insert count, or 0 for a null
        // track.
        primeTrack?.let {
            return CTAPrimeCache(mContext).insertPrimeTracks(
                primeTrack.albumAsin, primeTrack.album, primeTrack.albumArtist, listOf(primeTrack))
        }
        return 0
    }

    /**
     * Matches the exact runtime class, so subclasses of either type and any other type yield null
     * and are skipped by callers.
     */
    internal fun <T : Any> getAsin(playQueueTrack: T?): String? {
        return when (playQueueTrack?.let { it::class }) {
            PlayQueueTrack::class -> (playQueueTrack as PlayQueueTrack).asin
            QueueEntityMetadata::class -> (playQueueTrack as QueueEntityMetadata).identifier
            else -> null
        }
    }

    /**
     * This method fetches from Muse lookup for the trackAsins provided and splits the responses
     * into audio and video. A response can contain one or both of the asins; videos are included
     * when they are enabled.
     */
    private fun getPrimeTracksFromTrackAsin(trackAsins: List<String>?): List<AudioVideo> {
        Log.debug(TAG, "getPrimeTracksFromTrackAsin: Calling Muse lookup with ${trackAsins?.size} asins")
        // The video capability decides whether the lookup asks for video counterparts at all.
        val includeVideo = AmazonApplication.getCapabilities().isVideosEnabled
        val trackItemList = TrackRequester(mContext).getTracksFromAsins(trackAsins, includeVideo)

        // Each returned item becomes one AudioVideo. Audio is set when the item has an asin, and
        // video when its nested video has one. A null response becomes an empty list.
        return trackItemList?.map {
            AudioVideo(audio = (if (it.asin != null) PrimeItemsTransformationUtil.toPrimeTrack(it) else null),
                       video = (if (it.video?.asin != null) PrimeItemsTransformationUtil.toPrimeTrack(it.video) else null))
        } ?: emptyList()
    }

    private fun <T> loadPlayQueueTracksFromAsins(currentPlayQueueTrackList: List<T>,
                                                 doToggle: Boolean,
                                                 asinToSkip: String): Completable {
        // Groups queue entries by asin so that one replacement reaches every entry sharing that
        // asin; entries with a null or empty asin are left out.
        val currentPlayQueueTracksMap = mutableMapOf<String, MutableList<T>>()
        currentPlayQueueTrackList.forEach { currentPlayQueueTrack ->
            val asin = getAsin(currentPlayQueueTrack)
            if (asin.isNullOrEmpty()) return@forEach
            if (currentPlayQueueTracksMap.containsKey(asin)) {
                currentPlayQueueTracksMap[asin]?.add(currentPlayQueueTrack)
                currentPlayQueueTracksMap[asin]?.distinct()
            } else {
                currentPlayQueueTracksMap[asin] = mutableListOf(currentPlayQueueTrack)
            }
        }
        var startIndex = 0
        var endIndex = 50
       // Nothing runs until subscription, and the work then runs on the io scheduler. An exception
       // in any chunk stops the remaining chunks and is delivered through onError.
       return Completable.create { subscriber ->
            try {
                // Chunks are taken from the full input list, so an asin that appears in several
                // chunks is only looked up in the first, and later chunks read it from the stored
                // pairings.
                currentPlayQueueTrackList.chunked(50) {
                    val currentPlayQueueTrackAsinList = it.mapNotNull { getAsin(it) }.toMutableList()
                    val toggleMap = requestToggleMap(currentPlayQueueTrackAsinList)

                    // Replacements happen only when toggling, and the entry keyed by asinToSkip is
                    // left untouched. Without toggling, the lookup still fills the cache and the
                    // shared pairing state.
                    toggleMap.forEach { entry ->
                        if (doToggle && asinToSkip != entry.key) {
                            currentPlayQueueTracksMap[entry.key]?.forEach {
                                replaceTrack(it, entry.value)
                            }
                        }
                    }

                    startIndex += 50
                    endIndex += 50
                }
                subscriber.onCompleted()
            } catch (e: Exception) {
                subscriber.onError(e)
            }
       }.
        subscribeOn(Schedulers.io()).
        observeOn(Schedulers.io())
    }

    /**
     * Precondition: the list is non-empty, which the caller guarantees; an empty list would
     * produce an index of -1. Example with 25 tracks and BATCH_SIZE 10: index 23 gives start 20
     * and end min(29, 24) = 24, so tracks 20..24 are returned. Index 37 gives start min(30, 24) =
     * 24, so only the last track is returned.
     */
    private fun <T> prepareBatchForMuseLookup(currentPlayQueueTrackList: List<T>, currentIndex: Int): List<T> {
        // get the batch start
        val batchableStartIndex = currentIndex - currentIndex%BATCH_SIZE

        val startIndex = Math.min(batchableStartIndex, currentPlayQueueTrackList.size - 1)
        val endIndex = Math.min(startIndex + BATCH_SIZE - 1, currentPlayQueueTrackList.size - 1)
        Log.debug(TAG, "Batch - [ $startIndex - $endIndex ]")

        return currentPlayQueueTrackList.subList(startIndex, endIndex+1)
    }

    /**
     * Dispatches on the exact runtime class. For a local track, the udo is parsed as its integer
     * position; a non-numeric udo throws NumberFormatException, which reaches the surrounding
     * Completable's onError. A cloud entry is replaced only when both the collection URI for the
     * new asin and the cloud queue's content URI exist.
     */
    internal fun <T> replaceTrack(currentPlayQueueTrack: T, newTrackAsin: String) {
        currentPlayQueueTrack?.let {
            when (it.javaClass) {
                PlayQueueTrack::class.java -> {
                    (it as PlayQueueTrack).udo?.let { trackUdo ->
                        val currentTrackUdo = trackUdo.toInt()

                        //replace the track inside the play queue sequencer
                        val playQueueSequencer = PlayQueueSequencer.getInstance()
                        playQueueSequencer?.replace(QuerySongByAsin(mContext).findCollectionUriByAsin(newTrackAsin), currentTrackUdo)
                    }
                }
                QueueEntityMetadata::class.java -> {
                    val collectionUri = QuerySongByAsin(mContext).findCollectionUriByAsin(newTrackAsin)
                    val cloudQueueSequencer = CloudQueueSequencer.getCloudQueueSequencer()
                    val queueUri = cloudQueueSequencer?.contentUri
                    if (queueUri != null && collectionUri != null) {
                        CloudQueueSequencer.replaceTrack(it as QueueEntityMetadata, collectionUri, queueUri)
                    }
                }
                else -> {
                    //unhandled type
                    Log.error(TAG, "Unrecognized track type: $it")
                }
            }
        }
    }

    /**
     * Looks up only asins that are not yet in asinsAlreadyRequested and inserts the results into
     * CTAPrimeCache. Fresh results are mapped by createToggleMapForRecentlyCachedTracks, and asins
     * requested earlier are mapped through the stored pairing maps. The lookup runs before the
     * try, so only a database lock during caching or mapping is turned into an empty map.
     */
    internal fun requestToggleMap(currentPlayQueueTrackAsins: List<String>): Map<String, String> {
        val asinsAlreadyQueried = currentPlayQueueTrackAsins.filter {currentPlayQueueTrackAsin ->
                hybridQueueStateProvider.asinsAlreadyRequested.contains(currentPlayQueueTrackAsin)
        }.toMutableList()

        // List subtraction removes every occurrence of an already-queried asin, duplicates
        // included.
        val newAsins = (currentPlayQueueTrackAsins - asinsAlreadyQueried)

        // In case some tracks in the play Queue was already looked up recently, skip calling muse lookup for them
        // and add the newly looked up ones to the cta prime cache
        // prepare to make toggle calls for recently cached tracks
        val recentlyLookedupAsins = getPrimeTracksFromTrackAsin(newAsins.toMutableList())

        return try {
            val sum = recentlyLookedupAsins.fold(0,
                { acc, audioVideo ->
                    var numberOfTracksInserted = audioVideo.audio?.let {
                        doInsertIntoCtaPrimeCache(it)
                    } ?: 0
                    numberOfTracksInserted += audioVideo.video?.let {
                        doInsertIntoCtaPrimeCache(it)
                    } ?: 0
                    acc + numberOfTracksInserted
                })

            Log.debug(TAG, "numberOfTracksInserted = $sum")
            // prepare a toggle map to be applied for the alreadyRequested Asins as well as just looked up asins:
            // pair up Asins with switched Asins for all audio and video asins
            val asinTransitionMap = createToggleMapForRecentlyCachedTracks(currentPlayQueueTrackAsins, recentlyLookedupAsins)

            asinsAlreadyQueried.forEach {
                // Video mode turns a stored audio asin into its video asin, and both audio modes
                // turn a stored video asin into its audio asin. An asin with no stored counterpart
                // in the needed direction gets no entry.
                val videoAsin = if (hybridQueueStateProvider.isVideo()) {
                    hybridQueueStateProvider.audioToVideoMap[it]
                } else if (hybridQueueStateProvider.isAudio()){
                    hybridQueueStateProvider.videoToAudioMap[it]
                } else if (hybridQueueStateProvider.isBackgroundAudio()) {
                    hybridQueueStateProvider.videoToAudioMap[it]
                } else {
                    null
                }
                //ignore if replacement asin is unavailable.
                if (videoAsin == null) return@forEach
                asinTransitionMap[it] = videoAsin
            }
            asinTransitionMap
        } catch (e: SQLiteDatabaseLockedException) {
            Log.error(TAG, e.stackTrace.joinToString("\n"));
            emptyMap()
        }
    }

    /**
     * Returns an empty Observable when no slice is playing. Otherwise it fetches the metadata for
     * the identifiers in the current slice, or returns null when there is no DAO.
     */
    @Synchronized
    fun queryCloudQueueTracks(context: Context): Observable<List<QueueEntityMetadata>>? {
        val cloudQueueSequencer = CloudQueueSequencer.getCloudQueueSequencer()
        val currentPlayingLocalQueueSequenceSlice = cloudQueueSequencer?.getCurrentPlayingLocalQueueSequenceSlice() ?: return Observable.empty()
        return cloudQueueSequencer.amplifyDao?.fetchItemsObservable(
                currentPlayingLocalQueueSequenceSlice.entityReferences.map { it.identifier })
    }

    /**
     * Emits one list for each subscription, reading rows on the io scheduler and delivering them
     * on the main thread. A null cursor yields an empty list.
     */
    @Synchronized
    fun queryCurrentPlayQueueTracks(context: Context): rx.Observable<List<PlayQueueTrack>> {
        return rx.Observable.create<List<PlayQueueTrack>> { subscriber ->
            //get the now playing
            val queueSequence = context.contentResolver.query(
                    MediaProvider.NowPlaying.CONTENT_URI, NOW_PLAYING_PROJECTION, null, null, null)
            // The sequence hands back the same cursor after each moveToNext and ends at the first
            // null. Because map reads the columns before the next row is requested, toList
            // captures every row correctly.
            subscriber.onNext(generateSequence { if (queueSequence != null && queueSequence.moveToNext()) {
                queueSequence
            } else null }
                .filterNotNull()
                .map {
                    PlayQueueTrack(
                            it.getString(it.getColumnIndex("uri")),
                            it.getString(it.getColumnIndex("udo")),
                            it.getString(it.getColumnIndex("shuffle")),
                            it.getString(it.getColumnIndex("luid")),
                            it.getString(it.getColumnIndex("asin")),
                            ""
                    )
                }.toList()
            )
            queueSequence?.close()
            subscriber.onCompleted()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A null context returns without calling onFinished. The local queue is used unless the cloud
     * queue is playing. onFinished is posted to the UI thread once loading completes, and is not
     * called if querying or loading fails.
     */
    override fun requestHybridQueueAndUpdateDb(context: Context?, doToggle: Boolean, asinToSkip: String, onFinished: (() -> Unit)?) {
        if (context == null) {
            return
        }
        if (!CloudQueueSequencer.isCloudQueuePlaying()) {
            queryCurrentPlayQueueTracks(context)
                .subscribe({
                        batchAndloadHybridQueueTracksFromAsinsWithCallback(it, doToggle, asinToSkip) {
                            context.runOnUiThread { onFinished?.invoke() }
                        }
                    }, {
                        Log.error(TAG, "Error when requestHybridQueueAndUpdateDb:queryCurrentPlayQueueTracks", it)
                    })
        } else {
            queryCloudQueueTracks(context)?.subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    ?.singleElement()
                    ?.subscribe({
                            batchAndloadHybridQueueTracksFromAsinsWithCallback(it, doToggle, asinToSkip) {
                                context.runOnUiThread { onFinished?.invoke() }
                            }
                        }, {
                            Log.error(TAG, "Error when requestHybridQueueAndUpdateDb:queryCloudQueueTracks", it)
                        })
        }
    }

    companion object {
        private val TAG = HybridQueueTrackRequester::class.java.simpleName
        /**
         * Both values are read from capabilities on first use and then stay fixed for the life of
         * the process.
         */
        private val BATCH_SIZE by lazy { AmazonApplication.getCapabilities().hybridQueueBatchSize }
        private val LOOKAHEAD_WINDOW_SIZE by lazy {AmazonApplication.getCapabilities().hybridQueueLookaheadWindowSize}

        /**
         * Of these columns, the row mapper reads only uri, udo, shuffle, luid and asin.
         */
        private val NOW_PLAYING_PROJECTION = arrayOf(
                "_id",
                "uri", "udo",
                "shuffle",
                "luid",
                "asin",
                "catalog_playlist_id"
        )
    }
}
