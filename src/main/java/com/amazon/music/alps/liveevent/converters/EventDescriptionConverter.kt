/*
 * Builds the expandable HTML description block for a live event, collapsed to nine lines with
 * read-more and read-less labels. AFTERGLOW events show only the description paragraph, and every
 * other status puts a bold, coloured location line first. The colour is resolved at the start of
 * each convert call and stored for locationIfPresent, so convert must run before that method reads
 * it.
 */
package com.amazon.music.alps.liveevent.converters

import android.content.Context
import androidx.core.content.ContextCompat
import com.amazon.music.alps.R
import com.amazon.music.alps.liveevent.LiveEventStatus
import com.amazon.music.alps.liveevent.viewmodel.FlexibleTextContainerViewModel
import com.amazon.music.platform.graphql.generated.fragment.LiveEvent
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.base.BaseViewModel

class EventDescriptionConverter(private val context: Context) : SingleBaseModelConverter<LiveEvent> {
    private val locationLabel: String = context.getString(R.string.location)

    override fun convert(data: LiveEvent): BaseViewModel {
        primaryTextColor = getPrimaryTextColor()

        val description = when (LiveEventStatus.from(data.status)) {
            LiveEventStatus.AFTERGLOW -> afterglow(data)
            else -> lineupGroupDescription(data)
        }

        return FlexibleTextContainerViewModel(
            htmlText = description,
            expandLabelText = context.getString(R.string.read_more),
            collapseLabelText = context.getString(R.string.read_less),
            maxCollapsedLineCount = 9)
    }

    private fun afterglow(liveEvent: LiveEvent) = """
            ${descriptionIfPresent(liveEvent)}
        """.trimIndent()

    private fun lineupGroupDescription(liveEvent: LiveEvent) = """
            ${locationIfPresent(liveEvent)}
            ${descriptionIfPresent(liveEvent)}
        """.trimIndent()

    /**
     * A null or empty description yields an empty string; otherwise the raw text is placed inside
     * a paragraph without escaping.
     */
    private fun descriptionIfPresent(liveEvent: LiveEvent) =
        if (liveEvent.description.isNullOrEmpty()) {
            ""
        } else {
            "<p>${liveEvent.description}</p>"
        }

    /**
     * With no location this returns an empty string, so the template keeps only an empty line in
     * that place.
     */
    fun locationIfPresent(data: LiveEvent) =
        if (data.location.isNullOrEmpty()) {
            ""
        } else {
            "<p><b><font color=\"#${primaryTextColor}\">$locationLabel: ${data.location}</b></p>"
        }

    // Hex colour without the alpha byte
    fun getPrimaryTextColor()  =
        String.format("%X", ContextCompat.getColor(context, R.color.primary)).substring(2)

    /**
     * Holds six hex digits, for example 0xFF1A2B3C from getColor becomes "FF1A2B3C" and then
     * "1A2B3C".
     */
    private lateinit var primaryTextColor: String

    companion object
}
