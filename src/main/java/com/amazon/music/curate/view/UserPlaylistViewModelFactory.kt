/*
 * Lets ViewModelProvider build a UserPlaylistViewModel from the playlist id, the repository and an
 * optional session id, which is null by default.
 */
package com.amazon.music.curate.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.amazon.music.curate.data.UserPlaylistRepository

class UserPlaylistViewModelFactory(private val userPlaylistId: String, private val repository: UserPlaylistRepository,
    private val fragmentSessionId: String? = null) : ViewModelProvider.Factory {

    /**
     * The cast holds because this branch runs only when T is UserPlaylistViewModel or a supertype
     * of it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
            if (modelClass.isAssignableFrom(UserPlaylistViewModel::class.java)) {
                UserPlaylistViewModel(userPlaylistId, repository, fragmentSessionId) as T
            } else {
                throw IllegalArgumentException("UserPlaylistViewModelFactory cannot create $modelClass")
            }
}
