/*
 * Lets each child section report that it finished loading and whether it found data.
 */
package com.amazon.music.curate.view

interface MadeForYouCallback {
    fun onMySoundtrackLoaded(hasData: Boolean)
    fun onPersonalizedPlaylistsLoaded(hasData: Boolean)
}
