/*
 * Maps a content converter to its grid's tile layout code: 0 for horizontal tiles, 18 for
 * descriptive rows, and 2 for anything else, including null.
 */
package com.amazon.mp3.catalog.fragment.converter

import com.amazon.mp3.library.item.AbstractItem
import com.amazon.music.views.library.converter.SingleBaseModelConverter

object LibraryLayoutTypeUtil {

    fun getLayoutType(itemConverter: SingleBaseModelConverter<AbstractItem>?): Int  {
        return when(itemConverter) {
            is LibraryHorizontalTileConverter -> 0
            is LibraryDescriptiveRowItemConverter -> 18
            else -> 2
        }
    }
}
