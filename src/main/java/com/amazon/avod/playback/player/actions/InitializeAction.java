package com.amazon.avod.playback.player.actions;

import com.amazon.avod.media.AudioFormat;
import com.google.common.base.Preconditions;

/**
 * This action contains the settings required to initialize the renderer.
 */
public class InitializeAction extends Action {
    private final AudioFormat mAudioFormat;

    /**
     * Constructor.
     *
     * @param audioFormat the audio format.
     */
    public InitializeAction(final AudioFormat audioFormat) {
        // The audio format is required, and a null fails here rather than later in
        // InitializingState.
        mAudioFormat = Preconditions.checkNotNull(audioFormat);
    }

    @Override
    public ActionType getActionType() {
        return ActionType.Initialize;
    }

    /**
     *
     * @return the audio format.
     */
    public AudioFormat getAudioFormat() { return mAudioFormat; }
}
