/*
 * Holds the live data for one user playlist and passes UI actions on it to listeners that the
 * screen sets later. The repository gets lambdas that read the listener fields only when they
 * fire, so the setters can run after the live data is built. Removing a playlist is handed to the
 * repository.
 */
package com.amazon.music.curate.view

import android.view.View
import androidx.lifecycle.ViewModel
import com.amazon.music.curate.data.PlaylistLiveData
import com.amazon.music.curate.data.UserPlaylistRepository
import com.amazon.music.curate.model.Playlist
import com.amazon.music.curate.model.Track
import rx.Observable

class UserPlaylistViewModel(
    private val userPlaylistId: String,
    private val repository: UserPlaylistRepository,
    private var fragmentSessionId: String?
) : ViewModel() {
    /**
     * Set in init through refresh, so it holds a value before any caller can read it; each refresh
     * assigns whatever the repository returns.
     */
    lateinit var playlistLiveData: PlaylistLiveData

    /**
     * Every listener starts as null; an action fired before its setter runs is dropped by the safe
     * call in the forwarding lambda.
     */
    private var onSeeMoreClick: ((String) -> Unit)? = null
    private var onMoreClick: ((View) -> Unit)? = null
    private var onPlayButtonClick: ((Playlist, tracks: List<Track>, startAt: Int) -> Unit)? = null
    private var onShuffleButtonClick: ((Playlist, List<Track>) -> Unit)? = null
    private var onDownloadButtonClick: ((Playlist) -> Unit)? = null
    private var onShareButtonClick: ((Playlist) -> Unit)? = null
    private var onStationButtonClick: ((tracks: List<Track>) -> Unit)? = null
    private var onEditButtonClick: ((Playlist) -> Unit)? = null
    private var onGetFragmentSessionId: (() -> String?)? = null

    init {
        refresh()
    }

    // Each callback forwards to the listener set at the time it is invoked.
    fun refresh() {
        // fragmentSessionId is read at this call, so an id filled in later by
        // setOnGetFragmentSessionId reaches the repository only on the next refresh.
        playlistLiveData = repository.getUserPlaylist(
                userPlaylistId,
                { onSeeMoreClick?.invoke(it) },
                { onMoreClick?.invoke(it) },
                { playlist, tracks, startAt -> onPlayButtonClick?.invoke(playlist, tracks, startAt) },
                { playlist, shuffledTracks -> onShuffleButtonClick?.invoke(playlist, shuffledTracks) },
                { onDownloadButtonClick?.invoke(it) },
                { onShareButtonClick?.invoke(it) },
                { onStationButtonClick?.invoke(it) },
                { onEditButtonClick?.invoke(it) },
                { onGetFragmentSessionId?.invoke() },
                fragmentSessionId
                )
    }

    /**
     * Uses its own argument, not userPlaylistId, so it can name any playlist.
     */
    fun removePlaylist(userPlaylistId: String): Observable<Unit> = repository.removeUserPlaylist(userPlaylistId)

    fun setOnDownloadButtonClick(onDownloadButtonClick: (Playlist) -> Unit) {
        this.onDownloadButtonClick = onDownloadButtonClick
    }

    fun setOnEditButtonClick(onEditButtonClick: (Playlist) -> Unit) {
        this.onEditButtonClick = onEditButtonClick
    }

    fun setOnGetFragmentSessionId(onGetFragmentSessionId: () -> String?) {
        this.onGetFragmentSessionId = onGetFragmentSessionId
        // Fills in only a missing id: an id given by the factory is kept, and the supplier is then
        // used only by the forwarding lambda. When the id is missing, the supplier runs once here,
        // right away.
        if (fragmentSessionId == null) {
            fragmentSessionId = onGetFragmentSessionId()
        }
    }

    fun setOnMoreClick(onMoreClick: (View) -> Unit) {
        this.onMoreClick = onMoreClick
    }

    fun setOnPlayButtonClick(onPlayButtonClick: (Playlist, tracks: List<Track>, startAt: Int) -> Unit) {
        this.onPlayButtonClick = onPlayButtonClick
    }

    fun setOnSeeMoreClick(onSeeMoreClick: (String) -> Unit) {
        this.onSeeMoreClick = onSeeMoreClick
    }

    fun setOnShareButtonClick(onShareButtonClick: (Playlist) -> Unit) {
        this.onShareButtonClick = onShareButtonClick
    }

    fun setOnShuffleButtonClick(onShuffleButtonClick: (Playlist, List<Track>) -> Unit) {
        this.onShuffleButtonClick = onShuffleButtonClick
    }

    fun setOnStationButtonClick(onStationButtonClick: (tracks: List<Track>) -> Unit) {
        this.onStationButtonClick = onStationButtonClick
    }
}
