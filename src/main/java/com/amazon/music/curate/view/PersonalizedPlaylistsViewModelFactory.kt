/*
 * Lets ViewModelProvider build a PersonalizedPlaylistsViewModel around a given repository. Any
 * class the view model is assignable to passes, so requesting ViewModel::class.java also succeeds,
 * and other classes throw IllegalArgumentException.
 */
package com.amazon.music.curate.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.amazon.music.curate.data.PersonalizedPlaylistsRepository

class PersonalizedPlaylistsViewModelFactory(
    val repository: PersonalizedPlaylistsRepository
) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (modelClass.isAssignableFrom(PersonalizedPlaylistsViewModel::class.java)) {
            PersonalizedPlaylistsViewModel(repository) as T
        } else {
            throw IllegalArgumentException("PersonalizedPlaylistsViewModelFactory cannot create $modelClass")
        }
    }
}
