/*
 * Finds tracks that the database helper reports as needing redownload, builds download groups for
 * them and hands those groups to MusicDownloader under two fixed names, one for library tracks and
 * one for prime playlist tracks. redownload reads two cursors from a read-only database and closes
 * each through use. It counts what it finds and what it queues, then records migration completion,
 * may send metrics, and returns a Result. cancel removes both groups by the same names, and both
 * methods lock this instance, so a cancel waits for a running redownload.
 */
package com.amazon.mp3.download.redownload

import android.content.Context
import android.os.Environment
import com.amazon.digitalmusicplayback.DownloadPriority
import com.amazon.digitalmusicplayback.DownloadReason
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp3.download.MusicDownloader
import com.amazon.mp3.download.generator.CannotGenerateGroupException
import com.amazon.mp3.download.generator.GroupGenerator
import com.amazon.mp3.download.generator.PrimePlaylistGroupGenerator
import com.amazon.mp3.download.widevineMigration.WidevineMigrationTracker
import com.amazon.mp3.download.widevineMigration.WidevineMigrationTrackerMetrics
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase
import com.amazon.mp3.library.provider.source.cirrus.dbvalueupdate.DBUpdateUtil
import com.amazon.mp3.util.Log
import com.amazon.mp4.R
import com.amazon.music.downloads.PriorityInfo
import com.amazon.music.externalstorage.DeviceStorageConfiguration
import com.amazon.music.externalstorage.StorageLocationFileManager

class RedownloadOfflineMusicOperation {
    private val TAG = RedownloadOfflineMusicOperation::class.java.simpleName

    /**
     * Builds a new storage manager on each call, pointing both the device storage configuration
     * and the target folder at the platform's music directory.
     */
    private fun getStorageLocationFileManager(context: Context): StorageLocationFileManager {
        return StorageLocationFileManager.create(
            context,
            DeviceStorageConfiguration(
                context,
                Environment.DIRECTORY_MUSIC,
            ),
            Environment.DIRECTORY_MUSIC,
        )
    }

    @Synchronized
    fun cancel(context: Context) {
        // These resource names must match the ones used in redownload, or cancel will miss the
        // queued groups.
        val trackGroupName = context.resources.getString(R.string.dmusic_redownload_group_name_tracks)
        val trackPrimePlaylistGroupName = context.resources.getString(
            R.string.dmusic_redownload_group_name_prime_playlists,
        )
        MusicDownloader.getInstance(context).cancel(trackGroupName)
        MusicDownloader.getInstance(context).cancel(trackPrimePlaylistGroupName)
    }

