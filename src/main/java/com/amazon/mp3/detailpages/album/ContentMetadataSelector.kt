/*
 * Function object that maps a content model to its metadata property and returns it unchanged.
 */
package com.amazon.mp3.detailpages.album

import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.base.BaseViewContentModel

internal object ContentMetadataSelector : (BaseViewContentModel) -> ContentMetadata {

    override fun invoke(it: BaseViewContentModel): ContentMetadata {
        return it.metadata
    }

}
