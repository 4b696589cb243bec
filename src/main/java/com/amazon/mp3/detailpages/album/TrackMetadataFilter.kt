/*
 * Type predicate that is true only for TrackMetadata instances; null returns false.
 */
package com.amazon.mp3.detailpages.album

import com.amazon.music.views.library.metadata.TrackMetadata

internal object TrackMetadataFilter: (Any?) -> Boolean {

    override fun invoke(it: Any?): Boolean {
        return it is TrackMetadata
    }

}
