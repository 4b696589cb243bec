/*
 * Chooses and builds the header model for a live event from its status. convert sends each status
 * to its own builder. Upcoming and between share one layout with a countdown, a calendar button
 * and a share button. Live swaps in two watch buttons aimed at the current lineup, afterglow shows
 * an over message with only share, and expired or unknown return null so no header is built.
 * Thumbnail URLs are rewritten through MsaUrl to carry either the start date or the localized
 * live-now words.
 */
package com.amazon.music.alps.liveevent.converters

import android.content.Context
import com.amazon.music.alps.R
import com.amazon.music.alps.liveevent.LiveEventStatus
import com.amazon.music.alps.liveevent.ktx.getCurrentLineup
import com.amazon.music.alps.liveevent.ktx.getNextLineup
import com.amazon.music.alps.liveevent.ktx.getPrimeVideoLink
import com.amazon.music.alps.liveevent.ktx.getStartDateTime
import com.amazon.music.alps.liveevent.ktx.getThumbnail
import com.amazon.music.alps.liveevent.ktx.getTwitchLink
import com.amazon.music.alps.liveevent.ktx.timeInfo
import com.amazon.music.alps.liveevent.ktx.toLiveEventUrl
import com.amazon.music.alps.liveevent.viewmodel.EventHeaderViewModel
import com.amazon.music.msautils.MsaUrl
import com.amazon.music.platform.graphql.generated.fragment.LiveEvent
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.ButtonModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.enums.HeaderButtonActionType
import org.joda.time.format.DateTimeFormat

/**
 * Converts a live event into the header view model matching its status
 **/
class EventHeaderConverter(private val context: Context) : SingleBaseModelConverter<LiveEvent> {
    override fun convert(data: LiveEvent): BaseViewModel? {
        // The when has no else branch, so it must list every status value, and a new status needs
        // its own builder here.
        return when (LiveEventStatus.from(data.status)) {
            LiveEventStatus.UPCOMING -> upcoming(data)
            LiveEventStatus.LIVE -> live(data)
            LiveEventStatus.BETWEEN -> between(data)
            LiveEventStatus.AFTERGLOW -> afterglow(data)
            LiveEventStatus.EXPIRED -> expired(data)
            LiveEventStatus.UNKNOWN -> unknown(data)
        }
    }

    private fun upcoming(liveEvent: LiveEvent): EventHeaderViewModel =
            with(liveEvent) {
                // Inside with, name resolves to the event's own name.
                EventHeaderViewModel(
                        label = context.getString(R.string.livestream),
                        headline = name,
                        primaryText = liveEvent.timeInfo(context),
                        secondaryText = presentedBy(liveEvent),
                        thumbnail = thumbnailWithStartDate(liveEvent),
                        primaryButton = null,
                        secondaryButton = null,
                        addToCalendarButton = addToCalendarButton,
                        shareButton = shareButton,
                        showCountdown = true,
                        nextLineup = liveEvent.getNextLineup()
                )
            }

    /**
     * This is a getter, not a stored value, so each access builds a fresh ButtonModel; no target
     * is passed.
     */
    private val shareButton
        get() = ButtonModel(
                text = context.getString(R.string.share),
                actionType = HeaderButtonActionType.NAVIGATE
        )

    /**
     * Also rebuilt on each access; only the upcoming layout uses it, so BETWEEN events get it too.
     */
    private val addToCalendarButton
        get() = ButtonModel(
                text = context.getString(R.string.add_to_calendar),
                actionType = HeaderButtonActionType.NAVIGATE
        )

