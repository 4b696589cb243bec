/*
 * Holds the paged playlist list from the repository and forwards item clicks to whichever callback
 * the screen registered last.
 */
package com.amazon.music.curate.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import com.amazon.music.curate.data.UserPlaylistsRepository
import com.amazon.music.curate.model.VisualModel

class UserPlaylistsViewModel(
    val repository: UserPlaylistsRepository
) : ViewModel() {
    /**
     * Null until setOnItemClick runs, and clicks before then are dropped; the repository's lambda
     * reads it on each click, so replacing it takes effect without rebuilding the list.
     */
    private var onClickAction: ((String) -> Unit)? = null

    public val userPlaylists: LiveData<PagedList<VisualModel>> = repository.getUserPlaylists { playlistId ->
        onClickAction?.invoke(playlistId)
    }

    public fun setOnItemClick(onClickAction: (String) -> Unit) {
        this.onClickAction = onClickAction
    }
}
