/*
 * Contract for sharing a playlist from a given activity.
 */
package com.amazon.music.curate.provider

import androidx.fragment.app.FragmentActivity
import com.amazon.music.curate.model.Playlist

interface ShareProvider {
    fun sharePlaylist(playlist: Playlist, activity: FragmentActivity)
}
