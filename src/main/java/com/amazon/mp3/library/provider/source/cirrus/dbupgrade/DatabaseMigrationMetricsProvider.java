/*
 * Builds and sends metric events for the end of a database migration. The create methods map
 * migration counts and the elapsed stopwatch time onto the numeric and string slots of a flex
 * event, and the public send methods pass the built event to the metrics logger.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbupgrade;

import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;

import org.apache.commons.lang3.time.StopWatch;

public class DatabaseMigrationMetricsProvider {

    /**
     * Track and playlist counts go into num1 and num2, and elapsed time in milliseconds into num3.
     * Both arguments must be non-null, since both are read directly.
     */
    FlexEvent createDbMigrationCompletedEvent(final DatabaseMigrationStats databaseMigrationStats, final StopWatch migrationTimer){
        return FlexEvent.builder("androidDbMigrationCompleted")
            .withFlexNum1((float)databaseMigrationStats.getTotalNumberOfTracksMigrated())
            .withFlexNum2((float)databaseMigrationStats.getTotalNumberOfPlaylistsMigrated())
            .withFlexNum3((float)migrationTimer.getTime())
            .build();
    }

    FlexEvent createDbMigrationFailedEvent(final DatabaseMigrationStats databaseMigrationStats, final StopWatch migrationTimer){
        final FlexEvent.Builder builder = FlexEvent.builder("androidDbMigrationFailed");

        // Stats may be null here, in which case the event carries only the elapsed time. Totals
        // still to migrate go in as strings, and migrated counts as numbers.
        if(databaseMigrationStats != null){
            builder
                .withFlexStr1(String.valueOf(databaseMigrationStats.getTotalNumberOfTracksToMigrate()))
                .withFlexStr2(String.valueOf(databaseMigrationStats.getTotalNumberOfPlaylistsToMigrate()))
                .withFlexNum1((float)databaseMigrationStats.getTotalNumberOfTracksMigrated())
                .withFlexNum2((float)databaseMigrationStats.getTotalNumberOfPlaylistsMigrated());
        }

        return builder
                .withFlexNum3((float)migrationTimer.getTime())
                .build();
    }

    public void sendDbMigrationCompletedEvent(final DatabaseMigrationStats databaseMigrationStats, final StopWatch migrationTimer){
        MetricsLogger.sendEvent(createDbMigrationCompletedEvent(databaseMigrationStats, migrationTimer));
    }

    public void sendDbMigrationFailedEvent(final DatabaseMigrationStats databaseMigrationStats, final StopWatch migrationTimer){
        MetricsLogger.sendEvent(createDbMigrationFailedEvent(databaseMigrationStats,migrationTimer));
    }
}
