/*
 * Non-blocking upsell reasons, each with a priority exposed through Prioritizable.
 */
package com.amazon.music.platform.playback.data

import com.amazon.music.platform.playback.capabilities.reduce.Prioritizable

enum class NonBlockingUpsellReason(override val priority: Int) : Prioritizable {
    None(0),
    NotOnDemandTrack(1),
    /**
     * Album, artist and playlist tie at 2, above a track's 1.
     */
    NotOnDemandAlbum(2),
    NotOnDemandArtist(2),
    NotOnDemandPlaylist(2)
}
