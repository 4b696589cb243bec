/*
 * Holds the repository's paged LiveData of playlists and lets the view set item and more click
 * handlers after construction. The lambdas handed to the repository read the handler fields only
 * when invoked, so handlers set or replaced later take effect, and clicks before any handler is
 * set do nothing.
 */
package com.amazon.music.curate.view

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import com.amazon.music.curate.data.PersonalizedPlaylistsRepository
import com.amazon.music.curate.model.Playlist
import com.amazon.music.curate.model.VisualModel

class PersonalizedPlaylistsViewModel(
    val repository: PersonalizedPlaylistsRepository
) : ViewModel() {
    val personalizedPlaylists: LiveData<PagedList<VisualModel>>
    private var onClickAction: ((Playlist) -> Unit)? = null
    private var onMoreClick: ((View) -> Unit)? = null

    /**
     * Initialize LiveData of the personalized playlists, forwarding item and more clicks
     * to the currently set handlers.
     */
    init {
        personalizedPlaylists = repository.getPersonalizedPlaylists(
            { playlist -> onClickAction?.invoke(playlist) },
            { v -> onMoreClick?.invoke(v) }
        )
    }

    fun deletePersonalizedPlaylists() {
        repository.deletePersonalizedPlaylists()
    }

    fun setOnItemClick(onClickAction: (Playlist) -> Unit) {
        this.onClickAction = onClickAction
    }

    fun setOnMoreClick(onMoreClick: (View) -> Unit) {
        this.onMoreClick = onMoreClick
    }
}
