/*
 * Owns one skip limit educational experience and one skips remaining experience for a screen, and
 * decides which of them, if either, to show. The set methods build both experiences from a root
 * view. Every other method skips an experience that is still null, so those methods have no effect
 * until the set methods run. tooltipType picks a tooltip from capability flags, the educational
 * experience's own eligibility and the live skip count. skipsRemaining reads that count from
 * whichever playback source the current configuration uses. showSkipTooltip forwards to the chosen
 * experience, while the dismiss and destroy methods fan out to both.
 */
package com.amazon.mp3.playback

import android.content.Context
import android.view.View

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer
import com.amazon.mp3.cloudqueue.sequencer.FreeTierSequencer
import com.amazon.mp3.playback.SkipTooltipExperience.TooltipType
import com.amazon.mp3.playback.view.MiniPlayerView
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.PlaybackProvider
import com.amazon.music.media.playback.SequencerPlaybackProvider
import com.amazon.music.media.playback.sequencer.Sequencer
import com.amazon.music.media.playback.skiplimit.SkipLimitProvider
import com.amazon.music.views.library.styles.StyleSheet

/**
 * SkipLimitTooltipPresenter houses all the methods
 * for displaying mini player and now playing screen
 * skip limit educational and skips remaining tooltips.
 */
class SkipLimitTooltipPresenter {
    private var mSkipLimitEducationalTooltipExperience: SkipLimitEducationalTooltipExperience? = null
    private var mSkipsRemainingTooltipExperience: SkipsRemainingTooltipExperience? = null

    /**
     * Reads the remaining skip count from current playback. With free tier CQE stations enabled,
     * it asks the playback config's SkipLimitProvider and treats a missing provider as 0.
     * Otherwise it asks the sequencer, which must be a FreeTierSequencer or a CloudQueueSequencer.
     * Any other provider or sequencer yields 0.
     */
    private val skipsRemaining: Int
        private get() {
            var skipLimit: Int
            var skipLimitProvider: SkipLimitProvider?
            if (AmazonApplication.getCapabilities().isFreeTierToCqeStationsEnabled()) {
                if (Playback.getInstance().getPlaybackProvider() is SequencerPlaybackProvider) {
                    skipLimitProvider = Playback.getInstance()
                        .getPlaybackConfig().getSkipLimitProvider()
                    skipLimit = skipLimitProvider?.getCount() ?: 0
                    return skipLimit
                }
            } else {
                val provider: PlaybackProvider? = Playback.getInstance().getPlaybackProvider()
                if (provider is SequencerPlaybackProvider) {
                    val sequencer: Sequencer? = provider.getSequencer()
                    if (sequencer is FreeTierSequencer) {
                        return sequencer.getSkipsRemaining()
                    } else if (sequencer is CloudQueueSequencer) {
                        return sequencer.skipsRemaining
                    }
                }
            }
            return 0
        }

    /**
     * Remove tooltips
     */
    fun destroyExperiences() {
        // Each experience is destroyed only if it has been built; the fields keep their references
        // afterwards, so isConfigured still reports true.
        if (mSkipsRemainingTooltipExperience != null) {
            mSkipsRemainingTooltipExperience!!.onDestroy()
        }
        if (mSkipLimitEducationalTooltipExperience != null) {
            mSkipLimitEducationalTooltipExperience!!.onDestroy()
        }
    }

    /**
     * Dismiss Tooltip without click of the Tooltip
     */
    fun dismissSkipLimitEducationalTooltip() {
        if (mSkipLimitEducationalTooltipExperience != null) {
            // The educational experience is dismissed with true and the skips remaining one,
            // further down, with false; what the flag changes lies in dismissTooltip.
            mSkipLimitEducationalTooltipExperience!!.dismissTooltip(true)
        }
    }

