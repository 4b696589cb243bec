/*
 * Fetches live events and artist merch as Observables from their data sources, and turns a fetched
 * LiveEvent into view container models with converters from LiveEventConverterFactory. Each
 * conversion first builds the children models from the event, then passes them with the event to
 * convert, whose result may be null.
 */
package com.amazon.music.alps.liveevent

import com.amazon.music.alps.liveevent.converters.LiveEventConverterFactory
import com.amazon.music.alps.liveevent.data.ArtistMerchDataSource
import com.amazon.music.alps.liveevent.data.LiveEventDataSource
import com.amazon.music.platform.graphql.generated.ArtistMerchQuery
import com.amazon.music.platform.graphql.generated.fragment.LiveEvent
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel

import io.reactivex.rxjava3.core.Observable

class LiveEventModelUseCase constructor(
    private val liveEventDataSource: LiveEventDataSource,
    private var artistMerchDataSource: ArtistMerchDataSource,
    private val liveEventConverterFactory: LiveEventConverterFactory
) {
    fun detail(
        rawLiveEvent: LiveEvent,
        artistMerch: ArtistMerchQuery.Artist?
    ): BaseViewContainerModel<out BaseViewModel>? {
        val converter = liveEventConverterFactory.liveEventDetailPageGridConverter
        // setArtistMerch is called only when merch is present; with null, the converter is used as
        // the factory supplies it.
        if (artistMerch != null) {
            converter.setArtistMerch(artistMerch)
        }
        // Merch is set before the children are built, and the children are built before convert
        // receives them.
        val containerModel = converter.getChildrenModels(rawLiveEvent)
        return converter.convert(rawLiveEvent, containerModel)
    }

    fun lineups(rawLiveEvent: LiveEvent): BaseViewContainerModel<out BaseViewModel>? {
        // The same two steps as detail, but with the lineups converter and no merch.
        val converter = liveEventConverterFactory.lineupsPageGridConverter
        return converter.convert(rawLiveEvent, converter.getChildrenModels(rawLiveEvent))
    }

    fun getArtist(id: String): Observable<ArtistMerchQuery.Artist> {
        return artistMerchDataSource.getArtist(id)
    }

    /**
     * Passes the request straight to the data source; no conversion happens until detail or
     * lineups is called.
     */
    fun getLiveEventDetail(id: String): Observable<LiveEvent> {
        return liveEventDataSource.getEvent(id)
    }
}
