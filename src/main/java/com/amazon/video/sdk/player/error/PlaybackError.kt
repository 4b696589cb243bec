package com.amazon.video.sdk.player.error

/**
 * An error a [com.amazon.video.sdk.player.Player] reports: a public code, its domain and the
 * string resources that describe it to the user.
 */
interface PlaybackError {
    /**
     * The public numeric code; the two Int fields below are resource ids, not codes.
     */
    val errorCode: Int
    val errorDomain: ErrorDomain
    /** String resource id of the error's description. */
    val errorDescription: Int
    /** String resource id of the error's message. */
    val errorMessage: Int
}
