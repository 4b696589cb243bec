/*
 * Opens one of three settings screens inside a dialog-themed WideDialogActivity, chosen by the
 * destination's target, and publishes a matching user-interaction event after each screen is
 * requested. Any other target logs an error and neither opens a screen nor publishes an event.
 */
package com.amazon.mp3.navigation

import android.content.Context
import com.amazon.mp3.activity.WideDialogActivity
import com.amazon.mp3.activity.WideDialogActivityPurpose
import com.amazon.mp4.R
import com.amazon.music.destination.SettingsDestination
import com.amazon.music.events.UserInteractionAppEvent
import com.amazon.music.router.DestinationHandler
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class SettingsDestinationHandler : DestinationHandler<SettingsDestination> {

    override fun navigateTo(context: Context, destination: SettingsDestination) {
        // Streaming quality, download quality and notifications each map to their own
        // WideDialogActivity purpose and event name, while all three share the same dialog style.
        when (destination.target) {
            SettingsDestination.SettingTarget.STREAMING_AUDIO_QUALITY -> {
                WideDialogActivity.showActivity(
                    context,
                    WideDialogActivityPurpose.SHOW_KATANA_AUDIO_QUALITY_PREFERENCES,
                    R.style.Theme_AmazonMP3_Dialog
                )
                UserInteractionAppEvent.builder("goAudioQualitySettings").publish()
            }
            SettingsDestination.SettingTarget.DOWNLOAD_AUDIO_QUALITY -> {
                WideDialogActivity.showActivity(
                    context,
                    WideDialogActivityPurpose.SHOW_KATANA_DOWNLOAD_QUALITY_PREFERENCES,
                    R.style.Theme_AmazonMP3_Dialog
                )
                UserInteractionAppEvent.builder("goDownloadSettings").publish()
            }
            SettingsDestination.SettingTarget.NOTIFICATIONS -> {
                WideDialogActivity.showActivity(
                    context,
                    WideDialogActivityPurpose.SHOW_PUSH_TOPIC_SELECTION,
                    R.style.Theme_AmazonMP3_Dialog
                )
                UserInteractionAppEvent.builder("pushNotificationTopicSettings").publish()
            }
            else -> {
                // Unhandled targets fall through to here with no navigation and no event.
                logger.error("Unexpected target in navigateTo " + destination.target)
            }
        }
    }

    companion object {
        /**
         * The logger is named by the fully qualified class name.
         */
        private val logger: Logger = LoggerFactory.getLogger(
            SettingsDestinationHandler::class.java.name
        )
    }
}
