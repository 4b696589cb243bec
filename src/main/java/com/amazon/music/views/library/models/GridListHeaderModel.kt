package com.amazon.music.views.library.models

import com.amazon.music.views.library.models.base.BaseViewModel

/**
 * Header data model for use in grid and list layouts displayed on the Library landing page.
 *
 * @param title Primary title model text.
 * @param secondaryTitle Secondary title model text.
 * @param tertiaryTitle Tertiary title model text.
 * @param imageUrl URL of image to display in header.
 */
class GridListHeaderModel(
    val title: String? = null,
    val secondaryTitle: String? = null,
    val tertiaryTitle: String? = null,
    private val imageUrl: String? = null
) : BaseViewModel(null)
