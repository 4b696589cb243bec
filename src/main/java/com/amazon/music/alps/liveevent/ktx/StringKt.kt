/*
 * String helpers that parse ISO-8601 timestamps into Joda DateTimes and substitute a default for
 * null or empty strings.
 */
package com.amazon.music.alps.liveevent.ktx

import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat

fun String.iso8601DateTime(): DateTime =
    when (isEmpty()) {
        // An empty string yields the current time instead of a parse error.
        true -> DateTime()
        else -> ISODateTimeFormat.dateTimeParser().parseDateTime(this)
    }

fun String?.orDefault(default: String): String =
    if (this.isNullOrEmpty()) default else this
