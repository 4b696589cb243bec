/*
 * Sends two flex-metric events about playlist unification through MetricsLogger, converting Int
 * counts to Float for the flex number fields. The functions sit in the companion object, so
 * callers use them without an instance.
 */
package com.amazon.mp3.library.util

import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent

class PlaylistUnificationMetrics {

    companion object {
        /**
         * The migrated count goes into FlexNum1 and the not-migrated count into FlexNum2, so 7 and
         * 2 are sent as 7.0 and 2.0.
         */
        fun sendAutoMigratedUserPlaylistsCountEvent(migratedPlaylistsCount: Int, notMigratedPlaylistsCount: Int) {
            MetricsLogger.sendEvent(
                FlexEvent.builder("autoMigratedUserPlaylistsCount")
                    .withFlexNum1(migratedPlaylistsCount.toFloat())
                    .withFlexNum2(notMigratedPlaylistsCount.toFloat())
                    .build()
            )
        }

        fun sendDeviceLibraryPlaylistsCountEvent(devicePlaylistsCount: Int) {
            MetricsLogger.sendEvent(
                FlexEvent.builder("deviceLibraryPlaylistsCount")
                    .withFlexNum1(devicePlaylistsCount.toFloat())
                    .build()
            )
        }
    }
}
