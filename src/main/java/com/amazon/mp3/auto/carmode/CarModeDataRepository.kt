/*
 * Gathers car-mode preset candidates from local content queries and recent playback history. It
 * emits them as one map keyed by category through a single-emission Rx Observable. Each query is
 * wrapped so that a failure is logged and yields an empty or shorter list instead of failing the
 * stream. Downloaded playlists are taken first, and downloaded albums only fill the slots left
 * under MAX_NUM_PRESETS.
 */
package com.amazon.mp3.auto.carmode

import android.content.Context
import com.amazon.mp3.auto.storage.PresetIdentifier
import com.amazon.mp3.catalog.fragment.datasource.dao.CarModeAlbumsDao
import com.amazon.mp3.catalog.fragment.datasource.dao.CarModePlaylistsDao
import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.recentlyplayed.RecentlyPlayedManager
import com.amazon.mp3.util.Log
import com.apollographql.apollo3.mpp.currentTimeMillis
import rx.Observable

class CarModeDataRepository(private val context: Context) {

    @Suppress("detekt.StaticFieldLeak")
    companion object {

        // Maximum number of items fetched for each preset category.
        const val MAX_NUM_PRESETS = 5
    }

    private val TAG = CarModeDataRepository::class.java.simpleName

    private val cirrusUserPlaylistsDataSource = MediaProvider.UdoPlaylists.getContentUri("cirrus")

    private val localPrimePlaylistsDataSource = MediaProvider.PrimePlaylists.getContentUri("cirrus-local")

    private val localAlbumsDataSource = MediaProvider.Albums.getContentUri("cirrus-local")

    fun fetchPresetIdentifiers(): Observable<Map<String, List<PresetIdentifier>>> {
        // With the feature gate off, callers still get a stream that completes, but it carries an
        // empty map, so none of the category keys are present.
        if (!Feature.is_car_mode_presets_update_enabled.isEnabled()) {
            return Observable.just(emptyMap())
        } else {
            // The queries run inside create, so they run again on every subscription, on the
            // subscribing thread or the subscribeOn scheduler. Nothing is cached between
            // subscriptions.
            return Observable.create { subscriber ->
                val startTime = currentTimeMillis()

                val playlistsDao = CarModePlaylistsDao(context)

                val recentlyUpdatedPlaylists = try {
                    playlistsDao.userPlaylistsQuery(cirrusUserPlaylistsDataSource, MAX_NUM_PRESETS).query()
                } catch (e: Exception) {
                    Log.error(TAG, "Fail to get recently modified user playlists", e)
                    emptyList<PresetIdentifier>()
                }

                val downloadedPlaylists = try {
                    playlistsDao.primePlaylistsQuery(localPrimePlaylistsDataSource, MAX_NUM_PRESETS).query()
                } catch (e: Exception) {
                    Log.error(TAG, "Fail to get downloaded playlists", e)
                    emptyList<PresetIdentifier>()
                }

                // A mutable copy is made so that albums can be appended after the playlist
                // results.
                val downloadedItems = downloadedPlaylists.toMutableList()

                // Example: 3 downloaded playlists leave room for 2 albums, so queryAlbums is asked
                // for 5 - 3 = 2. With 5 playlists, albums are not queried at all.
                if (downloadedItems.size < MAX_NUM_PRESETS) {
                    try {
                        downloadedItems += CarModeAlbumsDao(context).queryAlbums(localAlbumsDataSource, MAX_NUM_PRESETS - downloadedItems.size).query()
                    } catch (e: Exception) {
                        Log.error(TAG, "Fail to get downloaded albums", e)
                    }
                }

                val recentlyPlayedItems = try {
                    RecentlyPlayedManager.getInstance(context).queryRecentItems(MAX_NUM_PRESETS)
                } catch (e: Exception) {
                    Log.error(TAG, "Fail to get recently played items", e)
                    emptyList()
                }

                val endTime = currentTimeMillis()

                Log.info(
                    TAG,
                    "Use ${endTime - startTime} millis in total " +
                                        "to get Preset identifiers from database",
                )

                // Consumers must match these exact key strings. Exactly one map is emitted,
                // followed by completion, and onError is never called here.
                subscriber.onNext(
                        mapOf(
                                "downloaded" to downloadedItems,
                                "recently_modified" to recentlyUpdatedPlaylists,
                                "recently_played" to recentlyPlayedItems,
                        )
                )

                subscriber.onCompleted()
            }
        }
    }
}
