/*
 * Contract for loading one live event by id as an Observable stream; both the FireFly source and
 * the repository implement it.
 */
package com.amazon.music.alps.liveevent.data

import com.amazon.music.platform.graphql.generated.fragment.LiveEvent
import io.reactivex.rxjava3.core.Observable

interface LiveEventDataSource {
    fun getEvent(
        eventId: String
    ): Observable<LiveEvent>
}
