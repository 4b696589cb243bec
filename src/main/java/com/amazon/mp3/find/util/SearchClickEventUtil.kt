/*
 * Turns search-page clicks into UiClickEvent metrics. Search brush fragments record the click
 * through their own tracking methods, using their current mode. Other fragments build the event
 * here and pass it to the MetricsHolder manager. Navigation clicks whose target contains "sports"
 * are resolved through DeeplinksManager to a destination, which then chooses a sports-specific
 * action and entity id. Those deeplink and URL exceptions propagate to the caller. The same
 * action-based sendClickEvent is the final step for content clicks and for sports clicks.
 */
package com.amazon.mp3.find.util

import android.net.Uri
import androidx.fragment.app.Fragment
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.find.view.SearchBrushFragment
import com.amazon.mp3.prime.PrimePlaylistTracksTable
import com.amazon.music.deeplink.DeeplinksManager
import com.amazon.music.deeplink.UnknownDeeplinkException
import com.amazon.music.destination.ProgramDetailsDestination
import com.amazon.music.destination.ProgramsDestination
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.event.Event
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.router.UnknownDestinationException
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.NavigationMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URISyntaxException

object SearchClickEventUtil {

    /**
     * Returns the PlaybackPageType which corresponds to the given PageType if appropriate, defaults to fallback
     */
    @JvmStatic
    fun getPlaybackPageType(pageType: PageType, fallBack: PlaybackPageType): PlaybackPageType {
        // Example: BROWSE_SEARCH gives PRIME_BROWSE_SEARCH, while any page type other than the two
        // listed returns fallBack unchanged.
        var playbackPageType = fallBack
        when (pageType) {
            PageType.BROWSE_SEARCH -> playbackPageType = PlaybackPageType.PRIME_BROWSE_SEARCH
            PageType.SEE_ALL_SEARCH_BROWSE_TRACKS -> playbackPageType = PlaybackPageType.PRIME_BROWSE_SEARCH_SONGS
            else -> {}
        }
        return playbackPageType
    }

    /**
     * Picks the play action for the track's asset type and sends a click event for metrics tracking
     */
    @JvmStatic
    fun handleTrackClickEvent(
        fragment: Fragment,
        pageType: PageType,
        contentMetadata: TrackMetadata?,
        contentPosition: Int?,
        interactionType: InteractionType
    ) {
        // No event is sent when either the metadata or the position is null.
        if (contentMetadata != null && contentPosition != null) {
            // Only an asset type equal to the VIDEO enum's string gives PLAY_VIDEO; any other
            // value, including null, gives PLAY_SONG.
            sendClickEvent(
                fragment,
                pageType,
                if (contentMetadata.assetType == PrimePlaylistTracksTable.AssetType.VIDEO.toString()
                ) ActionType.PLAY_VIDEO else ActionType.PLAY_SONG,
                contentMetadata,
                contentPosition,
                interactionType
            )
        }
    }

    @JvmStatic
    fun sendClickEvent(
        fragment: Fragment,
        pageType: PageType,
        actionType: ActionType,
        contentMetadata: ContentMetadata?,
        entityPos: Int? = null,
        interactionType: InteractionType = InteractionType.TAP
    ) {
        // In the non-brush branch, entityPos and interactionType are not passed on; the event uses
        // the metadata's viewId as blockRef, no entity id, and a TAP interaction.
        if (fragment is SearchBrushFragment) {
            fragment.trackContentMetadataUiClickEvent(
                fragment.currentMode,
                actionType,
                contentMetadata,
                interactionType,
                entityPos
            )
        } else if (contentMetadata != null) {
            sendClickEvent(actionType, contentMetadata.viewId, null, null, pageType)
        }
    }

    @JvmStatic
    @Throws(
        UnknownDeeplinkException::class,
        UnknownDestinationException::class,
        UnsupportedEncodingException::class,
        MalformedURLException::class,
        URISyntaxException::class
    )
    fun sendClickEvent(
        fragment: Fragment,
        pageType: PageType,
        navigationMetadata: NavigationMetadata,
        interactionType: InteractionType = InteractionType.TAP
    ) {
        if (fragment is SearchBrushFragment) {
            fragment.trackNavigationMetadataUiClickEvent(
                fragment.currentMode,
                navigationMetadata,
                interactionType
            )
        } else {
            val target = navigationMetadata.target
            val viewId = navigationMetadata.viewId
            // This is a plain substring test, so any target that contains "sports" anywhere goes
            // through deeplink resolution.
            if (target.contains("sports")) {
                sendSportClickEvent(pageType, target, viewId)
            } else {
                // This event has no page type, and its interaction type is always TAP, whatever
                // interactionType was passed in.
                val event = UiClickEvent.builder(target, viewId)
                    .withInteractionType(InteractionType.TAP)
                    .withEventTime(System.currentTimeMillis())
                    .build()
                MetricsHolder.getManager().handleEvent(event as Event<*>)
            }
        }
    }

    @JvmStatic
    fun sendClickEvent(
        actionType: ActionType,
        blockRef: String?,
        entityIdType: EntityIdType? = null,
        entityId: String? = null,
        pageType: PageType
    ) {
        // Null entityIdType and entityId are passed straight to the builder; the default arguments
        // leave both null for plain content clicks.
        val event = UiClickEvent.builder(actionType)
            .withBlockRef(blockRef)
            .withInteractionType(InteractionType.TAP)
            .withEventTime(System.currentTimeMillis())
            .withPageType(pageType)
            .withEntityIdType(entityIdType)
            .withEntityId(entityId)
            .build()
        MetricsHolder.getManager().handleEvent(event as Event<*>)
    }

    @JvmStatic
    @Throws(
        UnknownDeeplinkException::class,
        UnknownDestinationException::class,
        UnsupportedEncodingException::class,
        MalformedURLException::class,
        URISyntaxException::class
    )
    /**
     * Only ProgramsDestination and ProgramDetailsDestination produce an event; any other resolved
     * destination sends nothing.
     */
    private fun sendSportClickEvent(pageType: PageType, url: String, blockRef: String?) {
        val deeplinksManager = DeeplinksManager.get(AmazonApplication.getContext())
        val destination = deeplinksManager.getDestination(Uri.parse(url))
        if (destination is ProgramsDestination) {
            sendClickEvent(
                ActionType.SELECT_COMPETITION, blockRef, EntityIdType.COMPETITION_ID,
                destination.competitionId, pageType
            )
        } else if (destination is ProgramDetailsDestination) {
            val actionType: ActionType
            // The checks run in order and the first match wins. For example, a URL containing both
            // "matches" and "shows" gives SELECT_MATCH. A URL matching none of the three returns
            // without sending.
            if (url.contains("matches")) {
                actionType = ActionType.SELECT_MATCH
            } else if (url.contains("conferences")) {
                actionType = ActionType.SELECT_CONFERENCE
            } else if (url.contains("shows")) {
                actionType = ActionType.SELECT_SHOW
            } else {
                return
            }
            sendClickEvent(
                actionType,
                blockRef,
                EntityIdType.PROGRAM_ID,
                destination.programId,
                pageType
            )
        }
    }
}
