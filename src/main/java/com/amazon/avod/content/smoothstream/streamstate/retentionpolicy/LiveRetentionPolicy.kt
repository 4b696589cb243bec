/*
 * Names the live retention window strategies and picks one from configuration and experiment
 * treatment. An explicitly enabled configured name takes precedence. Otherwise a treatment decides
 * when one is present. Otherwise the dynamic front buffer setting chooses between the dynamic and
 * fixed windows.
 */
package com.amazon.avod.content.smoothstream.streamstate.retentionpolicy

import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig
import com.amazon.avod.experiments.MobileWeblab
import com.amazon.avod.experiments.WeblabTreatment
import com.amazon.avod.util.DLog

/**
 * Specifies what type of retention policy to use.
 */
enum class LiveRetentionPolicy {
    FIXED_DURATION_SLIDING_WINDOW,
    DYNAMIC_DURATION_SLIDING_WINDOW,
    ASCENDING_LIVE_EDGE_SLIDING_WINDOW // Uses reference to previous window
    ;

    companion object {
        fun getLiveRetentionPolicy(
            config: SmoothStreamingPlaybackConfig, webLab: MobileWeblab?
        ): LiveRetentionPolicy {
            // if user is manually enabled live retention policy, use the configured policy
            if (config.isLiveRetentionPolicyConfigEnabled) {
                try {
                    // valueOf needs an exact, case-sensitive constant name. An unknown name is
                    // logged and falls through to the front-buffer default below, not to the
                    // treatment.
                    return valueOf(config.liveRetentionPolicy)
                } catch (t: IllegalArgumentException) {
                    DLog.warnf("Unable to map " + config.liveRetentionPolicy + " string to LiveRetentionPolicy enum")
                }
            } else if (webLab != null) {
                // T1 maps to dynamic, T2 to ascending, and any other treatment to fixed.
                return when (webLab.getCurrentTreatment()) {
                    WeblabTreatment.T1 -> {
                        DYNAMIC_DURATION_SLIDING_WINDOW
                    }
                    WeblabTreatment.T2 -> {
                        ASCENDING_LIVE_EDGE_SLIDING_WINDOW
                    }
                    else -> {
                        FIXED_DURATION_SLIDING_WINDOW
                    }
                }
            }
            return if (config.useDynamicFrontBufferForLiveStreaming()) {
                DYNAMIC_DURATION_SLIDING_WINDOW
            } else {
                FIXED_DURATION_SLIDING_WINDOW
            }
        }
    }
}