    @Synchronized
    fun redownload(context: Context, shouldSendServiceInitiatedEvent: Boolean): Result {
        val db = CirrusDatabase.getReadOnlyDatabase(context)

        var tracksTotal = 0
        var tracksDownloaded = 0
        var ppTracksTotal = 0
        var ppTracksDownloaded = 0

        DBUpdateUtil.getPreWidevineCloudTracksCursor(db).use { tracksCursor ->
            tracksTotal = tracksCursor.count
            val trackGroupName = context.resources.getString(R.string.dmusic_redownload_group_name_tracks)

            Log.info(TAG, "Found $tracksTotal tracks that need to be re-downloaded. ")

            if (tracksTotal > 0) {
                val storageLocationFileManager = getStorageLocationFileManager(context)
                val generator = GroupGenerator(
                    context,
                    null,
                    trackGroupName,
                    trackGroupName,
                    null,
                    storageLocationFileManager,
                )

                // Both groups use backfill priority with the new-DRM-download reason, and
                // NUM_ITEMS_IN_NOTIFICATION is passed as the last argument to each generator.
                val group = generator.generate(
                    tracksCursor,
                    false,
                    PriorityInfo(
                        DownloadPriority.BACKFILL.name,
                        DownloadReason.NEWDRMDOWNLOAD.name,
                    ),
                    NUM_ITEMS_IN_NOTIFICATION,
                )

                // This generator signals failure by returning null, while the prime playlist
                // generator below throws CannotGenerateGroupException; in both cases the queued
                // count stays at 0.
                if (group != null) {
                    tracksDownloaded = group.size()
                    Log.info(TAG, "Redownloading $tracksDownloaded tracks: $group.")
                    MusicDownloader.getInstance(context).download(trackGroupName, group)
                } else {
                    Log.info(TAG, "Redownloading not proceeding: track group null.")
                }
            }
        }

        DBUpdateUtil.getPreWidevinePrimePlaylistTracksCursor(db).use { primePlaylistTracksCursor ->
            ppTracksTotal = primePlaylistTracksCursor.count
            Log.info(
                TAG,
                "Found $ppTracksTotal prime playlist tracks that need to be re-downloaded",
            )
            if (ppTracksTotal > 0) {
                // A failure here is logged and swallowed, so the library track group queued above
                // still downloads and the method still returns SUCCESS.
                try {
                    val trackPrimePlaylistGroupName = context.resources.getString(
                        R.string.dmusic_redownload_group_name_prime_playlists,
                    )
                    val generator = PrimePlaylistGroupGenerator(
                        null,
                        context,
                        trackPrimePlaylistGroupName,
                        trackPrimePlaylistGroupName,
                        null,
                        getStorageLocationFileManager(context),
                    )

                    val group = generator.generate(
                        primePlaylistTracksCursor,
                        PriorityInfo(
                            DownloadPriority.BACKFILL.name,
                            DownloadReason.NEWDRMDOWNLOAD.name,
                        ),
                        NUM_ITEMS_IN_NOTIFICATION,
                    )

                    ppTracksDownloaded = group.size()
                    Log.info(
                        TAG,
                        "Redownloading $ppTracksDownloaded prime playlist tracks: $group.",
                    )
                    MusicDownloader.getInstance(context).download(trackPrimePlaylistGroupName, group)
                } catch (cgex: CannotGenerateGroupException) {
                    Log.info(
                        TAG,
                        "Redownloading not proceeding, " +
                            "fail to generate primePlaylistTracksGroup, " +
                            "reason: " + cgex.reason,
                        cgex,
                    )
                }
            }
        }

        // Counts only tracks that were actually queued, not tracks found; when no tracks were
        // found, the migration is marked complete.
        val foundAnyTracks = (tracksDownloaded != 0 || ppTracksDownloaded != 0)
        // Worked cases: 0 and 0 found marks the migration complete. 5 and 0 found with 5 queued
        // leaves it incomplete and, when the flag is set, sends the initiated metric with counts
        // 5, 0, 5, 0.
        if ((tracksTotal + ppTracksTotal) == 0) {
            SettingsUtil.setHasCompletedWidevineMigration(context, true)
        }
        if (shouldSendServiceInitiatedEvent && foundAnyTracks) {
            // The tracker is built on the same read-only database handle that supplied both
            // cursors.
            val tracker = WidevineMigrationTracker(context, db)
            WidevineMigrationTrackerMetrics.sendMigrationInitiated(
                tracker.originalLibraryTracksCount,
                tracker.originalCatalogPlaylistTracksCount,
                tracksTotal,
                ppTracksTotal,
                tracksDownloaded,
                ppTracksDownloaded,
            )
        }

        // The result depends on the tracks found, not the tracks queued. So 3 found with 0 queued
        // still returns SUCCESS, and the migration is not marked complete.
        return if ((tracksTotal + ppTracksTotal) == 0) {
            Log.warning(
                TAG,
                "Started re downloading operation but found no tracks that need to be re downloaded.",
            )
            Result.NO_TRACKS_FOUND
        } else {
            Result.SUCCESS
        }
    }

    companion object {
        /**
         * Passed unchanged to both group generators on every redownload.
         */
        const val NUM_ITEMS_IN_NOTIFICATION = 6
    }
}
