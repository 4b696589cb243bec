/*
 * Maps a disc entry from DiscHeaderIndexer to a text row showing the disc's title in the disc
 * header text style; no other field of the disc is used.
 */
package com.amazon.mp3.brush.converters

import com.amazon.mp3.detailpages.util.DiscHeaderIndexer
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.TextRowItemModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.views.TextRowItemView

/**
 * This is used to convert from brush objects to music service views models.
 */
class BrushDiscHeaderRowItemConverter :
    SingleBaseModelConverter<DiscHeaderIndexer.Disc> {
    override fun convert(data: DiscHeaderIndexer.Disc): BaseViewModel? {
        return TextRowItemModel(
            text = data.title,
            textStyle = TextRowItemView.TextStyle.DISC_HEADER
        )
    }
}
