/*
 * Turns thumbs-up and thumbs-down commands, and their undo commands, into UI click metric events.
 * Every other playback command is ignored. Each event carries VOICE as its interaction type when
 * the controller's control source is ALEXA and TAP otherwise. It is handed straight to the metrics
 * manager from MetricsHolder.
 */
package com.amazon.mp3.playback.harley;

import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.OnPlaybackCommandListener;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.media.playback.RepeatMode;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;

public class OnPlaybackCommandListenerForMetrics extends OnPlaybackCommandListener {
    /**
     * Builds and sends exactly one UiClickEvent per call. Example: a thumbs up issued through
     * Alexa is reported as THUMBS_UP with interaction type VOICE, and the same action from any
     * other control source as TAP.
     */
    private void onTrackRated(final PlaybackController playbackController, final ActionType actionType) {
        InteractionType interactionType;
        if (playbackController.getControlSource() == ControlSource.ALEXA) {
            interactionType = InteractionType.VOICE;
        } else {
            interactionType = InteractionType.TAP;
        }
        final UiClickEvent uiClickEvent = UiClickEvent.builder(actionType).withInteractionType(interactionType).build();
        MetricsHolder.getManager().handleEvent(uiClickEvent);
    }

    /**
     * This and the other empty overrides exist only to satisfy the listener type; these commands
     * produce no metrics.
     */
    @Override
    public void onFastForward(final PlaybackController controller) {
        // Not Used
    }

    @Override
    public void onNormalSpeed(final PlaybackController controller) {
        // Not Used
    }

    @Override
    public void onPause(PlaybackController controller) {
        // Not Used
    }

    @Override
    public void onPlay(PlaybackController controller, long itemId) {
        // Not Used
    }

    @Override
    public void onResolveMaxConcurrency(PlaybackController controller, String text, boolean flag, long value) {
        // Not Used
    }

    @Override
    public void onRestartMediaItem(PlaybackController controller) {
        // Not Used
    }

    @Override
    public void onRevertThumbsDown(PlaybackController controller) {
        // Reverts are reported with their own UNDO action types, so undoing a rating is counted
        // separately rather than cancelling the original event.
        onTrackRated(controller, ActionType.THUMBS_DOWN_UNDO);
    }

    @Override
    public void onRevertThumbsUp(PlaybackController controller) {
        onTrackRated(controller, ActionType.THUMBS_UP_UNDO);
    }

    @Override
    public void onRewind(PlaybackController controller) {
        // Not Used
    }

    @Override
    public void onSeek(PlaybackController controller, long itemId, int timeSeekedTo) {
        // Not Used
    }

    @Override
    public void onSetRepeatMode(PlaybackController controller, RepeatMode repeatMode) {
        // Not Used
    }

    @Override
    public void onSetShuffled(PlaybackController controller, boolean shuffled) {
        // Not Used
    }

    @Override
    public void onSkip(PlaybackController controller, int skipAmount, ChangeReason changeReason) {
        // Not Used
    }

    @Override
    public void onSkipToIndex(PlaybackController controller, int index) {
        // Not Used
    }

    @Override
    public void onStop(PlaybackController controller, ChangeReason changeReason) {
        // Not Used
    }

    @Override
    public void onThumbsDown(PlaybackController controller) {
        onTrackRated(controller, ActionType.THUMBS_DOWN);
    }

    @Override
    public void onThumbsUp(PlaybackController controller) {
        onTrackRated(controller, ActionType.THUMBS_UP);
    }
}
