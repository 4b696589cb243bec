/*
 * Fetches image lists for many artists from the FireFly GraphQL service and returns them as one
 * RxJava Single. fetchArtistsImages splits the IDs into batches and runs one query per batch
 * through invokeFireFlyArtistsImagesQuery. It then merges each artist's images into a single map
 * keyed by artist ID.
 */
package com.amazon.mp3.library.data

import com.amazon.mp3.util.Log
import com.amazon.music.platform.Outcome
import com.amazon.music.platform.graphql.generated.ArtistsImagesQuery
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.providers.FireFlyServiceProvider
import com.apollographql.apollo3.api.Optional
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking

object FireFlyServiceUtil {
    private val TAG = FireFlyServiceUtil::class.java.simpleName
    /**
     * Returns null when no FireFlyServiceProvider instance is registered or the query outcome is
     * not Success, so callers treat both cases as "no data".
     */
    internal suspend fun invokeFireFlyArtistsImagesQuery(artistAsins: List<String>): ArtistsImagesQuery.Data? {
        Providers.providerInstances[FireFlyServiceProvider::class.getOriginalClassName()!!].let {
            val fireFlyServiceProvider = it as? FireFlyServiceProvider ?: return null
            val query = ArtistsImagesQuery(Optional.Present(artistAsins))
            val fetchResult = fireFlyServiceProvider.query(query)
            return if (fetchResult is Outcome.Success) {
                fetchResult.value.data as ArtistsImagesQuery.Data
            } else {
                Log.error(TAG, "Failed to retrieve Artists Images from FireFly")
                return null
            }
        }
    }

    fun fetchArtistsImages(artistAsins: List<String>): Single<HashMap<String?, List<ArtistsImagesQuery.Image?>?>> {
        // observeOn only moves delivery of the result; the blocking work runs on whichever thread
        // subscribes unless the caller adds subscribeOn.
        return Single.create { emitter ->
            runBlocking {
                val artistImagesMap = HashMap<String?, List<ArtistsImagesQuery.Image?>?>()
                // Batches of at most 100 run concurrently, for example 250 IDs give queries of
                // 100, 100 and 50; an empty input yields an empty map.
                artistAsins.chunked(100).map {
                    async {
                        if (it.isNotEmpty()) {
                            invokeFireFlyArtistsImagesQuery(it)?.artists?.forEach {
                                val artistId = it?.id
                                val artistImages = it?.images
                                if (artistId != null && artistImages != null) {
                                    // The first image list seen for an artist ID is kept and later
                                    // duplicates are ignored.
                                    if (!artistImagesMap.contains(artistId)) {
                                        artistImagesMap[artistId] = artistImages
                                    }
                                }
                            }
                        }
                    }
                }.awaitAll()
                // Emitted only after every batch completes; a failed batch simply adds no entries.
                emitter.onSuccess(artistImagesMap)
            }
        }.observeOn(Schedulers.io())
    }
}
