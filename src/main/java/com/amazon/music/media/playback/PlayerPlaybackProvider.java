package com.amazon.music.media.playback;

import com.amazon.music.media.playback.player.Player;

/**
 * A PlaybackProvider driven by a single attached Player rather than a Sequencer.
 */
public interface PlayerPlaybackProvider extends PlaybackProvider {

    /**
     * Retrieves the current player that has been set on this {@link PlaybackProvider}
     *
     * @return Player
     */
    Player getPlayer();


    /**
     * Attaches the current player with the {@link PlaybackProvider}.
     *
     * @param player {@link Player} player used to synchronize local player's operation
     * @param controlSource ControlSource determines if the playback event is explicitly user initiated
     */
    void setPlayer(final Player player, final ControlSource controlSource);





    /**
     * Sets the listener for frame changes
     *
     * @param onFrameChangedListener FrameChangeListener
     */
    void setOnFrameChangedListener(OnFrameChangedListener onFrameChangedListener);

    /**
     * Sets the listener for playback metrics
     *
     * @param listener  PlaybackMetricsListener
     */
    void setPlaybackMetricsListener(OnPlaybackMetricsListener listener);

    /**
     * Sets the MRIC token
     *
     * @param mricToken MRIC token
     */
    void setMricToken(final String mricToken);
}
