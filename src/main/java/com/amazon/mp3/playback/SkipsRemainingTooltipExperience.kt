/*
 * Shows a skip-limit tooltip only for a skips-remaining count of 1 or 3. The base
 * SkipTooltipExperience drives the flow: its seven-argument showTooltip stores the count and calls
 * canPresentTooltip on a computation thread. It then calls updateTooltipText to choose the string
 * and, once shown, trackTooltipViewFlexEvent. Its dismiss listener calls
 * trackTooltipDismissFlexEvent.
 */
package com.amazon.mp3.playback

import android.content.Context
import android.view.View
import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.mp3.util.Log
import com.amazon.mp3.view.TooltipDisplayer
import com.amazon.mp3.view.TooltipView
import com.amazon.mp4.R
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType

/**
 * Tooltip experience to show how many skips are left before user is limited to a certain number of skips.
 */

class SkipsRemainingTooltipExperience(
    context: Context,
    builder: Builder,
    tooltipExperienceBuilder: SkipTooltipExperience.Builder) : SkipTooltipExperience(context, tooltipExperienceBuilder, SKIPS_REMAINING_TOOLTIP_EXPERIENCE_NAME) {

    open class Builder {
        private var mRootView: View? = null
        private var tooltip: TooltipDisplayer? = null
        open var mNumViews = MAX_NUM_TOOLTIP_VIEWS

        fun setRootView(rootView: View) : SkipsRemainingTooltipExperience.Builder {
             mRootView = rootView
             tooltip = TooltipDisplayer(rootView.findViewById<View>(R.id.TooltipDisplayerContainer) as TooltipView)
             return this
        }

        /**
         * The fresh base Builder keeps its default mNumViews of 1. This class's property
         * initializer and init run after the base constructor, so maxNumTooltipViews ends up as
         * this builder's mNumViews.
         */
        fun createTooltipExperience(context: Context) : SkipsRemainingTooltipExperience {
            val tooltipExperienceBuilder = SkipTooltipExperience.Builder()
            return SkipsRemainingTooltipExperience(context,
                this,
                tooltipExperienceBuilder)
        }

        companion object {
            val MAX_NUM_TOOLTIP_VIEWS = 1
        }
    }

    override var maxNumTooltipViews: Int = Builder.MAX_NUM_TOOLTIP_VIEWS

    init {
        maxNumTooltipViews = builder.mNumViews
    }

    /**
     * A null count or any other value returns false. For example, 2 skips left shows no tooltip.
     */
    override fun canPresentTooltip(): Boolean {
        return (tooltipSkipsRemaining == 1 ||
                tooltipSkipsRemaining == 3)
    }

    /**
     * This runs through the base class's dismiss listener, for a user dismissal or the 10-second
     * timer. It does not run when the base class swaps the listener out, as in
     * dismissTooltip(false) or when a tooltip is replaced.
     */
    override fun trackTooltipDismissFlexEvent() {
        Log.info(TAG, "Sending flex event for tooltip clicked")
        MetricsLogger.sendEvent(FlexEvent.builder(dismissFlexEvent).build())
    }

    /**
     * Only the now-playing and mini-player containers map to events, and the base class only ever
     * passes one of these two.
     */
    override fun trackTooltipViewFlexEvent(containerType: ContainerType) {
        if (containerType != ContainerType.NOW_PLAYING && containerType != ContainerType.MINI_TRANSPORT) {
            Log.info(TAG, "Invalid containerType for view event")
            return
        }

        var flexEvent: String? = null
        // The count and the container select one of four event names. For example, 3 with
        // MINI_TRANSPORT selects the three-skips mini-player event.
        when (tooltipSkipsRemaining) {
            1 -> flexEvent = if (containerType == ContainerType.MINI_TRANSPORT) {
                viewFlexEventOneSkipRemainingMiniPlayer
            } else {
                viewFlexEventOneSkipRemainingNowPlaying
            }
            3 -> flexEvent = if (containerType == ContainerType.MINI_TRANSPORT) {
                viewFlexEventThreeSkipsRemainingMiniPlayer
            } else {
                viewFlexEventThreeSkipsRemainingNowPlaying
            }
        }

        // Any count other than 1 or 3 reaches this point with no event name.
        if (flexEvent == null) {
            Log.info(TAG, "Unable to send flex event for tooltip viewed")
            return
        }

        val builtFlexEvent = FlexEvent.builder(flexEvent).build()
        Log.info(TAG, "Sending flex event for tooltip viewed")
        MetricsLogger.sendEvent(builtFlexEvent)
    }

    override fun updateTooltipText() {
        // Other counts leave tooltipTextResId as it was. If it is still null,
        // startShowBauhausTooltip posts nothing.
        when (tooltipSkipsRemaining) {
            1 -> tooltipTextResId = R.string.dmusic_now_playing_skip_limit_one_remaining_tooltip
            3 -> tooltipTextResId = R.string.dmusic_now_playing_skip_limit_three_remaining_tooltip
        }
    }

    companion object {
        private val TAG: String = SkipsRemainingTooltipExperience::class.java.simpleName
        private const val SKIPS_REMAINING_TOOLTIP_EXPERIENCE_NAME = "skips_remaining_tooltip_experience"

        /**
         * FlexEvent strings for tracking tooltip view events.
         */
        private const val viewFlexEventThreeSkipsRemainingNowPlaying = "threeSkipsRemainingTooltipNowPlayingViewEvent"
        private const val viewFlexEventThreeSkipsRemainingMiniPlayer = "threeSkipsRemainingTooltipMiniPlayerViewEvent"
        private const val viewFlexEventOneSkipRemainingNowPlaying = "oneSkipRemainingTooltipNowPlayingViewEvent"
        private const val viewFlexEventOneSkipRemainingMiniPlayer = "oneSkipRemainingTooltipMiniPlayerViewEvent"

        /**
         * FlexEvent strings for tracking tooltip dismiss events.
         */
        private const val dismissFlexEvent = "skipsRemainingTooltipDismissEvent"
    }
}
