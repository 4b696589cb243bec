/*
 * Holds the result of playlist creation in live data that is created on first request.
 */
package com.amazon.mp3.catalog.fragment.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.amazon.mp3.catalog.fragment.helper.CreatePlaylistHelper

class CreatePlaylistResultViewModel : ViewModel() {
    private var playlistInfoLiveData: MutableLiveData<CreatePlaylistHelper.PlaylistInfo?>? = null

    fun getPlaylistInfoLiveData(): MutableLiveData<CreatePlaylistHelper.PlaylistInfo?> {
        if (playlistInfoLiveData == null) {
            playlistInfoLiveData = MutableLiveData()
        }

        return playlistInfoLiveData!!
    }

    fun setPlaylistInfoLiveData(result: CreatePlaylistHelper.PlaylistInfo?) {
        // Does nothing until getPlaylistInfoLiveData has created the live data, so a result set
        // before that is dropped.
        playlistInfoLiveData?.value = result
    }
}
