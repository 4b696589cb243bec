package com.amazon.video.sdk

/**
 * The advertising identity the player passes on with ad requests.
 */
interface AdConfig {
    /**
     * Non-null by its Kotlin type; sent with ad requests.
     */
    val advertisingId: String
    /** True if the user opted out of ad personalisation. */
    val optOut: Boolean
}
