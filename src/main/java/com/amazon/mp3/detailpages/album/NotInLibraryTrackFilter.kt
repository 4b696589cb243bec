/*
 * Predicate that is true only for tracks whose isInLibrary is false; null counts as in library.
 */
package com.amazon.mp3.detailpages.album

import com.amazon.music.views.library.metadata.TrackMetadata

internal object NotInLibraryTrackFilter : (TrackMetadata) -> Boolean{

    override fun invoke(it: TrackMetadata): Boolean {
        return !(it.isInLibrary ?: true)
    }
}
