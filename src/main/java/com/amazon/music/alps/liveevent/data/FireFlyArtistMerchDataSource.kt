/*
 * Loads an artist's merch data by running a GraphQL query through the service provider inside a
 * coroutine-backed Observable. The query runs on each subscription.
 */
package com.amazon.music.alps.liveevent.data

import com.amazon.music.platform.Outcome
import com.amazon.music.platform.graphql.generated.ArtistMerchQuery
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.providers.FireFlyServiceProvider
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.rx3.rxObservable

class FireFlyArtistMerchDataSource(
    private val fireFlyService: FireFlyServiceProvider? = Providers.getProvider(FireFlyServiceProvider::class)
) : ArtistMerchDataSource {

    override fun getArtist(artistId: String): Observable<ArtistMerchQuery.Artist> {
        return rxObservable {
            val outcome = fireFlyService?.query(ArtistMerchQuery(artistId))
            if (outcome is Outcome.Success) {
                // On success, emits the artist once and then completes; missing data or a missing
                // artist ends the stream with an error.
                outcome.value.data?.artist?.apply { send(this) } ?: throw Throwable("getArtist is empty")
            } else {
                // A failure rethrows its cause. A null provider leaves outcome null, so a generic
                // Throwable is thrown.
                throw (outcome as? Outcome.Failure)?.cause ?: Throwable("getArtist failed")
            }
        }
    }
}
