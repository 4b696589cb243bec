/*
 * Function object that returns a track's asin, which may be null.
 */
package com.amazon.mp3.detailpages.album

import com.amazon.music.views.library.metadata.TrackMetadata

internal object TrackAsinSelector : (TrackMetadata) -> String? {
    override fun invoke(it: TrackMetadata): String? = it.asin
}
