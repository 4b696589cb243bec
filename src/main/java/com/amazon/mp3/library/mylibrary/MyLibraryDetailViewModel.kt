/*
 * Finds one playlist content URI and publishes it as an Outcome, and separately reports whether
 * the library artists are empty. fetchMyLikesPlaylist chains three Rx steps: load the playlists
 * for a source, map each one to its tracks URI, then pick the first URI whose tracks cannot be
 * liked. Each step runs on the io scheduler and delivers on the main thread, which is why the
 * subscriber sets the LiveData value directly. The artists check runs in a viewModelScope
 * coroutine instead.
 */
package com.amazon.mp3.library.mylibrary

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.amazon.mp3.library.item.Playlist
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.util.PlaylistUtil
import com.amazon.mp3.library.util.isLibraryArtistsEmpty
import com.amazon.mp3.util.Log
import com.amazon.music.platform.Outcome
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * MyLibraryDetailViewModel looks up the playlists to find the likes playlist
 * and tracks whether the library artists are empty.
 */
class MyLibraryDetailViewModel : ViewModel() {

    private val TAG = MyLibraryDetailViewModel::class.simpleName

    private val myLikesPlaylist = MutableLiveData<Outcome<Uri>>()

    private val _isLibraryArtistsEmptyLiveData = MutableLiveData<Boolean>()

    val isLibraryArtistsEmptyLiveData: LiveData<Boolean> = _isLibraryArtistsEmptyLiveData

    init {
        // Observers first receive null, meaning no outcome yet.
        myLikesPlaylist.value = null
    }

    fun getMyLikesPlaylistLiveData(): LiveData<Outcome<Uri>> = myLikesPlaylist

    /**
     * Any error in the three steps, including finding no matching URI, ends as a Failure outcome.
     */
    fun fetchMyLikesPlaylist(context: Context,source: String) {
        getPlaylists(context, source)
            .flatMap { playlists -> playlistsToUri(context, source, playlists) }
            .flatMap { uris -> getMyLikesPlaylist(context, uris) }
            .subscribe(
                { uri ->
                    myLikesPlaylist.value = Outcome.Success(uri)
                },{ throwable ->
                    Log.error(TAG, "Error fetching playlists", throwable)
                    myLikesPlaylist.value = Outcome.Failure(throwable)
                }
            )
    }

    /**
     * first throws NoSuchElementException when the set is empty or every URI passes
     * canLikePlaylistTracks; the fetch turns that into a Failure.
     */
    fun getMyLikesPlaylist(context: Context, uris: Set<Uri>): Observable<Uri> =
        Observable.fromCallable { uris.first { !PlaylistUtil.canLikePlaylistTracks(context, it) } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    fun getPlaylists(context: Context, source: String): Observable<Set<Playlist>> =
        Observable.fromCallable { PlaylistUtil.getPlaylists(context, source) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Duplicate URIs collapse, because the results are gathered into a set.
     */
    fun playlistsToUri(context: Context, source: String, playlists: Set<Playlist>): Observable<Set<Uri>> =
        Observable.fromCallable { playlists.map { playlist -> MediaProvider.UdoPlaylistTracks.getContentUriFromLuid(context, source, playlist.luid) }.toSet() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * postValue is required because the check runs on the IO dispatcher. The returned Job lets
     * callers wait for or cancel the check, and it is cancelled along with the view model.
     */
    fun updateLibraryArtistsEmptyLiveDataValue(contentResolver: ContentResolver): Job = viewModelScope.launch(Dispatchers.IO) {
            _isLibraryArtistsEmptyLiveData.postValue(isLibraryArtistsEmpty(contentResolver))
        }
}
