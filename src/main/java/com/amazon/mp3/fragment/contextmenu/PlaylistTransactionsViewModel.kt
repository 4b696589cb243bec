/*
 * Backs playlist creation and add-to-playlist flows: background work runs on the IO scheduler and
 * results are posted on the main thread through LiveData. Callers set tracksUri,
 * addToPlaylistManager and albumCollection before adding tracks, since the add path reads them.
 * Album tracks from an album collection are not added directly; their target URI is posted to
 * isAlbumTrack and the observer decides what follows.
 */
package com.amazon.mp3.fragment.contextmenu

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.util.AddToPlaylistManager
import com.amazon.mp3.library.util.PlaylistUtil
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.Log
import rx.Observable
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PlaylistTransactionsViewModel : ViewModel() {
    private val TAG = PlaylistTransactionsViewModel::class.java.simpleName

    /**
     * All three start as null, so observers see no result until an operation posts one.
     */
    private val _canCreatePlaylist = MutableLiveData<Boolean>().apply { value = null }
    private val _isAlbumTrack = MutableLiveData<Uri>().apply { value = null }
    private val _newPlaylistUri = MutableLiveData<Uri>().apply { value = null }

    var tracksUri: Uri? = null
    var addToPlaylistManager: AddToPlaylistManager? = null
    var albumCollection = false
    var albumAsin: String? = null

    val canCreatePlaylist: LiveData<Boolean> = _canCreatePlaylist
    val isAlbumTrack: LiveData<Uri> = _isAlbumTrack
    val newPlaylistUri: LiveData<Uri> = _newPlaylistUri

    fun checkIfNumberOfPlaylistsLimitReached(context: Context?) {
        context?.let {
            Observable.fromCallable { PlaylistUtil.maxNumberOfPlaylistsReached(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean> {
                    override fun onCompleted() { }

                    override fun onError(e: Throwable?) {
                        Log.error(TAG, "Error checking the number of existing playlists", e)
                    }

                    override fun onNext(maxNumberReached: Boolean) {
                        // Inverted, so a reached limit (true) posts false, meaning no new playlist
                        // may be created. An error posts nothing and leaves the previous value.
                        _canCreatePlaylist.value = !maxNumberReached
                    }
                })
        }
    }

    /**
     * The insert runs on the IO thread and the new playlist URI is handled on the main thread.
     * With addTracks false the playlist is created but nothing is posted or added.
     */
    fun createPlaylist(name: String, sourceId: String?, addTracks: Boolean) {
        Observable.fromCallable {
            val mediaProvider = MediaProvider.getInstance()
            val uri = MediaProvider.UdoPlaylists.getContentUri(sourceId)
            val contentValues = ContentValues().apply {
                put("name", name)
            }
            mediaProvider.insert(uri, contentValues)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Uri> {
                override fun onCompleted() {}

                override fun onError(e: Throwable?) {
                    Log.error(TAG, "Error when creating playlist", e)
                }

                override fun onNext(uri: Uri?) {
                    if (addTracks) {
                        // The returned playlist URI is reduced to its id and rebuilt as a tracks
                        // content URI for the same source, which is both published and used as the
                        // add target.
                        val playlistId = MediaProvider.Playlists.getPlaylistId(uri)
                        val contentUri = MediaProvider.UdoPlaylistTracks.getContentUri(sourceId, playlistId)
                        _newPlaylistUri.value = contentUri
                        addToUserPlaylist(contentUri)
                    }
                }
            })
    }

    fun addToUserPlaylist(playlistUri: Uri) {
        // Both conditions must hold to defer, e.g. an album-tracks URI with albumCollection false
        // is added directly.
        if (MediaProvider.Albums.Tracks.isAlbumTracks(tracksUri) && albumCollection) {
            _isAlbumTrack.value = playlistUri
        } else {
            addTracksToPlaylist(playlistUri)
        }
    }

    /**
     * Returns null when no manager is set, and then no tracks are added.
     */
    fun addTracksToPlaylist(playlistUri: Uri): Unit? {
        return addToPlaylistManager?.run {
            addToPlaylist(playlistUri, tracksUri)
        }
    }

    fun canEditOnlinePlaylist(context: Context?, playlistUri: Uri): Boolean {
        val hasConnectivity = ConnectivityUtil.hasAnyInternetConnection(context)
        // Editing online needs both a connection and a playlist whose source is "cirrus". If
        // either is missing, the result is false.
        val inCloud = "cirrus" == MediaProvider.getSource(playlistUri)
        return hasConnectivity && inCloud
    }
}
