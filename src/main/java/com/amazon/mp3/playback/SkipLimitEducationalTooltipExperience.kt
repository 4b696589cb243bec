/*
 * Decides whether the skip limit educational tooltip may be shown, and counts how often it has
 * been shown. The count is kept in the inherited prefs under NUM_TOOLTIP_VIEWS, so it outlives a
 * single instance. canPresentTooltip combines the inherited canPresentExperience check with a
 * count-versus-limit test. incrementNumTooltipViews raises the stored count only on a fresh,
 * non-rotated fragment start. The nested Builder carries the view limit into the constructor, and
 * view and dismiss metrics are sent as flex events.
 */
package com.amazon.mp3.playback

import android.content.Context
import android.view.View

import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.mp3.util.Log
import com.amazon.mp3.view.TooltipDisplayer
import com.amazon.mp4.R
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType

/**
 * SkipLimitEducationalTooltipExperience class maintains the
 * state that defines whether the skip limit educational tooltip
 * should or should not be presented to user.
 */
class SkipLimitEducationalTooltipExperience : SkipTooltipExperience {
    /**
     * Upper bound on the stored view count; the tooltip stays eligible while the count is at or
     * below it.
     */
    override var maxNumTooltipViews: Int = 0
    override var tooltipTextResId: Int? = null
    /**
     * Read from prefs on every access, so it reflects writes made by any other instance; 0 when
     * nothing has been stored yet.
     */
    private val numTooltipViews get() = prefs.getInt(NUM_TOOLTIP_VIEWS, 0)

    constructor(context: Context, builder: Builder, tooltipExperienceBuilder: SkipTooltipExperience.Builder)
            : super(context, tooltipExperienceBuilder, SKIP_LIMIT_EDUCATIONAL_TOOLTIP_EXPERIENCE_NAME) {
        maxNumTooltipViews = Builder.MAX_NUM_TOOLTIP_VIEWS
        tooltipTextResId = R.string.dmusic_now_playing_skip_limit_educational_tooltip
        // The builder's value replaces the one set just above; with an unchanged builder both are
        // 1.
        maxNumTooltipViews = builder.mNumViews
    }

    override fun canPresentTooltip(): Boolean {
        val numTooltipViews = this.numTooltipViews
        // With the default limit of 1, stored counts 0 and 1 pass and 2 fails, so the tooltip can
        // be offered on two counted starts.
        return canPresentExperience() && isEligibleByTooltipViews(numTooltipViews)
    }

    override fun incrementNumTooltipViews(hasRotatedOrientation: Boolean, fragmentIsInitializing: Boolean) {
        var numTooltipViews = numTooltipViews
        // Rotations and re-entries of an already initialized fragment are not counted. The bound
        // check stops the counter one above the limit: with limit 1 it goes 0, 1, 2 and then stays
        // at 2.
        if (!hasRotatedOrientation && fragmentIsInitializing && numTooltipViews <= maxNumTooltipViews) {
            numTooltipViews++
            val editor = prefs.edit()
            editor.putInt(NUM_TOOLTIP_VIEWS, numTooltipViews)
            editor.apply()
        }
    }

    override fun isEligibleByTooltipViews(numTooltipViews: Int): Boolean {
        return numTooltipViews <= maxNumTooltipViews
    }

    override fun trackTooltipDismissFlexEvent() {
        Log.info(TAG, "Sending flex event for tooltip clicked")
        MetricsLogger.sendEvent(FlexEvent.builder(dismissFlexEvent).build())
    }

    override fun trackTooltipViewFlexEvent(containerType: ContainerType) {
        // Other container types send nothing; of the two allowed, MINI_TRANSPORT picks the mini
        // player event name and NOW_PLAYING the now playing one.
        if (containerType !in arrayOf(ContainerType.NOW_PLAYING, ContainerType.MINI_TRANSPORT)) {
            Log.info(TAG, "Invalid containerType for view event")
            return
        }
        Log.info(TAG, "Sending flex event for tooltip viewed")
        MetricsLogger.sendEvent(
            FlexEvent.builder(if (containerType == ContainerType.MINI_TRANSPORT) viewFlexEventMiniPlayer else viewFlexEventNowPlaying).build()
        )
    }

    override fun updateTooltipText() {
        // this is a static text and doesn't need to be updated
    }

    class Builder {
        private var mRootView: View? = null
        /**
         * Defaults to the companion limit of 1 and is the value the constructor finally keeps as
         * maxNumTooltipViews.
         */
        var mNumViews = MAX_NUM_TOOLTIP_VIEWS
        private lateinit var tooltip: TooltipDisplayer

        companion object {
            val MAX_NUM_TOOLTIP_VIEWS = 1
        }

        fun createTooltipExperience(context: Context): SkipLimitEducationalTooltipExperience {
            // Passes this builder so the constructor can read mNumViews, along with a new default
            // SkipTooltipExperience.Builder.
            return SkipLimitEducationalTooltipExperience(context, this, SkipTooltipExperience.Builder())
        }

        fun setRootView(rootView: View): Builder {
            mRootView = rootView
            // Looks the tooltip container up under rootView, then returns this so the call can be
            // chained before createTooltipExperience.
            tooltip = TooltipDisplayer(rootView.findViewById(R.id.TooltipDisplayerContainer))
            return this
        }
    }

    companion object {
        private val TAG = SkipLimitEducationalTooltipExperience::class.java.simpleName
        private const val SKIP_LIMIT_EDUCATIONAL_TOOLTIP_EXPERIENCE_NAME = "skip_limit_educational_tooltip_experience"
        /**
         * Preference key for the persisted view count that numTooltipViews reads and
         * incrementNumTooltipViews writes.
         */
        private const val NUM_TOOLTIP_VIEWS = "num_skip_limit_educational_tooltip_views"
        private const val viewFlexEventNowPlaying = "skipLimitEducationalTooltipNowPlayingViewEvent"
        private const val viewFlexEventMiniPlayer = "skipLimitEducationalTooltipMiniPlayerViewEvent"
        private const val dismissFlexEvent = "skipLimitEducationalTooltipDismissEvent"
    }
}
