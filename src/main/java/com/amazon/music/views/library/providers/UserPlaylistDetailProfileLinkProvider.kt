/*
 * Navigates to the profile with the given id, which may be null.
 */
package com.amazon.music.views.library.providers

interface UserPlaylistDetailProfileLinkProvider {
    fun navigateToProfile(profileId: String?): Unit
}
