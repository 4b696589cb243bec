/*
 * Gathers string constants for message keys, a capability name and message paths into one
 * namespace; the private constructor blocks instances, so callers read them through the companion,
 * such as TetheredMessageKey.requestId.
 */
package com.amazon.music.skyfire.models

class TetheredMessageKey private constructor() {

    companion object {
        // Message keys
        const val playbackState: String = "playbackState"
        const val timestamp: String = "timestamp"
        const val requestId: String = "requestId"
        /**
         * These two values match the property names of TetheredMessage.
         */
        const val methods: String = "methods"
        const val clientInformation: String = "clientInformation"

        // Keys for the TetheredErrorMessage object
        const val error: String = "error"

        const val message: String = "message"

        // Major capability
        const val skyfireCapabilityName: String = "skyfire"

        // Message paths
        const val tetheredMessagePath: String = "/wearos"

        /**
         * The error, notification and playbackState paths all extend the tetheredMessagePath
         * prefix "/wearos".
         */
        const val tetheredErrorPath: String = "/wearos/error"

        const val tetheredNotificationPath: String = "/wearos/notification"

        const val tetheredPlaybackStatePath: String = "/wearos/playbackState"

        const val launchApplication = "launchApplication"
        const val nodeId: String = "nodeId"
    }
}
