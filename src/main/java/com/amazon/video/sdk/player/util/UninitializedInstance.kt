package com.amazon.video.sdk.player.util

/**
 * A stand-in object that takes the place of a real one until that is ready; every use of it fails
 * with [errorMessage].
 */
interface UninitializedInstance {
    /**
     * Text of the failure raised when the stand-in is used.
     */
    val errorMessage: String
}
