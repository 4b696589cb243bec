/*
 * Holds the state of a video playlist detail screen for one asin and exposes it as LiveData.
 * loadData turns the loading flag on and starts fetchPlaylist on a computation thread.
 * fetchPlaylist refreshes the playlist database, then either reuses the held PlaylistItem or asks
 * VideoUtil for it. onPlaylistFetched spreads the result over the LiveData fields and pre-caches
 * the videos. onVideoClicked and play need the posted uri before they can start playback.
 */
package com.amazon.mp3.library.fragment

import android.app.Application
import android.content.Context
import android.net.Uri

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.util.PlaylistUtil
import com.amazon.mp3.playback.video.VideoUtil
import com.amazon.mp3.playlist.db.PrimePlaylistDatabaseManager
import com.amazon.mp3.playlist.job.GetPrimePlaylistJob
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.util.MetricsUtil
import com.amazon.music.account.AccountManagerSingleton
import com.amazon.music.account.AccountStateChangeListener
import com.amazon.music.account.AccountStateField
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.storeservice.model.PlaylistItem

import kotlinx.coroutines.SupervisorJob

import rx.Completable
import rx.schedulers.Schedulers

class VideoPlaylistDetailViewModel(application: Application, private val asin: String) :
    AndroidViewModel(application) {

    /**
     * Last fetched playlist; fetchPlaylist reuses it while its asin still matches, so repeated
     * loadData calls skip the network lookup.
     */
    private var playlistItem : PlaylistItem? = null

    val onPlaylistFetched = MutableLiveData<Unit>()
    val artworkUrl: MutableLiveData<String> = MutableLiveData()
    val playlistDescription: MutableLiveData<String> = MutableLiveData()
    val videos: MutableLiveData<List<PrimeTrack>> = MutableLiveData()
    val title: MutableLiveData<String> = MutableLiveData()
    val length: MutableLiveData<String> = MutableLiveData()
    val upsell: MutableLiveData<DialogFragment> = MutableLiveData()
    /**
     * Kept private: only the playback methods read it, and they do nothing while it is still null.
     */
    private val uri: MutableLiveData<Uri> = MutableLiveData()
    val onExplicitFilterChanged = MutableLiveData<Unit>()
    val showLoadingState = MutableLiveData<Boolean>()

    private val job = SupervisorJob()

    /**
     * Fires only when the changed fields include the on-device explicit filter setting; other
     * account changes are ignored.
     */
    private val accountStateChangeListener = AccountStateChangeListener {
        it.takeIf { it.contains(AccountStateField.EXPLICIT_FILTER_ENABLED_ON_DEVICE) }?.run {
            onExplicitFilterChanged.postValue(Unit)
        }
    }

    init {
        AccountManagerSingleton.get().registerListener(accountStateChangeListener)
    }

    companion object {
        private val TAG = VideoPlaylistDetailViewModel::class.java.simpleName
    }

    private fun fetchPlaylist(videoPlaylistAsin: String) {
        // Runs on a computation thread, so every result below is delivered with postValue rather
        // than setValue.
        Completable.create {
            // db fetch
            val playlistDatabase = PrimePlaylistDatabaseManager(AmazonApplication.getApplication())
            GetPrimePlaylistJob(playlistDatabase, videoPlaylistAsin, 0, false, false).run()


            // A network fetch happens when nothing is held yet or the held playlist belongs to
            // another asin; otherwise the held item is published again.
            if (playlistItem == null || playlistItem!!.asin != asin) {
                VideoUtil.fetchVideoPlaylistItem(asin, {
                    playlistItem = it
                    onPlaylistFetched(it)
                }, {
                    it.handleError()
                })
            } else {
                playlistItem?.let {
                    onPlaylistFetched(it)
                }
            }

            // onErrorComplete turns any thrown error into completion, so the loading flag is
            // switched off after a failure too.
            it.onCompleted()
        }.onErrorComplete()
            .doOnCompleted { showLoadingState.postValue(false) }
            .subscribeOn(Schedulers.computation())
            .subscribe()
    }

    private fun getPidList(videos: List<PrimeTrack>): List<String> {
        return videos
            .filter { it.assetQualities?.isNotEmpty() == true }
            .map { VideoUtil.getDefaultOrFirstAvailablePID(it.assetQualities!!) }
    }

    fun cancel() {
        job.cancel()
    }

    fun getLength(playlist: PlaylistItem): String {
        return PlaylistUtil.calculateVideosDuration(getApplication(), playlist.trackCount, playlist.duration)
    }

    fun loadData() {
        // Set with value, so this must be called on the main thread; the background chain clears
        // it.
        showLoadingState.value = true
        fetchPlaylist(asin)
    }

    override fun onCleared() {
        AccountManagerSingleton.get().deregisterListener(accountStateChangeListener)
        super.onCleared()
    }

    /**
     * Shares its name with the onPlaylistFetched LiveData; calls that pass a PlaylistItem resolve
     * to this function.
     */
    fun onPlaylistFetched(playlist: PlaylistItem) {
        artworkUrl.postValue(playlist.bannerImage)
        playlistDescription.postValue(playlist.description)
        val transformed = playlist.tracks.map { PrimeItemsTransformationUtil.toPrimeTrack(it) }
        videos.postValue(transformed)
        title.postValue(playlist.title)
        length.postValue(getLength(playlist))
        uri.postValue(MediaProvider.PrimePlaylists.getContentUri("cirrus", playlist.asin))
        // The Unit signal is posted after the content fields.
        onPlaylistFetched.postValue(Unit)
        VideoUtil.cacheVideos(getPidList(transformed))
    }

    fun onVideoClicked(context: Context, playlistTracks: List<PrimeTrack>, position: Int) {

        // position must be an index of playlistTracks, or this throws before any metric is sent.
        val track = playlistTracks[position]
        VideoUtil.sendUiClickMetric(
            track,
            ActionType.PLAY_VIDEO,
            PageType.DETAIL_PLAYLIST,
            InteractionType.TAP
        )
        uri.value?.let { uri ->
            VideoUtil.playVideoPlaylist(
                context,
                uri,
                playlistTracks,
                position,
                false
            )
        }
    }

    fun play(context: Context, data: List<PrimeTrack>, shuffle: Boolean) {
        // Starts from the first item; shuffle is passed through unchanged.
        uri.value?.let { uri ->
            VideoUtil.playVideoPlaylist(
                context,
                uri,
                data,
                0,
                shuffle
            )
        }
    }

    fun sendVideoClickMetrics(actionType: ActionType) {
        // Reports the playlist asin as a video playlist entity rather than a single track.
        MetricsUtil.sendUiClickMetric(
            actionType,
            asin,
            EntityIdType.ASIN,
            EntityType.VIDEO_PLAYLIST,
            -1,
            PageType.DETAIL_PLAYLIST,
            InteractionType.TAP
        )
    }
}
