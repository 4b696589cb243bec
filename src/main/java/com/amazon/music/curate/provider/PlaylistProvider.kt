/*
 * Contract for passing track suggestions to playlist screens and for opening a playlist editor
 * from an activity.
 */
package com.amazon.music.curate.provider

import androidx.fragment.app.FragmentActivity
import com.amazon.music.curate.model.Playlist
import com.amazon.music.views.library.models.base.BaseViewModel

interface PlaylistProvider {
    fun setSuggestionData(suggestionModels: List<BaseViewModel>, maxSuggestions: Int, header: String?)

    fun editPlaylist(playlist: Playlist, activity: FragmentActivity)
}
