/*
 * Fetches one live event through the located FireFly service as a cold Observable. The coroutine
 * builder runs the GraphQL query on subscription and emits the unwrapped LiveEvent fragment once.
 * A missing service, a null response, an empty payload or a failed outcome all become an error on
 * the stream.
 */
package com.amazon.music.alps.liveevent.data

import com.amazon.music.platform.Outcome
import com.amazon.music.platform.graphql.generated.LiveEventQuery
import com.amazon.music.platform.graphql.generated.fragment.LiveEvent
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.providers.FireFlyServiceProvider
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.rx3.rxObservable

class FireFlyLiveEventDataSource(
    private val fireFlyService: FireFlyServiceProvider? = Providers.locate()
) : LiveEventDataSource {
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun getEvent(eventId: String): Observable<LiveEvent> =
        rxObservable {
            fireFlyService?.query(LiveEventQuery(eventId))?.let { response ->
                when (response) {
                    is Outcome.Success -> {
                        // Any null along the data chain counts as empty, so the stream errors
                        // instead of completing with no items.
                        response.value.data?.liveEvent?.liveEvent?.let { result ->
                            send(result)
                        } ?: throw Throwable("getEvent is empty")
                    }

                    is Outcome.Failure -> {
                        // The failure's own cause is rethrown, so subscribers see the original
                        // error rather than a generic one.
                        throw response.cause
                    }

                    else -> throw Throwable("getEvent failed")
                }
            } ?: throw Throwable("getEvent failed")
        }
}
