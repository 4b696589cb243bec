/*
 * Decides, for each player control, whether it is enabled, disabled or gone. getEnabledViewState
 * first applies a per-content-type config built from the current media item, then a manual
 * controls switch and a null-item check, then per-action checks against the playback controller,
 * feature gates and the item's own capabilities. updateConfigForMediaItem replaces the config only
 * when the content type changes. Because controlsEnabled starts false, setControlsAreEnabled(true)
 * must be called before any action can report enabled.
 */
package com.amazon.mp3.view.player

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.casting.CastingUtil
import com.amazon.mp3.cloudqueue.PlaybackActionCapability
import com.amazon.mp3.cloudqueue.sequencer.PlaybackActionCapabilityQueryable
import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController
import com.amazon.music.media.playback.MediaItem

/**
 * Manages the enabled state of the player views.
 */
class PlayerViewEnabledStateManager(private val playbackController: ActionValidatedPlaybackController) {
    /**
     * Built once from the item that is current at construction; replaced later only by
     * updateConfigForMediaItem.
     */
    private var enabledViewConfig: NowPlayingViewConfig = NowPlayingViewConfig.fromMediaItem(playbackController.getController().currentMediaItem)
    /**
     * Until set true, every action that the config does not already mark GONE or DISABLED reads
     * DISABLED.
     */
    private var controlsEnabled = false

    fun getControlsAreEnabled(): Boolean {
        return controlsEnabled
    }

    /**
     * Allows for a consumer to manually set the playback controls as enabled/disabled. Useful
     * when there is a setting or state in the UI that needs to disable the playback controls.
     *
     * @param controlsAreEnabled Boolean that enables/disables the playback controls
     */
    fun setControlsAreEnabled(controlsAreEnabled: Boolean) {
        controlsEnabled = controlsAreEnabled
    }

    private fun getActionCapability(action: String): PlaybackActionCapability? {
        val item = playbackController.currentMediaItem
        // Items that cannot answer capability queries yield null, which the rating check treats as
        // allowed.
        return if (item is PlaybackActionCapabilityQueryable) {
            item.getPlaybackActionCapability(action)
        } else {
            null
        }
    }

    // An action status of 0 means the action is enabled
    private val isThumbActionStatusEnabled: Boolean
        get() {
            // A missing capability counts as enabled; only a present capability with a non-zero
            // status blocks rating.
            val thumbActionCapability = getActionCapability("RATE_TRACK")
            return ((thumbActionCapability == null
                    ) || 0 == thumbActionCapability.actionStatus)
        }

    fun getEnabledViewState(playerAction: PlayerViewAction): EnabledViewState {
        val configState = enabledViewConfig.getEnabledState(playerAction)
        // A GONE or DISABLED config verdict overrides every runtime check below.
        if (EnabledViewState.GONE == configState
                || EnabledViewState.DISABLED == configState) {
            return configState
        }
        // For example, with controls switched off, RATE returns DISABLED here even where its own
        // branch would give GONE.
        if (!controlsEnabled || playbackController.currentMediaItem == null) {
            return EnabledViewState.DISABLED
        }
        when (playerAction) {
            PlayerViewAction.NEXT -> return if (playbackController.canDisplayAction("NEXT")) {
                EnabledViewState.ENABLED
            }
            else {
                EnabledViewState.DISABLED
            }
            PlayerViewAction.PLAY, PlayerViewAction.PAUSE -> return if (playbackController.canPlay() || playbackController.currentMediaItem != null) {
                EnabledViewState.ENABLED
            }
            else {
                EnabledViewState.DISABLED
            }
            PlayerViewAction.PREVIOUS -> return if (playbackController.canDisplayAction("PREVIOUS")) {
                EnabledViewState.ENABLED
            }
            else {
                EnabledViewState.DISABLED
            }
            // Both the controller and the item's capability must allow rating; if either fails,
            // the buttons are hidden (GONE) rather than greyed out.
            PlayerViewAction.RATE -> return if (playbackController.canDisplayAction("RATE_TRACK") && isThumbActionStatusEnabled) {
                EnabledViewState.ENABLED
            }
            else {
                EnabledViewState.GONE
            }
            PlayerViewAction.SHUFFLE -> return if (playbackController.canDisplayAction("SHUFFLE")) {
                EnabledViewState.ENABLED
            }
            else {
                EnabledViewState.DISABLED
            }
            // Hidden unless the queue-view feature gate is on and casting reports queue support.
            PlayerViewAction.PLAY_QUEUE -> return if (Feature.display_queue_view.isEnabled() && CastingUtil.isPlayQueueSupported()) {
                EnabledViewState.ENABLED
            }
            else {
                EnabledViewState.GONE
            }
            PlayerViewAction.LIKE -> return EnabledViewState.ENABLED
            // Decided by app-wide capabilities, not by the current item.
            PlayerViewAction.ALEXA -> return if (AmazonApplication.getCapabilities().isAlexaEnabled) {
                EnabledViewState.ENABLED
            } else {
                EnabledViewState.GONE
            }
            else -> return EnabledViewState.ENABLED
        }
    }

    fun isSupported(playerAction: PlayerViewAction): Boolean {
        // DISABLED still counts as supported; only GONE does not.
        return EnabledViewState.GONE != getEnabledViewState(playerAction)
    }

    fun updateConfigForMediaItem(mediaItem: MediaItem?) {
        // An item of the same content type keeps the existing config object.
        if (enabledViewConfig.equalsPlayerContentType(mediaItem)) {
            return
        }
        enabledViewConfig = NowPlayingViewConfig.fromMediaItem(mediaItem)
    }

    companion object {
        private val TAG = PlayerViewEnabledStateManager::class.java.simpleName
    }
}
