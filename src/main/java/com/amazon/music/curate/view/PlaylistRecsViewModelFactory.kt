/*
 * Gives ViewModelProvider a way to create a PlaylistRecsViewModel from the playlist id, user
 * playlist view model and repository it was built with. Requests for any other class throw
 * IllegalArgumentException.
 */
package com.amazon.music.curate.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.amazon.music.curate.data.PlaylistRecsRepository

class PlaylistRecsViewModelFactory(
    private val userPlaylistId: String,
    private val userPlaylistViewModel: UserPlaylistViewModel,
    private val playlistRecsRepository: PlaylistRecsRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Also accepts a request for a supertype such as ViewModel, because the check asks whether
        // modelClass can hold this class.
        if (modelClass.isAssignableFrom(PlaylistRecsViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PlaylistRecsViewModel(userPlaylistId, userPlaylistViewModel, playlistRecsRepository) as T
        }
        throw IllegalArgumentException("UserPlaylistViewModelFactory cannot create $modelClass")
    }
}
