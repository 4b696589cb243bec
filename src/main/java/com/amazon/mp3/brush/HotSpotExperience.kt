/*
 * Shows a pulsing hotspot dialog with a tooltip, anchored to a view inside a RecyclerView, for a
 * limited number of appearances, and logs metrics for its impressions and taps.
 * showHotSpotExperience asks canPresentExperience on a computation thread, then on the main thread
 * either calls showHotSpot or dismisses permanently. showHotSpot builds the dialog on its first
 * call and repositions it on later calls. The dialog is shown only while its vertical bounds sit
 * between the action bar and the bottom navigation bar, and each appearance adds one to a count
 * kept in SharedPreferences under hotSpotStateKey. dismissHotSpot turns the experience off for
 * good once that count reaches three or when it is asked to dismiss permanently.
 */
package com.amazon.mp3.brush

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.View

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.amazon.mp3.bottomnavbar.BottomNavigationBarContainer
import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.OneTimeExperience
import com.amazon.mp4.R
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiContentViewEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.utils.HotSpotLocation
import com.amazon.music.views.library.views.HotSpotPulseDialog
import com.amazon.music.views.library.views.HotSpotToolTipDialog

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The one-time state uses the key hotSpotStateKey plus "-name", while the view counter uses
 * hotSpotStateKey itself, so the two preference entries never collide.
 */
