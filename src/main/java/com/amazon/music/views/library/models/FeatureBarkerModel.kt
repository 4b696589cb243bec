/*
 * Carries the target, main and sub text, two background image URLs, artwork frame, alt description
 * and inset flag for a feature barker item. viewId serves as the base model's view reference id.
 */
package com.amazon.music.views.library.models

import com.amazon.music.views.library.models.base.BaseViewModel

class FeatureBarkerModel(
    val viewId: String? = null,
    val target: String? = null,
    val mainText: String? = null,
    val subText: String? = null,
    val backgroundImageUrl16x9: String? = null,
    val backgroundImageUrl4x1: String? = null,
    val artworkFrameModel: ArtworkFrameModel? = null,
    val altDescription: String? = null,
    val insetHorizontally: Boolean = false
) : BaseViewModel(viewId)
