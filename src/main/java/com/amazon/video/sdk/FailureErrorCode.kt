package com.amazon.video.sdk

/**
 * Marker type shared by the error-code enums, so failures from different sources go through one
 * callback signature.
 */
interface FailureErrorCode {
    /**
     * The code reported for this failure.
     */
    fun errorCode(): String
}