class HotSpotExperience(
    var viewIndex: Int,
    val actionBarHeight: Int,
    private val hotSpotStateKey: String,
    val metricsContentName: String,
    val hotSpotLocation: HotSpotLocation,
    private val pageType: PageType,
    private val styleSheet: StyleSheet,
    var recycleView: RecyclerView?,
    var targetView: View,
    private var isLastElement: Boolean,
    private val tooltipTitle: String,
    private val tooltipButtonText: String,
    private val tooltipText: String,
    context: Context
): OneTimeExperience(hotSpotStateKey.plus("-name"), context) {
    /**
     * Stays null until showHotSpot first runs in portrait orientation; dismissExperience treats
     * null as nothing to dismiss.
     */
    var hotSpot: HotSpotPulseDialog? = null
    private var hotSpotSubscription: Subscription? = null
    internal val HOT_SPOT_TOOL_TIP_PREFIX = "HotSpotToolTip"
    internal val HOT_SPOT_PULSE_PREFIX = "HotSpotPulse"
    /**
     * Compared in dismissHotSpot against the stored count, which grows by one each time the dialog
     * appears.
     */
    private val MAX_NUM_HOTSPOT_VIEWS = 3

    /**
     * Resolved on first use from a string resource, falling back to the literal prefix when
     * context or resources is null.
     */
    internal val HOT_SPOT_PULSE_METRICS_CONTENT_NAME_PREFIX by lazy {
        context?.resources?.getString(R.string.dmusic_hotspot_pulse) ?: HOT_SPOT_PULSE_PREFIX
    }

    private val HOT_SPOT_TOOL_TIP_METRICS_CONTENT_NAME_PREFIX by lazy {
        context?.resources?.getString(R.string.dmusic_hotspot_tooltip) ?: HOT_SPOT_TOOL_TIP_PREFIX
    }

    /**
     * Passed to the dialog through setScrollView, which decides when to start it.
     */
    private val smoothScroller: LinearSmoothScroller = object: LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_ANY
        }

        override fun onStart() {
            super.onStart()
            trackHotSpotUIClickEvent("$HOT_SPOT_PULSE_METRICS_CONTENT_NAME_PREFIX-$metricsContentName", ActionType.OPEN_DIALOG)
            recycleView?.addOnScrollListener(scrollListener)
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Returns milliseconds per pixel, which works out to 150 ms per inch. At 480 dpi that
            // is 0.3125 ms per pixel.
            return 150f/displayMetrics.densityDpi
        }

        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // Ignores snapPreference and places the view's top actionBarHeight below the box
            // start. For example, viewStart 900, boxStart 0 and actionBarHeight 150 give dt =
            // -750, so the view's top lands at 150.
            return boxStart - viewStart + actionBarHeight
        }

        private val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // State changes are ignored while the scroller is still running, so the listener
                // stays attached until the first change after the scroll finishes.
                if(isRunning){
                    return
                }
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    hotSpot?.toggleShowTextView(true)
                }
                // Detached after that first change whatever the new state is; the tooltip text is
                // shown only if that state was idle.
                recycleView?.removeOnScrollListener(this)
            }
        }
    }

    /**
     * Matches the key given to OneTimeExperience in the constructor.
     */
    val hotSpotExperienceName: String
            get() = "$hotSpotStateKey-name"

    fun setIsLastElement(isLastElement: Boolean) {
        this.isLastElement = isLastElement
    }

    /**
     * Returns false when no dialog exists, so dismissHotSpot skips cancelling the subscription and
     * updating the state.
     */
    private fun dismissExperience(): Boolean {
        hotSpot ?: return false
        hotSpot!!.dismiss()
        return true
    }

    /**
     * Builds a one-entry list whose containerIndex comes from the current viewIndex and whose
     * timestamp is taken at call time.
     */
    private fun getContentInfo(hotSpotContentName: String): ArrayList<Map<String, String>> {
        val contentInfo = ArrayList<Map<String, String>>()
        val mapping = HashMap<String, String>()
        mapping["contentSrc"] = "client"
        mapping["contentName"] = hotSpotContentName
        mapping["containerIndex"] = viewIndex.toString()
        mapping["containerType"] = ContainerType.DIALOG.toString()
        mapping["numItemsAccessible"] = "1"
        mapping["impressionTimestamp"] = System.currentTimeMillis().toString()
        contentInfo.add(mapping)
        return contentInfo
    }

    /**
     * Reads the current count, adds one and writes it back. Because apply updates the in-memory
     * preferences at once, the next read of numHotSpotViews sees the new value.
     */
    private fun incrementNumHotSpotViews() {
        val value = numHotSpotViews+1
        val prefs = prefs as SharedPreferences
        val editor = prefs.edit()
        editor.putInt(hotSpotStateKey, value)
        editor.apply()
    }

    private fun setToolTipActionCallback(): HotSpotToolTipDialog.ToolTipViewActionListener{
        return object : HotSpotToolTipDialog.ToolTipViewActionListener {
            override fun onShowToolTipView() {
                trackHotSpotContentView("$HOT_SPOT_TOOL_TIP_METRICS_CONTENT_NAME_PREFIX-$metricsContentName")
            }
            override fun onDismissToolTipView(isToolTipButtonPressed: Boolean) {
                // Any way of closing the tooltip ends the experience for good; only closing
                // through the button also logs a CTA_DISMISS click.
                dismissHotSpot(true)
                if(isToolTipButtonPressed) {
                    trackHotSpotUIClickEvent("$HOT_SPOT_TOOL_TIP_METRICS_CONTENT_NAME_PREFIX-$metricsContentName", ActionType.CTA_DISMISS)
                }
            }
        }
    }

    /**
     * Uses [top, bottom] from the dialog, treating a missing boundary as 0. With actionBarHeight
     * 150, rView.bottom 2000 and a nav bar of 200, bounds [300, 1700] are kept and [100, 500] are
     * dismissed. Locations outside the four listed always dismiss.
     */
    private fun shouldDismissHotSpot(rView : RecyclerView): Boolean{
        val hotSpotYBoundary = hotSpot?.getHotSpotYBoundary()

        val yTopBoundary = hotSpotYBoundary?.get(0) ?: 0
        val yBottomBoundary = hotSpotYBoundary?.get(1) ?: 0

        val bottomNavContainer = BottomNavigationBarContainer.getInstance()
        val navBarHeight = bottomNavContainer.bottomBar.height

        return when (hotSpotLocation) {
            HotSpotLocation.hotspot_on_demand_playlists,
            HotSpotLocation.hotspot_on_demand_playlist_tracks,
            HotSpotLocation.hotspot_search_page_top_results_ondemand_widget,
            HotSpotLocation.hotspot_search_page_top_results_shuffle_track -> {
                // This is the exact negation of the test in shouldShowHotSpot.
                !((yTopBoundary > actionBarHeight) && (yBottomBoundary < rView.bottom - navBarHeight))
            }
            else -> true
        }
    }

    /**
     * Shows only when the hotspot lies fully between the action bar and the top of the bottom
     * navigation bar; unlisted locations never show.
     */
    private fun shouldShowHotSpot(rView : RecyclerView): Boolean{
        val hotSpotYBoundary = hotSpot?.getHotSpotYBoundary()
        val yTopBoundary = hotSpotYBoundary?.get(0) ?: 0
        val yBottomBoundary = hotSpotYBoundary?.get(1) ?: 0

        val bottomNavContainer = BottomNavigationBarContainer.getInstance()
        val navBarHeight = bottomNavContainer.bottomBar.height

        return when (hotSpotLocation) {
            HotSpotLocation.hotspot_on_demand_playlists,
            HotSpotLocation.hotspot_on_demand_playlist_tracks,
            HotSpotLocation.hotspot_search_page_top_results_ondemand_widget,
            HotSpotLocation.hotspot_search_page_top_results_shuffle_track -> {
                (yTopBoundary > actionBarHeight) && (yBottomBoundary < rView.bottom - navBarHeight)
            }
            else -> false
        }
    }

    private fun showHotSpot() {
        val orientation = context?.resources?.configuration?.orientation
        // Landscape only hides the dialog without disabling the experience; if no dialog exists
        // yet, nothing happens.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dismissHotSpot(false)
        } else if(hotSpot != null) {
            hotSpot?.let {
                it.setAnchorView(targetView)
                // Anchor, scroll target and index are pushed again on each call because
                // targetView, recycleView and viewIndex are mutable and may have changed.
                it.setScrollView(recycleView, smoothScroller, viewIndex)
                it.setHotSpotLocation(hotSpotLocation)
                it.updateDialogPosition()
                recycleView?.let { rv ->
                    if (shouldDismissHotSpot(rv)) {
                        dismissHotSpot(false)
                    } else if (!it.isShowing() && shouldShowHotSpot(rv)) {
                        trackHotSpotContentView("$HOT_SPOT_PULSE_METRICS_CONTENT_NAME_PREFIX-$metricsContentName")
                        it.show()
                        incrementNumHotSpotViews()
                    }
                }
            }
        } else {
            // This branch runs only when no dialog has been built yet.
            hotSpot = HotSpotPulseDialog(targetView.context, styleSheet, HotSpotToolTipDialog.Companion.Position.TOP)
                        .setAnchorView(targetView)
                        .setScrollView(recycleView, smoothScroller, viewIndex)
                        .setTitle(tooltipTitle)
                        .setButton(tooltipButtonText)
                        .setText(tooltipText)
                        .setToolTipViewActionListener(setToolTipActionCallback())
                        .setHotSpotLocation(hotSpotLocation)
            recycleView?.let {
                // A newly built dialog that is out of bounds is neither shown nor dismissed; a
                // later call reaches the branch for an existing dialog.
                if (hotSpot?.let { it1 -> shouldShowHotSpot(it) } == true) {
                    trackHotSpotContentView("$HOT_SPOT_PULSE_METRICS_CONTENT_NAME_PREFIX-$metricsContentName")
                    hotSpot!!.show()
                    incrementNumHotSpotViews()
                }
            }
        }
    }

    fun canPresentHotSpot(): Boolean {
        return canPresentExperience()
    }

    /**
     * Writes back the stored count minus one under the same key used by incrementNumHotSpotViews.
     */
    fun decrementNumHotSpotViews() {
        val value = numHotSpotViews - 1
        val prefs = prefs as SharedPreferences
        val editor = prefs.edit()
        editor.putInt(hotSpotStateKey, value)
        editor.apply()
    }

    fun dismissHotSpot(dismissPermanently: Boolean){
        if(dismissExperience()) {
            // Cancels a pending availability check so its result cannot reopen the dialog after
            // dismissal.
            hotSpotSubscription?.unsubscribe()
            hotSpotSubscription = null
            val numViews = numHotSpotViews
            // The count is read after the current appearance has been counted. For example, after
            // the third show the count is 3, so the next dismissal of any kind disables the
            // experience.
            if (dismissPermanently || numViews >= MAX_NUM_HOTSPOT_VIEWS) {
                disableExperiencePresentation()
            }
        }
    }

    /**
     * Returns 0 when the key has never been written.
     */
    val numHotSpotViews: Int
        get() {
            val key = hotSpotStateKey
            val prefs = prefs as SharedPreferences
            return prefs.getInt(key, 0)
        }

    fun showHotSpotExperience() {
        // The check runs on Schedulers.computation and the result is delivered on the main thread,
        // where the dialog is touched. The Subscription is kept so that dismissHotSpot can cancel
        // it.
        hotSpotSubscription = Observable.create<Boolean> { emitter->
            emitter.onNext(canPresentHotSpot())
            emitter.onCompleted()
        }
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            fun(bool: Boolean?) {
                // A null emission is ignored.
                bool?.let { canPresentExperience ->
                    if(canPresentExperience) {
                        showHotSpot()
                    } else {
                        // If the experience can no longer be presented, it is dismissed
                        // permanently; this has an effect only if a dialog was already built.
                        dismissHotSpot(true)
                    }
                }
            },
            fun(error: Throwable) {
                Log.error(TAG, error.toString())
            }
        )
    }

    fun trackHotSpotContentView(hotSpotContentName: String) {
        Log.info(TAG, "Sending Content View Event for $hotSpotContentName")
        val contentInfo = getContentInfo(hotSpotContentName)
        // The content-view event takes pageType.metricValue, while the click event below takes the
        // PageType itself.
        MetricsLogger.sendEvent(UiContentViewEvent.builder()
                .withPageType(pageType.metricValue)
                .withContentInfo(contentInfo)
                .build())
    }

    fun trackHotSpotUIClickEvent(hotSpotContentName: String, actionType: ActionType) {
        Log.info(TAG, "Sending UI Click Event for $hotSpotContentName")
        val contentInfo = getContentInfo(hotSpotContentName)
        // The event time is set explicitly from the clock, separately from the impressionTimestamp
        // in contentInfo.
        MetricsLogger.sendEvent(UiClickEvent.builder(actionType)
                .withPageType(pageType)
                .withInteractionType(InteractionType.TAP)
                .withContentInfo(contentInfo)
                .withEventTime(System.currentTimeMillis())
                .build())
    }

    companion object {
        private val TAG = HotSpotExperience::class.java.simpleName
    }
}
