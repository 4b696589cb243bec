/*
 * Holds the schema upgrade steps for the podcast Room database, one Migration per version pair
 * from 1→2 up to 9→10. PodcastRoomDatabase registers each, and Room runs those bridging the file's
 * stored version to the current one in ascending order. Steps only create tables or add columns;
 * none drop or copy data, so rows written before an upgrade survive it with default values in the
 * new columns.
 */
package com.amazon.podcast.storage;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class PodcastRoomMigrations {

    /**
     * Room checks the resulting schema against its entities, so each column name, type and NOT
     * NULL in these statements must match the entity exactly or opening the database fails.
     */
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // IF NOT EXISTS makes the step harmless where the table already exists, though an
            // existing table of another shape is left as is.
            database.execSQL("CREATE TABLE IF NOT EXISTS `ui_metric_operations` (`operationId` TEXT NOT NULL, "
                    + "`id` TEXT NOT NULL, `signalType` TEXT NOT NULL, `metricsPreset` TEXT NOT NULL, "
                    + "`pageType` TEXT NOT NULL, `contentSrc` TEXT NOT NULL, `containerType` TEXT NOT NULL, "
                    + "`entityType` TEXT NOT NULL, `entityIdType` TEXT NOT NULL, `entityId` TEXT NOT NULL, "
                    + "`detailPageItemId` TEXT NOT NULL, `detailPageItemIdType` TEXT NOT NULL, `refMarker` TEXT NOT NULL, "
                    + "`actionType` TEXT NOT NULL, `interactionType` TEXT NOT NULL, `contentName` TEXT NOT NULL, "
                    + "`containerIndex` INTEGER NOT NULL, `entityPos` INTEGER NOT NULL, `firstViewableIndex` INTEGER NOT NULL, "
                    + "`lastViewableIndex` INTEGER NOT NULL, `updatedTime` INTEGER NOT NULL, "
                    + "`isProcessed` INTEGER NOT NULL, PRIMARY KEY(`operationId`))");
        }
    };

    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("BEGIN;");
            // SQLite only accepts ADD of a NOT NULL column with a non-null default, so every row
            // already in the table reads back an empty string here.
            database.execSQL("ALTER TABLE `playback_metric_operations` ADD `errorException` TEXT NOT NULL DEFAULT '';");
            database.execSQL("ALTER TABLE `playback_metric_operations` ADD `mediaTitle` TEXT NOT NULL DEFAULT '';");
            database.execSQL("ALTER TABLE `playback_metric_operations` ADD `mediaCollectionId` TEXT NOT NULL DEFAULT '';");
            database.execSQL("ALTER TABLE `playback_metric_operations` ADD `mediaSubTitle` TEXT NOT NULL DEFAULT '';");
            database.execSQL("COMMIT;");
        }
    };

    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // completed_operations repeats every column of completions plus operationId as key and
            // isProcessed, so one episode id may sit in several operation rows while completions
            // holds at most one row per id.
            database.execSQL("CREATE TABLE IF NOT EXISTS `completed_operations`(`operationId` TEXT NOT NULL, `id` TEXT NOT NULL, "
                    + "`podcastId` TEXT NOT NULL, `podcastTitle` TEXT NOT NULL, `title` TEXT NOT NULL, "
                    + "`image` TEXT NOT NULL, `podcastImage` TEXT NOT NULL, `publishDate` TEXT NOT NULL, "
                    + "`description` TEXT NOT NULL, `authors` TEXT NOT NULL, `seasonNumber` TEXT NOT NULL, "
                    + "`completed` INTEGER NOT NULL, `updatedTime` INTEGER NOT NULL, "
                    + "`isProcessed` INTEGER NOT NULL, PRIMARY KEY(`operationId`))");

            database.execSQL("CREATE TABLE IF NOT EXISTS `completions`(`id` TEXT NOT NULL, "
                    + "`podcastId` TEXT NOT NULL, `podcastTitle` TEXT NOT NULL, `title` TEXT NOT NULL, "
                    + "`image` TEXT NOT NULL, `podcastImage` TEXT NOT NULL, `publishDate` TEXT NOT NULL, "
                    + "`description` TEXT NOT NULL, `authors` TEXT NOT NULL, `seasonNumber` TEXT NOT NULL, "
                    + "`completed` INTEGER NOT NULL, `updatedTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        }
    };

    static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `category_follows` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `followed` INTEGER NOT NULL, "
                    + "`updatedTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            // Like completions, but the operation row stores the category under elementId rather
            // than id.
            database.execSQL("CREATE TABLE IF NOT EXISTS `category_follow_operations` (`operationId` TEXT NOT NULL,"
                    + "`elementId` TEXT NOT NULL, `title` TEXT NOT NULL, `followed` INTEGER NOT NULL, `updatedTime` INTEGER NOT NULL, `isProcessed` INTEGER NOT NULL, "
                    + "PRIMARY KEY(`operationId`))");
        }
    };

    static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("BEGIN;");
            // Metric rows queued before this step carry an empty playbackInstanceId.
            database.execSQL("ALTER TABLE `playback_metric_operations` ADD `playbackInstanceId` TEXT NOT NULL DEFAULT '';");
            database.execSQL("COMMIT;");
        }
    };

    static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("BEGIN;");
            // numItemsAccessible is an INTEGER, so its default is -1 rather than ''; UI metric
            // rows already queued read back -1.
            database.execSQL("ALTER TABLE `ui_metric_operations` ADD `numItemsAccessible` INTEGER NOT NULL DEFAULT -1;");
            database.execSQL("ALTER TABLE `ui_metric_operations` ADD `containerInstId` TEXT NOT NULL DEFAULT '';");
            database.execSQL("COMMIT;");
        }
    };

    static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("BEGIN;");

            // follows gains only the show variant id, while saves and downloads each gain the same
            // six columns below, all defaulting to ''.
            database.execSQL("ALTER TABLE `follows` ADD `podcastShowVariantId` TEXT NOT NULL DEFAULT '';");

            database.execSQL("ALTER TABLE `saves` ADD `playbackMode` TEXT NOT NULL DEFAULT '';");
            database.execSQL("ALTER TABLE `saves` ADD `contentTraits` TEXT NOT NULL DEFAULT '';");
            database.execSQL("ALTER TABLE `saves` ADD `availableUpsells` TEXT NOT NULL DEFAULT '';");
            database.execSQL("ALTER TABLE `saves` ADD `availabilityDate` TEXT NOT NULL DEFAULT '';");
            database.execSQL("ALTER TABLE `saves` ADD `podcastShowVariantId` TEXT NOT NULL DEFAULT '';");
            database.execSQL("ALTER TABLE `saves` ADD `podcastEpisodeVariantId` TEXT NOT NULL DEFAULT '';");

            database.execSQL("ALTER TABLE `downloads` ADD `playbackMode` TEXT NOT NULL DEFAULT '';");
            database.execSQL("ALTER TABLE `downloads` ADD `contentTraits` TEXT NOT NULL DEFAULT '';");
            database.execSQL("ALTER TABLE `downloads` ADD `availableUpsells` TEXT NOT NULL DEFAULT '';");
            database.execSQL("ALTER TABLE `downloads` ADD `availabilityDate` TEXT NOT NULL DEFAULT '';");
            database.execSQL("ALTER TABLE `downloads` ADD `podcastShowVariantId` TEXT NOT NULL DEFAULT '';");
            database.execSQL("ALTER TABLE `downloads` ADD `podcastEpisodeVariantId` TEXT NOT NULL DEFAULT '';");

            database.execSQL("COMMIT;");
        }
    };

    static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // bite_bookmark_operations repeats these columns under an operationId key with an
            // isProcessed flag, matching the other operation tables.
            database.execSQL("CREATE TABLE IF NOT EXISTS `bite_bookmarks` (`id` TEXT NOT NULL, `podcastId` TEXT NOT NULL, `episodeId` TEXT NOT NULL, `totalDurationMilliseconds` INTEGER NOT NULL, `progressMilliseconds` INTEGER NOT NULL, `updatedTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS `bite_bookmark_operations` (`operationId` TEXT NOT NULL, `id` TEXT NOT NULL, `podcastId` TEXT NOT NULL, `episodeId` TEXT NOT NULL, `totalDurationMilliseconds` INTEGER NOT NULL, `progressMilliseconds` INTEGER NOT NULL, `updatedTime` INTEGER NOT NULL, `isProcessed` INTEGER NOT NULL, PRIMARY KEY(`operationId`))");
        }
    };

    static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("BEGIN;");
            // Room has no path past version 10 unless a new step is defined here and added in
            // PodcastRoomDatabase.get.
            database.execSQL("ALTER TABLE `playback_metric_operations` ADD `playbackEngineType` TEXT NOT NULL DEFAULT '';");
            database.execSQL("COMMIT;");
        }
    };

}
