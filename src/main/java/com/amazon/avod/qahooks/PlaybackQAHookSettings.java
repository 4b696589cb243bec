package com.amazon.avod.qahooks;

/**
 * Interface to query QA hooks settings.
 */
interface PlaybackQAHookSettings {

    /**
     * Whether playback QA hooks should be registered and activated.
     */
    boolean isPlaybackQAHooksEnabled();
}
