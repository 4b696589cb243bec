/*
 * Declares how an artist's merch query result is loaded by artist id as an Observable.
 */
package com.amazon.music.alps.liveevent.data

import com.amazon.music.platform.graphql.generated.ArtistMerchQuery
import io.reactivex.rxjava3.core.Observable

interface ArtistMerchDataSource {
    fun getArtist(artistId: String): Observable<ArtistMerchQuery.Artist>
}
