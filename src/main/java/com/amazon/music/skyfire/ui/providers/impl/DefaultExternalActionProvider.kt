/*
 * Maps named UI actions, each carrying a string argument map and an optional view, onto the
 * injected library, navigation, notification, sharing and download providers, or onto Android
 * intents for links and calendar events. handleAction is the single entry point: it matches the
 * name, reads the keys that action needs from args, and hands them to one provider call or intent.
 * Calendar events are built in the overridable createCalendarEvent, and the shared logger records
 * failed link and target intents.
 */
package com.amazon.music.skyfire.ui.providers.impl

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import android.view.View
import com.amazon.music.skyfire.ui.Constants
import com.amazon.music.skyfire.ui.ktx.toUri
import com.amazon.music.skyfire.ui.providers.DownloadProvider
import com.amazon.music.skyfire.ui.providers.ElementBindingProvider
import com.amazon.music.skyfire.ui.providers.ExternalActionProvider
import com.amazon.music.skyfire.ui.providers.LibraryProvider
import com.amazon.music.skyfire.ui.providers.NavigationProvider
import com.amazon.music.skyfire.ui.providers.NotificationProvider
import com.amazon.music.skyfire.ui.providers.PlaybackProvider
import com.amazon.music.skyfire.ui.providers.SharingProvider
import com.amazon.music.views.library.views.HorizontalTileView
import com.amazon.music.views.library.views.LibraryAddableView
import org.slf4j.LoggerFactory