    /**
     * Both watch buttons are always built, even when there is no current lineup; their target is
     * then null.
     */
    private fun live(liveEvent: LiveEvent): EventHeaderViewModel? =
            with(liveEvent) {
                // Countdown and the calendar button are off in this layout, and the thumbnail
                // carries the live-now words instead of a date.
                EventHeaderViewModel(
                        label = context.getString(R.string.livestream),
                        headline = name,
                        primaryText = liveEvent.timeInfo(context),
                        secondaryText = presentedBy(liveEvent),
                        thumbnail = thumbnailWithLive(liveEvent),
                        primaryButton = ButtonModel(text = context.getString(R.string.watch_on_prime_video),
                                                    actionType = HeaderButtonActionType.NAVIGATE,
                                                    target = liveEvent.getCurrentLineup()?.getPrimeVideoLink()),
                        secondaryButton = ButtonModel(text = context.getString(R.string.watch_on_amazon_music),
                                                    actionType = HeaderButtonActionType.NAVIGATE,
                                                    target = liveEvent.getCurrentLineup()?.getTwitchLink()),
                        addToCalendarButton = null,
                        shareButton = shareButton,
                        showCountdown = false,
                        nextLineup = liveEvent.getNextLineup()
                )
            }

    /**
     * A BETWEEN event reuses the upcoming layout unchanged, including the countdown and next
     * lineup.
     */
    private fun between(liveEvent: LiveEvent) = upcoming(liveEvent)

    private fun afterglow(liveEvent: LiveEvent) =
            with(liveEvent) {
                // Time info and presenter are replaced by a fixed over message, and the share
                // button is built inline with the same text and action as shareButton.
                EventHeaderViewModel(
                        label = context.getString(R.string.livestream),
                        headline = name,
                        primaryText = context.getString(R.string.show_is_over),
                        secondaryText = null,
                        thumbnail = thumbnailWithStartDate(liveEvent),
                        primaryButton = null,
                        secondaryButton = null,
                        addToCalendarButton = null,
                        showCountdown = false,
                        nextLineup = null,
                        shareButton = ButtonModel(
                                text = context.getString(R.string.share),
                                actionType = HeaderButtonActionType.NAVIGATE
                        )
                )
            }

    private fun expired(liveEvent: LiveEvent): EventHeaderViewModel? = null // Do not display live event module

    private fun unknown(liveEvent: LiveEvent): EventHeaderViewModel? = null // Do not display live event module

    /**
     * Returns null when presentedBy is null or empty; otherwise the presenter is formatted into
     * the presented-by string.
     */
    private fun presentedBy(liveEvent: LiveEvent) =
            if (liveEvent.presentedBy.isNullOrEmpty()) null
            else context.getString(R.string.presented_by, liveEvent.presentedBy)

    /**
     * No thumbnail means null, and a thumbnail without a usable start date is returned as is.
     */
    private fun thumbnailWithStartDate(liveEvent: LiveEvent) =
            liveEvent.getThumbnail()?.let { thumbnail ->
                val eventDate = liveEvent
                        .getStartDateTime()
                        ?.toLocalDate()

                // Pattern d gives the day without padding and MMM a short month name in the
                // default locale, so 5 March becomes "5" and "Mar" in English.
                val eventDay = eventDate?.toString(DateTimeFormat.forPattern("d"))
                val eventMonth = eventDate?.toString(DateTimeFormat.forPattern("MMM"))

                if (eventDay.isNullOrEmpty() || eventMonth.isNullOrEmpty())
                    thumbnail
                else
                    with(MsaUrl.with(thumbnail)) {
                        // The day and month go to toLiveEventUrl on the MsaUrl built from the
                        // thumbnail, and its result is the thumbnail used.
                        toLiveEventUrl(eventDay, eventMonth)
                    }
            }

    private fun thumbnailWithLive(liveEvent: LiveEvent) =
            liveEvent.getThumbnail()?.let { thumbnail ->
                with(MsaUrl.with(thumbnail)) {
                    // The two live-now strings take the place of day and month in the same URL
                    // builder, so live thumbnails never show a date.
                    toLiveEventUrl(
                            context.getString(R.string.live_now_live),
                            context.getString(R.string.live_now_now))
                }
            }
}
