/*
 * Declares host-side navigation to curate-related screens, each addressed by an id, asin or
 * Playlist object; the whole interface is deprecated.
 */
package com.amazon.music.curate.provider

import androidx.fragment.app.FragmentActivity
import com.amazon.music.curate.model.Playlist

@Deprecated(message = "No longer used", replaceWith = ReplaceWith("LibraryNavigationProvider"))
interface NavigationProvider {
    fun goToBrowseHome()
    fun goToPlaylist(playlist: Playlist, activity: FragmentActivity)
    fun goToEditPlaylist(id: String)
    fun goToAlbum(asin: String)
    fun goToSimilarMusic(asin: String)
    fun goToMyMusic()
    fun goToArtist(asin: String)
    fun goToProfile(profileId: String)
}
