/*
 * Builds MySoundtrackViewModel with a given context and repository, so ViewModelProvider can
 * create it with constructor arguments.
 */
package com.amazon.music.curate.view

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.amazon.music.curate.data.MySoundtrackRepository

class MySoundtrackViewModelFactory(
    val context: Context,
    val repository: MySoundtrackRepository): ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check passes for MySoundtrackViewModel or any supertype such as ViewModel, and
        // unrelated classes fail here rather than at the unchecked cast.
        if (!modelClass.isAssignableFrom(MySoundtrackViewModel::class.java)) {
            throw IllegalArgumentException("MySoundtrackViewModelFactory cannot create $modelClass")
        }

        return MySoundtrackViewModel(context, repository) as T
    }
}
