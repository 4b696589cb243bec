/*
 * Holds the caches, service, subscription provider, add callback and playlist id that
 * recommendations data sources need. Each create call builds a new PlaylistRecsDataSource and
 * passes it this factory, so every source reads the same dependencies.
 */
package com.amazon.music.curate.data

import androidx.paging.DataSource
import com.amazon.music.curate.data.database.PlaylistDB
import com.amazon.music.curate.data.database.RecsCache
import com.amazon.music.curate.model.VisualModel
import com.amazon.music.curate.provider.SubscriptionProvider
import org.slf4j.LoggerFactory

class PlaylistRecsDataSourceFactory (
    internal val recsCache: RecsCache,
    internal val cache: PlaylistDB,
    internal val service: PlaylistService,
    internal val subscriptionProvider: SubscriptionProvider,
    internal val onRecAdded: () -> Unit,
    internal val playlistId: String
) : DataSource.Factory<String, VisualModel>() {

    companion object {
        val LOG = LoggerFactory.getLogger(PlaylistRecsDataSourceFactory::class.java.simpleName)
    }

    /**
     * The paging library calls this again after each invalidation, so replacement sources keep the
     * same playlist id and callback.
     */
    override fun create(): DataSource<String, VisualModel> {
        return PlaylistRecsDataSource(this)
    }
}
