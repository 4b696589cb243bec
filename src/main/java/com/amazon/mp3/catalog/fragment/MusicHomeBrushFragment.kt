/*
 * Sets up the action bar header for brush pages shown in MusicHomeActivity, choosing by page URI.
 * The home-music page gets one lazily built BauhausActionBarView, titled with the music home
 * string, whose scroll listener is hooked up before it becomes the activity header. Any other page
 * builds or retitles the inherited ActionBarView from the standalone or toolbar title and the page
 * subtitle. initDefaultViews runs initActionBarView first and then sets the header and home
 * button, casting the host to MusicHomeActivity.
 */
package com.amazon.mp3.catalog.fragment

import android.view.View
import com.amazon.mp3.actionbar.view.ActionBarView
import com.amazon.mp3.actionbar.view.BauhausActionBarView
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp4.R
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import org.slf4j.LoggerFactory

class MusicHomeBrushFragment : BrushFragment() {
    /**
     * Copies mActionBarView once at construction, so later writes to mActionBarView in the
     * non-home branch do not change this field.
     */
    private var actionBarView: View? = mActionBarView

    private val actionBarViewForMusicHome: View?
        get() {
            if (actionBarView == null) {
                actionBarView = BauhausActionBarView(activity,
                        resources.getString(R.string.dmusic_music_home_title))
            }
            return actionBarView
        }

    override fun getPageType(): PageType {
        return PageType.BROWSE_HOME
    }

    override fun initActionBarView() {
        if ("home-music" == mPageUri) {
            val view = actionBarViewForMusicHome
            if (view is BauhausActionBarView) {
                setActionBarOnScrollListener(view.onScrollListener)
                (activity as MusicHomeActivity).setHeaderView(view)
                (activity as MusicHomeActivity).requestHomeButtonAsBack()
            }
        } else {
            val title = mStandaloneTitle?:mToolbarTitle
            val subTitle = mPageModel?.let { it.subTitle }
            if (mActionBarView == null) {
                mActionBarView = ActionBarView(activity,
                                title, subTitle)
            } else {
                mActionBarView?.setTitles(title, subTitle)
            }
        }
    }

    override fun initDefaultViews() {
        initActionBarView()
        // This runs after initActionBarView, so on the home page restoreHomeButton comes after the
        // back-button request made there and is the one left in effect.
        if ("home-music" != mPageUri) {
            (activity as MusicHomeActivity).setHeaderView(mActionBarView)
            (activity as MusicHomeActivity).requestHomeButtonAsBack()
        } else {
            (activity as MusicHomeActivity).restoreHomeButton()
        }
    }

    companion object {
        private val TAG = MusicHomeBrushFragment::class.java.simpleName
        private val logger = LoggerFactory.getLogger(MusicHomeBrushFragment::class.java.name)
    }
}
