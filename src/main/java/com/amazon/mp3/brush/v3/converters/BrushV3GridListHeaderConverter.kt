/*
 * Builds a grid list header model from the page's three titles and its first dark-background
 * image.
 */
package com.amazon.mp3.brush.v3.converters

import com.amazon.music.page.api.model.ImageType
import com.amazon.music.page.api.model.Page
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.GridListHeaderModel
import com.amazon.music.views.library.models.base.BaseViewModel

internal class BrushV3GridListHeaderConverter :
    SingleBaseModelConverter<Page> {

    private fun convertGridListHeader(data: Page): GridListHeaderModel {
        // The images list is null-checked, so a null list or no DARK_BACKGROUND image leaves
        // imageUrl null.
        val image = data.images?.firstOrNull { it.type == ImageType.DARK_BACKGROUND }

        return GridListHeaderModel(
            title = data.title,
            secondaryTitle = data.secondaryTitle,
            tertiaryTitle = data.tertiaryTitle,
            imageUrl = image?.src
        )
    }

    override fun convert(data: Page): BaseViewModel = convertGridListHeader(data)
}
