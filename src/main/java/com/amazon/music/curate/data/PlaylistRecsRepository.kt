/*
 * Builds the paged LiveData of recommendations for one user playlist. Each request creates its own
 * data source factory from the shared caches, service and subscription provider plus the given
 * playlist id and add callback. The factory is then handed to LivePagedListBuilder, so
 * per-playlist state lives in the factory and not in this repository.
 */
package com.amazon.music.curate.data

import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.amazon.music.curate.data.database.PlaylistDB
import com.amazon.music.curate.data.database.RecsCache
import com.amazon.music.curate.model.VisualModel
import com.amazon.music.curate.provider.SubscriptionProvider
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class PlaylistRecsRepository(
    val cache: PlaylistDB,
    val recsCache: RecsCache,
    val service: PlaylistService,
    val subscriptionProvider: SubscriptionProvider
) {
    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(PlaylistRecsRepository::class.java.simpleName)
        /**
         * With LivePagedListBuilder's default config, later pages load 20 items each and the first
         * load asks for three times that, 60.
         */
        private const val PAGE_SIZE = 20
    }

    fun getPlaylistRecs(userPlaylistId: String, onRecAdded: () -> Unit): LiveData<PagedList<VisualModel>> {
        LOG.debug("getPlaylistRecs($userPlaylistId)")
        val sourceFactory = PlaylistRecsDataSourceFactory(
            recsCache,
            cache,
            service,
            subscriptionProvider,
            onRecAdded,
            userPlaylistId
        )
        // The returned LiveData starts loading only once it is observed.
        return LivePagedListBuilder(sourceFactory, PAGE_SIZE)
            .build()
    }
}
