/*
 * Passes each event request unchanged to the wrapped data source, adding no caching or
 * transformation of its own.
 */
package com.amazon.music.alps.liveevent.data

import com.amazon.music.platform.graphql.generated.fragment.LiveEvent
import io.reactivex.rxjava3.core.Observable

class LiveEventRepository(
    private val remote: LiveEventDataSource
) : LiveEventDataSource {
    override fun getEvent(eventId: String): Observable<LiveEvent> = remote.getEvent(eventId)
}
