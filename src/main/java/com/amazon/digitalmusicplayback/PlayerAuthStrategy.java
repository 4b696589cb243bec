package com.amazon.digitalmusicplayback;

/** PlayerAuthStrategy represents the supported authentication strategies for playback. */
public enum PlayerAuthStrategy {
    /**
     * Passed to native code through PlayerConfig.authStrategy.
     */
    OAUTH,

    ADP;
}
