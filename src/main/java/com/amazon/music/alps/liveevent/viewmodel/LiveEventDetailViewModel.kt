/*
 * Backs a live event detail or lineup page. start loads the event by id, fetches the headline
 * artist for non-festival events, and publishes loading, error, backdrop and grid-model state
 * through LiveData. Each click handler logs a UI click metric and then posts a one-off navigation
 * value for the page to act on. The event from the last successful load is kept in liveEvent and
 * feeds the page sub-type and entity id of later click metrics, so clicks made before a load
 * finishes report null for those fields. LiveData is written through value, so callers must stay
 * on the main thread.
 */
package com.amazon.music.alps.liveevent.viewmodel

import android.content.Context
import android.net.Uri
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.amazon.music.alps.R
import com.amazon.music.alps.config.URLConfig
import com.amazon.music.alps.liveevent.LiveEventModelUseCase
import com.amazon.music.alps.liveevent.enums.ImageType
import com.amazon.music.alps.liveevent.ktx.getEndDateTime
import com.amazon.music.alps.liveevent.ktx.getLineups
import com.amazon.music.alps.liveevent.ktx.getStartDateTime
import com.amazon.music.alps.liveevent.ktx.getThumbnail
import com.amazon.music.alps.liveevent.ktx.isFestival
import com.amazon.music.alps.liveevent.ktx.pageSubType
import com.amazon.music.alps.liveevent.ktx.withRefAndTag
import com.amazon.music.alps.providers.SharingProvider
import com.amazon.music.alps.util.Event
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ViewType
import com.amazon.music.platform.graphql.generated.ArtistMerchQuery
import com.amazon.music.platform.graphql.generated.fragment.LiveEvent
import com.amazon.music.platform.metrics.event.UIClickWrapper
import com.amazon.music.platform.metrics.event.UIPageViewWrapper
import com.amazon.music.platform.providers.MetricsProvider
import com.amazon.music.views.library.deeplinks.ContentMetadataOnClickListener
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.MerchMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.providers.SeeMoreProvider
import com.apollographql.apollo3.api.Optional

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import org.joda.time.format.DateTimeFormat

/**
 * pageType chooses which grid model model() builds and is sent with every metric. refMarker and
 * associateTag are added to outgoing links through withRefAndTag; refMarker also goes into click
 * metrics, and associateTag into the page-view metric.
 */
