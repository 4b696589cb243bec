/*
 * Decides whether to show a one-time tooltip anchored at the now-playing toolbar's overflow
 * button, shows it, and records metrics and a persisted page-view count. A caller builds it with
 * PlaylistTooltipExperienceBuilder, whose root view supplies the TooltipDisplayer, and then calls
 * showPlaylistTooltip. That call bumps the count in prefs on a background thread, runs
 * canPresentTooltip, and acts on the answer on the main thread. A tap, a dialog dismiss or
 * dismissPlaylistTooltip(true) calls the base class's disableExperiencePresentation.
 * onConfigurationChanged redraws a showing ToolTipDialog, using the style sheet saved by the last
 * showPlaylistTooltip.
 */
package com.amazon.mp3.playback

import android.content.Context
import android.view.View
import android.view.WindowManager

import com.amazon.mp3.library.util.PlaylistUtil
import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.OneTimeExperience
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp3.view.TooltipDisplayer
import com.amazon.mp3.view.TooltipView
import com.amazon.mp4.R
import com.amazon.music.metrics.mts.MTSEvent
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiContentViewEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.ToolTipDialog
import com.amazon.ui.foundations.utils.ScreenUtil

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

open class PlaylistTooltipExperience (context: Context, builder: PlaylistTooltipExperienceBuilder)
    : OneTimeExperience(PLAYLIST_TOOLTIP_EXPERIENCE_NAME, context) {

    /**
     * Null unless the builder's setRootView was called; in that case showTooltip does nothing.
     */
    private var playlistTooltip: TooltipDisplayer?=  null
    private var maxNumNowPlayingPageViews: Int = PlaylistTooltipExperienceBuilder.MAX_NUM_NOW_PLAYING_PAGE_VIEWS
    /**
     * Kept so that dismissPlaylistTooltip can unsubscribe a pending eligibility check and stop its
     * result from showing a tooltip after dismissal.
     */
    private var tooltipSubscription: Subscription? = null
    private var bauhausTooltip: ToolTipDialog? = null
    private var styleSheet: StyleSheet? = null

    /**
     * Values are copied from the builder once; later builder changes do not reach this instance.
     */
    init {
        playlistTooltip = builder.mplaylistTooltip
        maxNumNowPlayingPageViews = builder.mNumViews
    }

    /**
     * Reads prefs and PlaylistUtil, and showPlaylistTooltip calls it on the computation scheduler.
     * All four checks must pass.
     */
    fun canPresentTooltip(): Boolean {
        val numPageViews = getNumTooltipViews()
        return canPresentExperience() && isEligibleBySubscription() && isEligibleByTooltipViews(numPageViews) && isEligibleByNumPlaylists()
    }

    /**
     * Unsubscribes and disables only when the private overload found a tooltip to dismiss.
     */
    fun dismissPlaylistTooltip(dismissPermanently: Boolean) {
        if (dismissPlaylistTooltip()) {
            tooltipSubscription?.unsubscribe()
            tooltipSubscription = null
            if (dismissPermanently) {
                disableExperiencePresentation()
            }
        }
    }

    /**
     * This is used to reposition the tooltip when
     * we enter or exit Immersive mode
     */
    fun onConfigurationChanged(toolbar: View?, inImmersiveMode: Boolean) {
        if (toolbar == null) {
            return
        }
        // The elvis belongs to the outer let, so its it is the dialog. Because showBauhausTooltip
        // returns Unit, the dialog is dismissed only when no style sheet was saved.
        bauhausTooltip?.let {
            if (it.isShowing) {
                styleSheet?.let {
                    showBauhausTooltip(toolbar, it, inImmersiveMode)
                }?: it.dismiss()
            }
        }
    }

    fun showPlaylistTooltip(
        toolbar: View,
        hasRotatedOrientation: Boolean,
        fragmentIsInitializing: Boolean,
        styleSheet: StyleSheet?,
        inImmersiveMode: Boolean) {
        this.styleSheet = styleSheet
        // The count is incremented before canPresentTooltip reads it, so this call's own view is
        // counted in the eligibility check.
        tooltipSubscription = Observable.create<Boolean> { subscriber ->
            incrementNumTooltipViews(hasRotatedOrientation, fragmentIsInitializing)
            subscriber.onNext(canPresentTooltip())
            subscriber.onCompleted()
        }
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ canPresentTooltip ->
            canPresentTooltip?.let {
                if (it) {
                    showTooltip(toolbar, styleSheet, inImmersiveMode)
                } else if (!isNightwingCustomer()) {
                    disableExperiencePresentation()
                }
            }
        }, {error ->
            Log.error(TAG, error.toString())
        })
    }

    private fun dismissPlaylistTooltip(): Boolean {
        // The TooltipDisplayer is checked first. When it exists, the ToolTipDialog is not
        // dismissed.
        playlistTooltip?.let {
            it.dismiss()
            return true
        }
        bauhausTooltip?.let {
            it.dismiss()
            return true
        }
        return false
    }

    private fun getNumTooltipViews(): Int {
        return prefs.getInt(NUM_NOW_PLAYING_PAGE_VIEWS, 0)
    }

    /**
     * Example: a clickable size of 48, spacing of 8 and toolbar right padding of 16 give 24 - 8 +
     * 16 = 32 px from the right edge. Without a context the offset is 0.
     */
    private fun getOverflowIconOffset(toolbar: View): Int {
        val context = context ?: return 0
        val paddingOffset = toolbar.paddingRight
        val overflowProperSize = context.resources.getDimensionPixelOffset(R.dimen.overflow_button_clickable_size)
        val centerOverflowSpacing = context.resources.getDimensionPixelOffset(R.dimen.overflow_spacing)
        return overflowProperSize/2 - centerOverflowSpacing + paddingOffset
    }

    /**
     * Get the vertical offset for the arrow, centered on the
     * overflow button within the toolbar's measured height.
     */
    private fun getToolbarHeightOffset(toolbar: View): Int {
        val context = context ?: return toolbar.measuredHeight
        val properSize = context.resources.getDimensionPixelOffset(R.dimen.overflow_button_clickable_size)
        // Example: a measured height of 56 and a size of 48 give 28 + 24 = 52 px.
        // showBauhausTooltip measures the toolbar first, so measuredHeight is set.
        return toolbar.measuredHeight/2 + properSize/2
    }

    private fun incrementNumTooltipViews(hasRotatedOrientation: Boolean, fragmentIsInitializing: Boolean) {
        var numViews = getNumTooltipViews()
        // Rotations and non-initializing calls are not counted. With a maximum of 3, the count
        // goes 0 to 1, 2, 3 and then 4, and stops at 4, because 4 <= 3 fails.
        if (!hasRotatedOrientation && fragmentIsInitializing
            && numViews <= maxNumNowPlayingPageViews) {
            numViews++
            val edit = prefs.edit()
            edit.putInt(NUM_NOW_PLAYING_PAGE_VIEWS, numViews)
            // apply updates the in-memory prefs at once, so the getNumTooltipViews call that
            // follows in canPresentTooltip sees the new count.
            edit.apply()
        }
    }

    private fun isEligibleByNumPlaylists(): Boolean {
        return !PlaylistUtil.hasUserPlaylist(context)
    }

    private fun isEligibleBySubscription(): Boolean {
        return UserSubscriptionUtil.getUserSubscription().hasSubscription()
    }

    private fun isEligibleByTooltipViews(numPageViews: Int): Boolean {
        // With a maximum of 3, counts 1 to 3 pass. The fourth counted view makes the count 4 and
        // fails, so at most three counted views can show the tooltip.
        return numPageViews <= maxNumNowPlayingPageViews
    }

    private fun isNightwingCustomer(): Boolean {
        return UserSubscriptionUtil.getUserSubscription().isNightwingOnly
    }

    /**
     * Every user dismissal logs a click event and then disables the experience.
     */
    private fun onTooltipDismissed() {
        trackTooltipUIClickEvent()
        disableExperiencePresentation()
    }

    /**
     * Shows the Bauhaus tooltip, manually anchored below
     * the overflow icon of the toolbar.
     */
    private fun showBauhausTooltip(toolbar: View,
                                   styleSheet: StyleSheet,
                                   inImmersiveMode: Boolean) {
        // Without a context or WindowManager, nothing is shown.
        val windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return
        val screenWidth = ScreenUtil.getScreenWidthPixels(windowManager)
        toolbar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // The previous dialog is dismissed before it is replaced, so a redraw on a configuration
        // change does not stack two dialogs. That dismissal also triggers the old dialog's dismiss
        // listener.
        bauhausTooltip?.dismiss()
        bauhausTooltip = ToolTipDialog(toolbar.context, styleSheet)
            .setPosition(ToolTipDialog.Position.BOTTOM)
            .setAnchorPoint(
                screenWidth - getOverflowIconOffset(toolbar),
                getToolbarHeightOffset(toolbar)
            )
            .setText(R.string.dmusic_now_playing_playlist_tooltip)
        bauhausTooltip?.setOnDismissListener {
            onTooltipDismissed()
        }
        // In immersive mode the window may lay out over the full screen, so the anchor coordinates
        // match the screen width used for x.
        if (inImmersiveMode) {
            bauhausTooltip?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        } else {
            bauhausTooltip?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        }
        bauhausTooltip?.show()
        trackTooltipContentView(com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType.NOW_PLAYING)
    }

    /**
     * The arrow is placed at the top right, offset by the overflow icon offset. The content view
     * is tracked before show, and a click dismisses the tooltip and disables the experience.
     */
    private fun showTooltip(toolbar: View) {
        playlistTooltip?.let { tooltip ->
            tooltip.setupPositioning(TooltipView.ArrowPosition.TOP_RIGHT, getOverflowIconOffset(toolbar))
            trackTooltipContentView(com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType.NOW_PLAYING)
            tooltip.setClickListener { view ->
                tooltip.dismiss()
                onTooltipDismissed()
            }
            tooltip.show()
        }
    }

    /**
     * Delegates to the TooltipDisplayer path. The style sheet and the immersive flag passed here
     * do not affect it.
     */
    private fun showTooltip(toolbar: View, styleSheet: StyleSheet?, inImmersiveMode: Boolean) {
        showTooltip(toolbar)
    }

    /**
     * Sends a content view event for the tooltip.
     */
    fun trackTooltipContentView(containerType: com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType) {
        Log.info(TAG, "Sending Content View Event for Tooltip")
        // Logs one accessible item at container index 0, stamped with the current time.
        MetricsLogger.sendEvent(
            UiContentViewEvent
                .clientEventBuilder()
                .withContainerType(containerType)
                .withContentName(com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName.PLAYLIST_TOOLTIP)
                .withContainerIndex(0L)
                .withNumItemsAccessible(1L)
                .withImpressionTimestamp(System.currentTimeMillis())
                .build() as MTSEvent
        )
    }

    /**
     * Tracks a tap on the tooltip
     */
    fun trackTooltipUIClickEvent() {
        Log.info(TAG, "Sending UI Click Event for Tooltip Clicked by User")
        // Records the dismissal as a DISMISS action made by TAP, with the content info built from
        // the "tooltip" name.
        MetricsLogger.sendEvent(
        UiClickEvent.builder(ActionType.DISMISS)
            .withInteractionType(InteractionType.TAP)
            .withContentInfo(MetricsLogger.getContentInfo("tooltip"))
            .withEventTime(System.currentTimeMillis())
            .build() as MTSEvent
        )
    }

    companion object {
        private val TAG = PlaylistTooltipExperience::class.java.simpleName
        /**
         * Key in the base class's prefs that holds the persisted page-view count.
         */
        private const val NUM_NOW_PLAYING_PAGE_VIEWS = "num_now_playing_page_views"
        /**
         * Name passed to OneTimeExperience to identify this experience.
         */
        private const val PLAYLIST_TOOLTIP_EXPERIENCE_NAME = "playlist_tooltip_experience_now_playing"
    }

    class PlaylistTooltipExperienceBuilder() {
        private var mRootView: View? = null
        var mplaylistTooltip: TooltipDisplayer?=  null
            private set
        var mNumViews: Int = MAX_NUM_NOW_PLAYING_PAGE_VIEWS
        fun createPlaylistTooltipExperience(context: Context): PlaylistTooltipExperience{
            return PlaylistTooltipExperience(context, this)
        }

        fun setNumViews(numViews: Int): PlaylistTooltipExperienceBuilder {
            mNumViews = numViews
            return this
        }

        fun setRootView(rootView: View): PlaylistTooltipExperienceBuilder {
            mRootView = rootView
            // Requires a view with id TooltipDisplayerContainer under the root. Without
            // setRootView, mplaylistTooltip stays null.
            mplaylistTooltip = TooltipDisplayer(mRootView!!.findViewById(R.id.TooltipDisplayerContainer) as TooltipView)
            return this
        }

        companion object {
            /**
             * Default maximum count, used both by the builder and by the experience's field
             * initializer.
             */
            val MAX_NUM_NOW_PLAYING_PAGE_VIEWS = 3
        }
    }
}