open class DefaultExternalActionProvider(
    val libraryProvider: LibraryProvider,
    val navigationProvider: NavigationProvider,
    val notificationProvider: NotificationProvider,
    val playbackProvider: PlaybackProvider,
    val sharingProvider: SharingProvider,
    val downloadProvider: DownloadProvider
) : ExternalActionProvider {

    /**
     * Returns true for every action name it recognizes, even when that action ends up doing
     * nothing (a wrong view type or an absent URL), and false for any other name. Required keys go
     * through checkNotNull, which throws IllegalStateException with the given message when the key
     * is absent.
     */
    override fun handleAction(
        context: Context,
        name: String,
        args: Map<String, String>,
        view: View?
    ): Boolean {
        when (name) {
            "ADD_TRACK_TO_LIBRARY" -> {
                // The ASIN is checked only inside this branch, so with a view that is not a
                // HorizontalTileView, even an args map lacking ASIN returns true without throwing.
                if (view is HorizontalTileView) {
                    libraryProvider.addTrackToLibrary(context, view, checkNotNull(args["ASIN"]) { "Missing track ASIN to add to library" })
                }
                return true
            }
            "OPEN_EXTERNAL_LINK" -> {
                // A missing URL still counts as handled and returns true with no intent started.
                val url = args["URL"] ?: return true
                // Any exception from building or starting the VIEW intent, such as no app able to
                // open the URI, is logged and swallowed, so the action still returns true.
                try {
                    val linkIntent = Intent(Intent.ACTION_VIEW, url.toUri())
                    context.startActivity(linkIntent)
                } catch (exception: Exception) {
                    logger.error("Unable to open external link {}", url)
                }
                return true
            }
            "OPEN_ALBUM_DETAIL" -> {

                val albumAsin = checkNotNull(args["ASIN"]){ "Missing Album ASIN" }
                // TRACK_ASIN is optional and is passed on as null when absent, unlike the required
                // album ASIN.
                val trackAsin = args["TRACK_ASIN"]
                navigationProvider.openAlbumDetail(albumAsin, trackAsin)

                return true
            }
            "OPEN_ARTIST_DETAIL" -> {
                val artistAsin = checkNotNull(args["ASIN"]) { "Missing Artist ASIN" }
                navigationProvider.openArtistDetail(artistAsin)
                return true
            }
            "OPEN_PLAYLIST_DETAIL" -> {
                val playlistAsin = checkNotNull(args["ASIN"]){ "Missing Playlist ASIN" }
                navigationProvider.openPlaylistDetail(playlistAsin)
                return true
            }
            "SET_LIKE_TRACK" -> {
                if(view is HorizontalTileView) {
                    libraryProvider.setLikeTrack(context, view, checkNotNull(args["ASIN"]) { "Missing track ASIN to like track" })
                }
                return true
            }
            "DOWNLOAD_TRACK" -> {
                if(view is HorizontalTileView) {
                    downloadProvider.downloadTrack(context, view as LibraryAddableView, checkNotNull(args["ASIN"]) { "Missing track ASIN for download" })
                }
                return true
            }
            "OPEN_LIVE_STREAM" -> {
                val streamId = checkNotNull(args["LIVE_STREAM_ID"]) { "Missing LiveStream id" }
                navigationProvider.openLiveStream(streamId)
                return true
            }
            "OPEN_LIVE_STREAMS" -> {
                navigationProvider.openLiveStreams()
                return true
            }
            "OPEN_POPULAR_CONTENT" -> {
                // Both NODE and WIDGET_ID are optional, and either may reach openChartsPage as
                // null.
                navigationProvider.openChartsPage(args["NODE"], args["WIDGET_ID"])
                return true
            }
            "OPEN_ARTIST_SPOTLIGHT" -> {
                val asin = checkNotNull(args["ASIN"]) { "Missing Artist Spotlight ASIN" }
                navigationProvider.openArtistSpotlight(asin)
                return true
            }
            "OPEN_ARTIST_RELEASE_DETAIL" -> {
                // This action reads the lowercase key artistAsin, not ASIN as the other artist
                // actions do.
                val artistAsin = checkNotNull(args["artistAsin"]) { "Missing Artist ASIN" }
                navigationProvider.openArtistReleasesDetailPage(artistAsin)
                return true
            }
            "OPEN_LIBRARY_ARTIST_DETAIL" -> {
                // FILTER, ASIN and NAME are required and checked in that order, so a map missing
                // all three fails on FILTER; FOLLOWER_COUNT and ARTIST_ID are optional.
                val refinement = checkNotNull(args["FILTER"]) { "Missing Refinement filter" }
                val asin = checkNotNull(args["ASIN"]) { "Missing Artist ASIN" }
                val name = checkNotNull(args["NAME"]) { "Missing Artist name" }
                navigationProvider.openLibraryArtistDetail(context, refinement, asin, name, args["FOLLOWER_COUNT"], args["ARTIST_ID"])
                return true
            }
            "OPEN_SEE_MORE" -> {
                val uri = checkNotNull(args["URI"]) { "Missing See More uri" }
                navigationProvider.openSeeMore(context, uri)
                return true
            }
            "OPEN_DETAIL" -> {
                val asin = checkNotNull(args["ASIN"]) { "Missing Merch ASIN" }
                navigationProvider.openAllArtistMerchPage(asin, args["CATEGORY"])
                return true
            }
            "OPEN_MUSIC_EXPERIENCE" -> {
                val artistAsin = checkNotNull(args["ASIN"]) { "Missing Artist ASIN for Music Experience" }
                val experienceId = checkNotNull(args["EXPERIENCE_ID"]) { "Missing experience Id for Music Experience" }
                navigationProvider.openMusicExperience(artistAsin, experienceId)
                return true
            }
            "OPEN_CALENDAR" -> {
                createCalendarEvent(context, args)
                return true
            }
            "OPEN_TARGET" -> {
                // Same handling as OPEN_EXTERNAL_LINK, but the address comes from the TARGET key.
                val targetUrl = args["TARGET"] ?: return true
                try {
                    val targetIntent = Intent(Intent.ACTION_VIEW, targetUrl.toUri())
                    context.startActivity(targetIntent)
                } catch (exception: Exception) {
                    logger.error("Unable to open target {}", targetUrl)
                }
                return true
            }
            "OPEN_SHARE_LINK" -> {
                // The whole args map is forwarded and the sharing provider reads its own keys from
                // it.
                sharingProvider.share(context, args)
                return true
            }
            "NOTIFICATION" -> {
                notificationProvider.showNotification(context, args["MESSAGE"], args["STYLE"])
                return true
            }
            "OPEN_PODCAST_LINK" -> {
                val url = checkNotNull(args["URL"]) { "Missing url" }
                navigationProvider.openPodcastDetail(url)
                return true
            }
            "SET_NEUTRAL_TRACK" -> {
                if(view is HorizontalTileView) {
                    libraryProvider.setNeutralTrack(context, view, checkNotNull(args["ASIN"]) {"Missing track ASIN to unlike track"})
                }
                return true
            }
        }

        return false
    }

    /**
     * Opens the calendar's insert screen prefilled with an event, but only when both START_DATE
     * and END_DATE are present and parse to a non-null time; otherwise it does nothing. Being open
     * and protected, subclasses can replace how events are created.
     */
    protected open fun createCalendarEvent(
        context: Context,
        args: Map<String, String?>
    ) {
        // A missing date key or a null parse result leaves this null, which skips the event below.
        val startDate = args["START_DATE"]?.let { date ->
            Constants.OPEN_CALENDAR_DATE_FORMAT.parse(date)?.time
        }
        val endDate = args["END_DATE"]?.let { date ->
            Constants.OPEN_CALENDAR_DATE_FORMAT.parse(date)?.time
        }

        if (startDate != null && endDate != null) {
            // Open my calendar
            val calendarIntent = Intent(Intent.ACTION_INSERT)
            calendarIntent.data = CalendarContract.Events.CONTENT_URI
            calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate)
            calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate)
            calendarIntent.putExtra(CalendarContract.Events.TITLE, args["TITLE"])
            calendarIntent.putExtra(CalendarContract.Events.DESCRIPTION, args["NOTE"])
            // The event URL is stored as the event location, and TITLE, NOTE and URL may each be
            // put as null extras.
            calendarIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, args["URL"])
            context.startActivity(calendarIntent)
        }
    }

    companion object {
        /**
         * Shared by all instances and used only to log failed link and target intents.
         */
        private val logger = LoggerFactory.getLogger(ElementBindingProvider::class.java.simpleName)
    }
}
