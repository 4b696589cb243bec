package com.amazon.music.media.playback;

/**
 * Notifies the client of events triggered through the transport controls,
 * implying a user-originated request to {@link PlaybackController}.
 *
 */
public interface OnPlaybackEventListener {

    /**
     * Notification that the user initiated a "like" or "dislike" of media.
     *
     * Note that this is distinct from {@link OnPlaybackCommandListener#onThumbsUp(PlaybackController)} and
     * {@link OnPlaybackCommandListener#onThumbsDown(PlaybackController)}.
     *
     * Implementers should decide based on the {@link ControlSource} whether the event should be
     * reported to whatever system tracks music "like" data, to avoid multiply-reported "like" values.
     * @param feedback -1 = "dislike", 0 = none, 1 = "like"
     * @param controlSource source of the like or dislike request.
     */
    void onPlaybackEvent(int feedback, ControlSource controlSource);
}
