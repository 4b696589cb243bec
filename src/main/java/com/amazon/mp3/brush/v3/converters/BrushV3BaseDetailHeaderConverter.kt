/*
 * Builds a detail header from a Page, taking its title and the src of the first image of type
 * DARK_BACKGROUND.
 */
package com.amazon.mp3.brush.v3.converters

import com.amazon.music.page.api.model.ImageType
import com.amazon.music.page.api.model.Page
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.BaseDetailHeaderModel
import com.amazon.music.views.library.models.base.BaseViewModel

class BrushV3BaseDetailHeaderConverter : SingleBaseModelConverter<Page> {
    private fun convertBaseDetailHeader(data: Page): BaseDetailHeaderModel {
        // imageUrl is null when the page has no images, none is DARK_BACKGROUND, or that image's
        // src is null. Later dark images are ignored.
        return BaseDetailHeaderModel(
            title = data.title,
            imageUrl = data.images?.firstOrNull { image ->
                image.type == ImageType.DARK_BACKGROUND
            }?.src,
        )
    }

    override fun convert(data: Page): BaseViewModel = convertBaseDetailHeader(data)
}
