/*
 * Browse page for Atmos that creates a BauhausActionBarView once, gives it to a NavigationActivity
 * host as the header with home acting as back, and reports the BROWSE_ATMOS page type.
 */
package com.amazon.mp3.catalog.fragment

import com.amazon.mp3.actionbar.view.BauhausActionBarView
import com.amazon.mp3.activity.NavigationActivity
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

class BrushAtmosFragment : BrushFragment() {
    var actionBarView: BauhausActionBarView? = null

    override fun initActionBarView() {
        // Created only while null, so repeated calls keep the same view.
        actionBarView ?: run {
            actionBarView = BauhausActionBarView(activity)
        }
    }

    override fun initDefaultViews() {
        super.initDefaultViews()
        (activity as? NavigationActivity)?.let {
            it.setHeaderView(actionBarView)
            it.requestHomeButtonAsBack()
        }
    }

    override fun getPageType(): PageType {
        return PageType.BROWSE_ATMOS
    }
}
