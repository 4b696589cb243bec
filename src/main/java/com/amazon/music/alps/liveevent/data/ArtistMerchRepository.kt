/*
 * Serves artist merch data by forwarding every call unchanged to the injected remote source, with
 * no caching or transformation.
 */
package com.amazon.music.alps.liveevent.data

import com.amazon.music.platform.graphql.generated.ArtistMerchQuery
import io.reactivex.rxjava3.core.Observable

internal class ArtistMerchRepository(private val remote: ArtistMerchDataSource) : ArtistMerchDataSource {

    override fun getArtist(artistId: String): Observable<ArtistMerchQuery.Artist> {
        return remote.getArtist(artistId)
    }
}
