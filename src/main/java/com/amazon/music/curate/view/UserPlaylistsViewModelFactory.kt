/*
 * Lets ViewModelProvider build a UserPlaylistsViewModel that takes a repository argument.
 */
package com.amazon.music.curate.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.amazon.music.curate.data.UserPlaylistsRepository

class UserPlaylistsViewModelFactory(
    val repository: UserPlaylistsRepository
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for ViewModel itself; any unrelated class gets
        // an IllegalArgumentException.
        if (modelClass.isAssignableFrom(UserPlaylistsViewModel::class.java))
            @Suppress("UNCHECKED_CAST")
            return UserPlaylistsViewModel(
                repository
            ) as T
        throw IllegalArgumentException("UserPlaylistViewModelFactory cannot create $modelClass")
    }
}
