package MelviVo.v1_0;

/**
 * The state of the media player that a MediaStateClientInformation reports, now and before the
 * last change. Constant names are the JSON values.
 */
public enum PlaybackState {
    /**
     * Renaming a constant changes the JSON value a report carries.
     */
    IDLE,
    BUFFERING,
    PLAYING,
    PAUSED,
    STOPPED,
    FINISHED,
    ERROR
}