class LiveEventDetailViewModel(
    private val useCase: LiveEventModelUseCase,
    private val metricsProvider: MetricsProvider?,
    private val pageType: PageType,
    private val refMarker: String,
    private val associateTag: String
) : ViewModel() {
    /**
     * True while a load started by start is in flight, and set back to false on both success and
     * failure.
     */
    private val _dataLoading = MutableLiveData<Boolean>()
    /**
     * Set true by start on a bad id or a failed load, and by the link openers on a null or empty
     * argument; it is reset to false only when a new load subscribes.
     */
    private val _error = MutableLiveData<Boolean>()
    private val _backdropImage = MutableLiveData<String>()
    private val _pageGridModel =
        MutableLiveData<BaseViewContainerModel<out BaseViewModel>>()
    /**
     * In-app navigation targets, kept apart from _openExternalUri so observers can tell the two
     * kinds of link apart.
     */
    private val _openUri = MutableLiveData<Event<Uri>>()
    private val _openExternalUri = MutableLiveData<Event<Uri>>()
    /**
     * Carries liveEvent as it stands at click time, which is null before the first successful
     * load.
     */
    private val _openCalendar = MutableLiveData<Event<LiveEvent?>>()
    private val _openShare = MutableLiveData<Event<SharingProvider.ShareContent>>()

    private val tag = LiveEventDetailViewModel::class.java.simpleName

    /**
     * Holds only the subscription from the latest start call; it is disposed on a new start and in
     * onCleared.
     */
    private var disposable: Disposable? = null

    /**
     * The last event delivered by a successful load. Every click metric reads it, and openShare
     * and openCalendar also use it for their content.
     */
    private var liveEvent: LiveEvent? = null

    /**
     * LIVE_EVENT_LINEUP builds the lineups model and ignores the artist; LIVE_EVENT_DETAIL and any
     * other page type build the detail model with the artist. A null result means there is no grid
     * to post.
     */
    private fun model(data: LiveEvent, artist: ArtistMerchQuery.Artist?): BaseViewContainerModel<out BaseViewModel>? =
        when (pageType) {
            PageType.LIVE_EVENT_DETAIL -> useCase.detail(data, artist)
            PageType.LIVE_EVENT_LINEUP -> useCase.lineups(data)
            else -> useCase.detail(data, artist)
        }

    val backdropImage: LiveData<String>
        get() = _backdropImage

    val dataLoading: LiveData<Boolean>
        get() = _dataLoading

    val error: LiveData<Boolean>
        get() = _error

    val openCalendar: LiveData<Event<LiveEvent?>>
        get() = _openCalendar

    val openExternalUri: LiveData<Event<Uri>>
        get() = _openExternalUri

    val openShare: LiveData<Event<SharingProvider.ShareContent>>
        get() = _openShare

    val openUri: LiveData<Event<Uri>>
        get() = _openUri

    val pageGridModel: LiveData<BaseViewContainerModel<out BaseViewModel>>
        get() = _pageGridModel

    /**
     * Disposing stops a load still in flight, so its callbacks can't write to LiveData after the
     * ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        disposable = null
    }

    /**
     * The click handlers below share one pattern: log a TAP metric first, then post the item's
     * link with the ref marker and associate tag added.
     */
    fun openAlbum(albumMetadata: AlbumMetadata) {
        metricsProvider?.sendMetricsEvent(
            UIClickWrapper.Builder()
                .withActionType(ActionType.SELECT_ALBUM.name)
                .withContentInfo(listOf())
                .withPageType(pageType.name)
                .withPageSubType(liveEvent?.pageSubType()?.name)
                .withRefMarker(refMarker)
                .withEntityType(EntityType.ALBUM.name)
                .withEntityId(albumMetadata.asin)
                .withEntityIdType(EntityIdType.ASIN.name)
                .withInteractionType(InteractionType.TAP.name)
                .withUrl(albumMetadata.uri.toString())
                .build()
        )

        _openUri.value = Event(
            albumMetadata.uri.withRefAndTag(refMarker, associateTag)
        )
    }

    /**
     * Reached from openSeeMore for the merch shoveler. The metric's entity is the event itself,
     * not a merch item.
     */
    fun openArtistMerchSeeAll(uri: String) {
        metricsProvider?.sendMetricsEvent(
            UIClickWrapper.Builder()
                .withActionType(ActionType.SELECT_MERCH_SEE_ALL.name)
                .withContentInfo(listOf())
                .withPageType(pageType.name)
                .withPageSubType(liveEvent?.pageSubType()?.name)
                .withRefMarker(refMarker)
                .withEntityType(EntityType.LIVE_EVENT.name)
                .withEntityId(liveEvent?.id)
                .withEntityIdType(EntityIdType.LIVE_EVENT_ID.name)
                .withInteractionType(InteractionType.TAP.name)
                .withUrl(uri)
                .build()
        )

        _openUri.value = Event(
            Uri.parse(uri).withRefAndTag(refMarker, associateTag)
        )
    }

    /**
     * No URL is logged, and the page receives the event itself rather than a link.
     */
    fun openCalendar() {
        metricsProvider?.sendMetricsEvent(
            UIClickWrapper.Builder()
                .withActionType(ActionType.ADD_TO_CALENDAR_LIVE_EVENT.name)
                .withContentInfo(listOf())
                .withPageType(pageType.name)
                .withPageSubType(liveEvent?.pageSubType()?.name)
                .withRefMarker(refMarker)
                .withEntityType(EntityType.LIVE_EVENT.name)
                .withEntityId(liveEvent?.id)
                .withEntityIdType(EntityIdType.LIVE_EVENT_ID.name)
                .withInteractionType(InteractionType.TAP.name)
                .build()
        )

        _openCalendar.value = Event(liveEvent)
    }

    /**
     * Returns a new listener on each call. Only single-item clicks on the four handled metadata
     * types navigate; any other type, or a list click, does nothing.
     */
    fun openContent(): ContentMetadataOnClickListener =
        object : ContentMetadataOnClickListener {
            // ArtistMetadata goes to openLineup, which logs a SELECT_ARTIST metric.
            override fun onContentClicked(contentMetadata: ContentMetadata) =
                when (contentMetadata) {
                    is AlbumMetadata -> openAlbum(contentMetadata)
                    is ArtistMetadata -> openLineup(contentMetadata)
                    is MerchMetadata -> openMerch(contentMetadata)
                    is PlaylistMetadata -> openPlaylist(contentMetadata)
                    else -> Unit
                }

            override fun onContentListClicked(
                contentMetadataList: List<ContentMetadata>,
                positionToStart: Int,
                contentListTitle: String?
            ) = Unit
        }

    /**
     * A null or empty url sets the error flag and returns before any metric is sent. The ref
     * marker and associate tag are added before logging, so the metric's URL matches the one
     * posted.
     */
    fun openExternalUri(url: String?, actionType: ActionType) {
        if (url.isNullOrEmpty()) {
            _error.value = true
            return
        }

        val uri = Uri.parse(url)
            .withRefAndTag(refMarker, associateTag)

        metricsProvider?.sendMetricsEvent(
            UIClickWrapper.Builder()
                .withActionType(actionType.name)
                .withContentInfo(listOf())
                .withPageType(pageType.name)
                .withPageSubType(liveEvent?.pageSubType()?.name)
                .withRefMarker(refMarker)
                .withEntityType(EntityType.LIVE_EVENT.name)
                .withEntityId(liveEvent?.id)
                .withEntityIdType(EntityIdType.LIVE_EVENT_ID.name)
                .withInteractionType(InteractionType.TAP.name)
                .withUrl(uri.toString())
                .build()
        )

        // Posted to the external stream rather than _openUri.
        _openExternalUri.value = Event(uri)
    }

    fun openLineup(artistMetadata: ArtistMetadata) {
        metricsProvider?.sendMetricsEvent(
            UIClickWrapper.Builder()
                .withActionType(ActionType.SELECT_ARTIST.name)
                .withContentInfo(listOf())
                .withPageType(pageType.name)
                .withPageSubType(liveEvent?.pageSubType()?.name)
                .withRefMarker(refMarker)
                .withEntityType(EntityType.ARTIST.name)
                .withEntityId(artistMetadata.asin)
                .withEntityIdType(EntityIdType.ASIN.name)
                .withInteractionType(InteractionType.TAP.name)
                .withUrl(artistMetadata.uri.toString())
                .build()
        )

        _openUri.value = Event(
            artistMetadata.uri.withRefAndTag(refMarker, associateTag)
        )
    }

    /**
     * Reached from openSeeMore when viewId names the lineup section.
     */
    fun openLineupSeeAll(uri: String) {
        metricsProvider?.sendMetricsEvent(
            UIClickWrapper.Builder()
                .withActionType(ActionType.SELECT_LINEUP_SEE_ALL.name)
                .withContentInfo(listOf())
                .withPageType(pageType.name)
                .withPageSubType(liveEvent?.pageSubType()?.name)
                .withRefMarker(refMarker)
                .withEntityType(EntityType.LIVE_EVENT.name)
                .withEntityId(liveEvent?.id)
                .withEntityIdType(EntityIdType.LIVE_EVENT_ID.name)
                .withInteractionType(InteractionType.TAP.name)
                .withUrl(uri)
                .build()
        )

        _openUri.value = Event(
            Uri.parse(uri).withRefAndTag(refMarker, associateTag)
        )
    }

    fun openMerch(merchMetadata: MerchMetadata) {
        metricsProvider?.sendMetricsEvent(
            UIClickWrapper.Builder()
                .withActionType(ActionType.SELECT_MERCH.name)
                .withContentInfo(listOf())
                .withPageType(pageType.name)
                .withPageSubType(liveEvent?.pageSubType()?.name)
                .withRefMarker(refMarker)
                .withEntityType(EntityType.MERCH.name)
                .withEntityId(merchMetadata.asin)
                .withEntityIdType(EntityIdType.ASIN.name)
                .withInteractionType(InteractionType.TAP.name)
                .withUrl(merchMetadata.uri.toString())
                .build()
        )

        _openUri.value = Event(
            merchMetadata.uri.withRefAndTag(refMarker, associateTag)
        )
    }

    fun openPlaylist(playlistMetadata: PlaylistMetadata) {
        metricsProvider?.sendMetricsEvent(
            UIClickWrapper.Builder()
                .withActionType(ActionType.SELECT_PLAYLIST.name)
                .withContentInfo(listOf())
                .withPageType(pageType.name)
                .withPageSubType(liveEvent?.pageSubType()?.name)
                .withRefMarker(refMarker)
                .withEntityType(EntityType.PLAYLIST.name)
                .withEntityId(playlistMetadata.asin)
                .withEntityIdType(EntityIdType.ASIN.name)
                .withInteractionType(InteractionType.TAP.name)
                .withUrl(playlistMetadata.uri.toString())
                .build()
        )

        _openUri.value = Event(
            playlistMetadata.uri.withRefAndTag(refMarker, associateTag)
        )
    }

    /**
     * Repeats the empty check that openExternalUri also makes; either way, an empty link only
     * raises the error flag.
     */
    fun openPrimeVideoLink(primeVideoLink: String?) {
        if (primeVideoLink.isNullOrEmpty()) {
            _error.value = true
            return
        }

        openExternalUri(primeVideoLink, ActionType.GO_PRIME_VIDEO)
    }

    /**
     * Returns a new provider on each call; nextPageToken is not used.
     */
    fun openSeeMore(): SeeMoreProvider =
        object : SeeMoreProvider {
            override fun onSeeMoreClick(uri: String?, viewId: String?, nextPageToken: String?) {
                // Empty or null links are dropped silently, without the error flag the other
                // openers set.
                if (uri.isNullOrEmpty()) return
                // viewId must equal an enum constant's name exactly. For example,
                // "LIVE_EVENT_LINEUP" routes to openLineupSeeAll, while a null or unknown id falls
                // through to the else branch.
                when (ContentName.values().firstOrNull { it.name == viewId }) {
                    ContentName.ARTIST_MERCH_SHOVELER -> {
                        openArtistMerchSeeAll(uri)
                    }
                    ContentName.LIVE_EVENT_LINEUP -> openLineupSeeAll(uri)
                    else -> {
                        // This branch sends no metric and posts the link as parsed, without adding
                        // the ref marker or associate tag.
                        _openUri.value = Event(Uri.parse(uri))
                    }
                }
            }
        }

    fun openShare(context: Context) {
        // With id "abc" the link is the share base URL followed by live/events/abc, before the ref
        // marker and tag are added.
        val eventUriRaw = "${URLConfig.SHARE_BASE_URL.value}live/events/${liveEvent?.id}"
        val eventUri = Uri.parse(eventUriRaw)
            .withRefAndTag(refMarker, associateTag)
            .toString()

        metricsProvider?.sendMetricsEvent(
            UIClickWrapper.Builder()
                .withActionType(ActionType.SHARE_LIVE_EVENT.name)
                .withContentInfo(listOf())
                .withPageType(pageType.name)
                .withPageSubType(liveEvent?.pageSubType()?.name)
                .withRefMarker(refMarker)
                .withEntityType(EntityType.LIVE_EVENT.name)
                .withEntityId(liveEvent?.id)
                .withEntityIdType(EntityIdType.LIVE_EVENT_ID.name)
                .withInteractionType(InteractionType.TAP.name)
                .withUrl(eventUri)
                .build()
        )

        // Image and background both use the event thumbnail at a square 1.0 ratio. The message is
        // the formatted share string, then a newline, then the same link that is passed as url.
        // Start and end times use Joda's long date-time format and are null when the event lacks
        // them.
        _openShare.value = Event(
            SharingProvider.ShareContent(
                title = liveEvent?.name,
                subtitle = context.getString(R.string.livestream_on_amazon_music),
                image = liveEvent?.getThumbnail(),
                backgroundImage = liveEvent?.getThumbnail(),
                imageAspectRatio = 1.0f,
                message =
                    context.getString(
                        R.string.liveevent_share_content,
                        liveEvent?.name,
                        liveEvent?.getStartDateTime()?.toString(DateTimeFormat.longDateTime()),
                        liveEvent?.getEndDateTime()?.toString(DateTimeFormat.longDateTime())
                    ) + "\n" + eventUri,
                url = eventUri
            )
        )
    }

    /**
     * Builds an in-app stream link under the share base URL, so id "x" gives the base followed by
     * live/streams/x. It is posted to _openUri, not the external stream.
     */
    fun openTwitchLink(twitchId: String?) {
        if (twitchId.isNullOrEmpty()) {
            _error.value = true
            return
        }

        val uri = Uri.parse("${URLConfig.SHARE_BASE_URL.value}live/streams/$twitchId")
            .withRefAndTag(refMarker, associateTag)

        metricsProvider?.sendMetricsEvent(
            UIClickWrapper.Builder()
                .withActionType(ActionType.GO_LIVE_STREAM.name)
                .withContentInfo(listOf())
                .withPageType(pageType.name)
                .withPageSubType(liveEvent?.pageSubType()?.name)
                .withRefMarker(refMarker)
                .withEntityType(EntityType.LIVE_EVENT.name)
                .withEntityId(liveEvent?.id)
                .withEntityIdType(EntityIdType.LIVE_EVENT_ID.name)
                .withInteractionType(InteractionType.TAP.name)
                .withUrl(uri.toString())
                .build()
        )

        _openUri.value = Event(uri)
    }

    /**
     * Must run on the main thread, because doOnSubscribe writes LiveData on the subscribing
     * thread; observeOn only moves later emissions. A null or empty id sets the error flag without
     * loading.
     */
    fun start(eventId: String?) {
        if (eventId.isNullOrEmpty()) {
            _error.value = true
            return
        }
        // Taken before subscribing, so the page-view metric's load time covers the whole fetch,
        // artist lookup included.
        val startTime = System.currentTimeMillis()

        // Disposing first keeps a slower earlier request from overwriting this one's results.
        disposable?.dispose()
        // flatMap's result selector pairs each event with an Optional artist. If the inner stream
        // emits nothing, no pair is produced; if it errors, the whole load goes to the error
        // handler.
        disposable = useCase.getLiveEventDetail(eventId)
            .flatMap({ data ->
                if (!data.isFestival()) {
                    // Each check guards the next, so the artist is fetched only when the first
                    // lineup has a first artist with an embedded id. For example, an empty lineup
                    // list, or a first lineup with no artists, yields Absent.
                    when {
                        data.getLineups().isNullOrEmpty() -> {
                            Observable.just(Optional.Absent)
                        }
                        data.getLineups()?.get(0)?.artists.isNullOrEmpty() -> {
                            Observable.just(Optional.Absent)
                        }
                        data.getLineups()?.get(0)?.artists?.get(0)?.artist?.artistEmbedded?.id == null -> {
                            Observable.just(Optional.Absent)
                        }
                        else ->
                            useCase.getArtist(
                                data.getLineups()
                                    ?.get(0)
                                    ?.artists
                                    ?.get(0)
                                    ?.artist
                                    ?.artistEmbedded
                                    ?.id!!
                            ).map { Optional.presentIfNotNull(it) }
                    }
                } else {
                    // Festivals never fetch an artist, so their model receives a null artist.
                    Observable.just(Optional.Absent)
                }
            }, { data, artist -> Pair(data, artist) })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Clears any earlier error, so a retry does not keep showing the previous failure
                // while it loads.
                _dataLoading.value = true
                _error.value = false
            }
            .doOnNext { pair ->
                val currentTime = System.currentTimeMillis()
                // Sent once per emitted pair, before subscribe's handler stores the event. Load
                // time runs from startTime to this emission.
                metricsProvider?.sendMetricsEvent(
                    UIPageViewWrapper.Builder()
                        .withPageType(pageType.name)
                        .withAssociateTag(associateTag)
                        .withDetailPageItemId(pair.first.id)
                        .withDetailPageItemIdType(EntityIdType.LIVE_EVENT_ID.name)
                        .withEventTime(System.currentTimeMillis())
                        .withLoadTime(currentTime - startTime)
                        .withPageSubType(pair.first?.pageSubType()?.name)
                        .withViewType(ViewType.PORTRAIT.name)
                        .build()
                )
            }
            .subscribe({ pair ->
                liveEvent = pair.first

                // firstOrNull{} yields null when images is non-null but has no BACKGROUND entry,
                // so such an event still shows the grid without a backdrop.
                val backdropImage = pair.first.images
                    ?.firstOrNull { ImageType.from(it?.image?.imageType) == ImageType.BACKGROUND }
                // If there is no BACKGROUND image, or its url is null, _backdropImage keeps any
                // earlier value.
                if (backdropImage != null) {
                    backdropImage.image?.url?.let {
                        _backdropImage.value = it
                    }
                }

                _dataLoading.value = false
                // Loading is cleared before the grid is posted, so observers see dataLoading false
                // just ahead of the new model.
                // A page with no sections has no model and leaves the page as it was.
                model(pair.first, pair.second.getOrNull())?.let { _pageGridModel.value = it }
            }, { e ->
                _dataLoading.value = false
                // The error path leaves liveEvent and any grid model from an earlier load in
                // place.
                _error.value = true

                Log.e(tag, "Error fetching Live Event Detail data: $e")
            })
    }
}
