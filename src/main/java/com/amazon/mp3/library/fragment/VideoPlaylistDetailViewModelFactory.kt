/*
 * Supplies ViewModelProvider with a VideoPlaylistDetailViewModel bound to the given application
 * and asin.
 */
package com.amazon.mp3.library.fragment

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class VideoPlaylistDetailViewModelFactory(private val application: Application, private val asin: String) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Ignores modelClass and always builds this type.
        return VideoPlaylistDetailViewModel(application, asin) as T
    }
}
