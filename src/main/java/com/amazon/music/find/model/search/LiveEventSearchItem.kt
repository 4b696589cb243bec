/*
 * Describes a live event as a search item, carrying its id, start date, block reference and an
 * optional content info map. The SearchItem members asin, id, source and artworkId always return
 * null, and itemTypeName is always "LiveEvent". getThumbnailImage compares the start date with the
 * clock at each call, so the same item can return a generated tile first and the fixed image
 * later.
 */
package com.amazon.music.find.model.search

import android.content.Context
import com.amazon.music.find.R
import com.amazon.music.msautils.MsaUrl
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

/**
 * The data class equality, hashCode and copy cover only the six constructor values, not the
 * overridden getters below.
 */
data class LiveEventSearchItem(
        override val artworkUri: String?,
        val blockRef: String,
        val contentInfoMap: Map<String, String>?,
        val eventId: String,
        val startDate: Date,
        override val title: String
    ) : SearchItem {
        // Upcoming events show their day and short month name on a plain tile; started events use a fixed image.
        fun getThumbnailImage(context: Context): String {
            val startTime = this.startDate.time
            // The comparison uses epoch milliseconds. A start time exactly equal to now counts as
            // started, so only a strictly future start gets the generated tile.
            return if (startTime > System.currentTimeMillis()) {
                // The pixel size read here sets both the square scale and the vertical offsets of
                // the two text lines.
                val artworkSize = context.resources.getDimensionPixelSize(R.dimen.artwork_default_dimen)
                // Calendar.getInstance uses the device's default time zone, so the day and month
                // shown follow the device's zone rather than any zone stored with the event.
                val calendar = Calendar.getInstance()
                calendar.time = startDate
                // The day of the month is not zero-padded, so the fifth renders as "5".
                val day = calendar.get(Calendar.DAY_OF_MONTH).toString()
                // The month name comes from the device locale and is upper-cased with root-locale
                // rules. getDisplayName can return null, and the safe call then passes null on as
                // the text.
                val month = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault())
                    ?.uppercase(Locale.ROOT)
                MsaUrl.with("https://images.example/images/G/01/alps/0tKQM4mEwLIOdFlg/grey_bck_3x.png").scaleToSquare(
                            artworkSize
                        ).centeredText(
                            day,
                            0,
                            (artworkSize * 0.1).roundToInt(),
                            0,
                            0,
                            "AmazonEmberBold",
                            context.resources.getDimensionPixelSize(R.dimen.text_size_18),
                            244,
                            62,
                            33,
                            5
                        ).centeredText(
                                month,
                                0,
                                (artworkSize * 0.5).roundToInt(),
                                0,
                                0,
                                "AmazonEmberBold",
                                context.resources.getDimensionPixelSize(R.dimen.text_size_12),
                                255,
                                255,
                                255,
                                5
                            ).qualityPercent(100)
                        .toUrl()
            } else "https://images.example/images/G/01/alps/0tKQM4mEwLIOdFlg/live_3x.png"
        }

        /**
         * A live event has no numeric or catalogue identity, so these SearchItem members all
         * return null.
         */
        override val asin: String?
            get() = null
        override val id: Long?
            get() = null
        override val itemTypeName: String
            get() = "LiveEvent"
        override val source: String?
            get() = null
        override val artworkId: Long?
            get() = null

        companion object
    }