    /**
     * Dismiss Tooltip without click of the Tooltip
     */
    fun dismissSkipsRemainingTooltip() {
        if (mSkipsRemainingTooltipExperience != null) {
            mSkipsRemainingTooltipExperience!!.dismissTooltip(false)
        }
    }

    /**
     * Dismiss Both types of Tooltip without click of the Tooltip
     */
    fun dismissTooltips() {
        dismissSkipLimitEducationalTooltip()
        dismissSkipsRemainingTooltip()
    }

    /**
     * @return The enum TooltipType if tooltip is eligible for presentation, null otherwise
     */
    val tooltipType: TooltipType?
        get() {
            // Educational takes priority: when it qualifies, EDUCATIONAL is returned and the skip
            // count is never read.
            if (AmazonApplication.getCapabilities().isFreeTierSkipLimitEducationalTooltipEnabled() &&
                mSkipLimitEducationalTooltipExperience != null &&
                mSkipLimitEducationalTooltipExperience!!.canPresentTooltip()) {
                return TooltipType.EDUCATIONAL
            }
            // Only an exact count of 1 qualifies: with 3 or 0 skips left and no eligible
            // educational tooltip, the result is null.
            if (AmazonApplication.getCapabilities().isFreeTierSkipsRemainingTooltipEnabled() &&
                mSkipsRemainingTooltipExperience != null &&
                skipsRemaining == 1) {
                return TooltipType.SKIPS_REMAINING
            }
            return null
        }

    /**
     * True only once both set methods, or setSkipLimitTooltipExperiences, have run.
     */
    val isConfigured: Boolean
        get() = mSkipLimitEducationalTooltipExperience != null &&
                mSkipsRemainingTooltipExperience != null

    fun setSkipLimitEducationalTooltipExperience(rootView: View,
                                                 context: Context) {
        // Each call replaces the previous experience with a new one bound to rootView.
        mSkipLimitEducationalTooltipExperience = SkipLimitEducationalTooltipExperience.Builder()
            .setRootView(rootView)
            .createTooltipExperience(context)
    }

    fun setSkipLimitTooltipExperiences(rootView: View,
                                       context: Context) {
        setSkipLimitEducationalTooltipExperience(rootView, context)
        setSkipsRemainingTooltipExperience(rootView, context)
    }

    fun setSkipsRemainingTooltipExperience(rootView: View,
                                           context: Context) {
        mSkipsRemainingTooltipExperience = SkipsRemainingTooltipExperience.Builder()
            .setRootView(rootView)
            .createTooltipExperience(context)
    }

    fun showSkipTooltip(
        rootView: View,
        styleSheet: StyleSheet,
        inImmersiveMode: Boolean,
        hasRotatedOrientation: Boolean,
        fragmentIsInitializing: Boolean
    ) {
        // Nothing is shown when no tooltip type qualifies; the skip count is read only after that
        // check passes.
        val eligibleTooltipType: TooltipType = tooltipType ?: return
        val skipsRemaining: Int = skipsRemaining
        when (eligibleTooltipType) {
            // The educational tooltip is given 0 as its count, and whether rootView is a
            // MiniPlayerView is passed as a flag alongside the immersive mode state.
            TooltipType.EDUCATIONAL -> if (mSkipLimitEducationalTooltipExperience != null) {
                mSkipLimitEducationalTooltipExperience!!.showTooltip(
                    rootView, hasRotatedOrientation,
                    fragmentIsInitializing, styleSheet, 0, rootView is MiniPlayerView, inImmersiveMode
                )
            }
            // Passes the count read just above, which tooltipType required to be 1 when it chose
            // this branch.
            TooltipType.SKIPS_REMAINING -> if (mSkipsRemainingTooltipExperience != null) {
                mSkipsRemainingTooltipExperience!!.showTooltip(
                    rootView, hasRotatedOrientation,
                    fragmentIsInitializing, styleSheet, skipsRemaining, rootView is MiniPlayerView,
                    inImmersiveMode
                )
            }
        }
    }

}
