package com.amazon.mp3.playback.view;

import com.amazon.music.events.types.InteractionType;

/**
 * Use this interface if you need to know how the user interacted with the Persistent Player
 */
public interface OnPlayerClickListener {

    /**
     * gets whether the playback can be restarted or not
     * @return true if the playback can be restarted, false otherwise
     */
    boolean canRestart();
    /**
     * Execute actions onForwardClick if needed
     */
    void onForwardClicked();
    /**
     * Execute actions onNextClick if needed
     * @return true if we have canceled the next and the caller should stop,
     * or false if the user should continue normal action
     */
    boolean onNextClicked(InteractionType interactionType);
    /**
     * Execute action onPlayPause if needed
     */
    void onPlayPauseClicked();
    /**
     * Execute action onPlayerClick if needed
     */
    void onPlayerClicked();
    /**
     * Execute actions onPrevClick if needed
     * @return true if we have canceled the previous and the caller should stop,
     * or false if the user should continue normal action
     */
    boolean onPrevClicked(InteractionType interactionType);
    /**
     * Execute actions onRepeatClick is needed
     */
    void onRepeatClicked();
    /**
     * Execute actions onRewindClick if needed
     */
    void onRewindClicked();
    /**
     * Execute actions onShuffleClick when needed
     */
    void onShuffleClicked();
    /**
     * Execute actions onThumbsDownClick if needed
     */
    void onThumbsDownClicked();
    /**
     * Execute actions onThumbUpClick if needed
     */
    void onThumbsUpClicked();
}
