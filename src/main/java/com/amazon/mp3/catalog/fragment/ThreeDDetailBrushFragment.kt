/*
 * Provides the detail brush page for 3D browsing, reporting its page type and taking its
 * background image from the header model.
 */
package com.amazon.mp3.catalog.fragment

import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.models.BaseDetailHeaderModel

/**
 * Detail brush fragment for 3D pages.
 */
class ThreeDDetailBrushFragment : DetailBrushFragment() {
    override fun getPageType(): PageType {
        return PageType.BROWSE_3D
    }

    override fun getBackgroundImageUrl(): String? {
        // Uses the first BaseDetailHeaderModel's image URL, or null if there is none.
        return mPageModel.models.firstNotNullOfOrNull {
            it as? BaseDetailHeaderModel
        }?.imageUrl
    }
}
