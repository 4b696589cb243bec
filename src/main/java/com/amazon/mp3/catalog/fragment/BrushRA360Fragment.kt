/*
 * Browse fragment reported with the RA360 page type; it lazily builds a BauhausActionBarView and
 * installs it as the header, with the home button acting as back.
 */
package com.amazon.mp3.catalog.fragment

import com.amazon.mp3.actionbar.view.BauhausActionBarView
import com.amazon.mp3.activity.NavigationActivity
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

class BrushRA360Fragment : BrushFragment() {

    var actionBarView: BauhausActionBarView? = null

    override fun getPageType(): PageType {
        return PageType.BROWSE_RA360
    }

    override fun initActionBarView() {
        if (null == actionBarView) {
            actionBarView = BauhausActionBarView(activity)
        }
    }

    override fun initDefaultViews() {
        super.initDefaultViews()
        (activity as? NavigationActivity)?.run {
            setHeaderView(actionBarView)
            requestHomeButtonAsBack()
        }
    }
}
