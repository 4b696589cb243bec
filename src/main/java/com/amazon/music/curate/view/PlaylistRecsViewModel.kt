package com.amazon.music.curate.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.DataSource
import androidx.paging.PagedList
import com.amazon.music.curate.data.PlaylistRecsRepository
import com.amazon.music.curate.model.VisualModel

class PlaylistRecsViewModel(
    private val userPlaylistId: String,
    private val userPlaylistViewModel: UserPlaylistViewModel,
    private val playlistRecsRepository: PlaylistRecsRepository
) : ViewModel() {

    /**
     * LiveData for providing similar track recommendation data to the view.
     */
    val playlistRecsLiveData: LiveData<PagedList<VisualModel>> =
        playlistRecsRepository.getPlaylistRecs(userPlaylistId) {
            // Invalidate the user playlist's current data source so it reloads
            userPlaylistViewModel.playlistLiveData.dataSource
                .value?.invalidate()
        }
}
