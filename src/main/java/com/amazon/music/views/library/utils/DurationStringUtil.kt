package com.amazon.music.views.library.utils

import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DurationStringUtil {

    companion object {

        /**
         * Converts the duration to a formatted string
         *
         * @param seconds
         * @return formatted duration as a string
         */
        fun getFormattedDuration(seconds: Int) : String {
            // Example: 3725 seconds gives hr=1, min=2, sec=5, formatted as "1:02:05"; 125 gives
            // "2:05".
            val sec = seconds % 60
            val min = (seconds % 3600) / 60
            val hr = seconds / 3600
            return if (hr > 0) {
                String.format(Locale.US,"%d:%02d:%02d", hr, min, sec)
            } else {
                String.format(Locale.US,"%d:%02d", min, sec)
            }
        }

        /**
         * Text already holding a colon is returned unchanged, as is null; an empty string or any
         * non-digit text returns null.
         */
        fun getFormattedDuration(secondsText: String?): String? {
            return if (secondsText != null && !secondsText.contains(":")) {
                if (TextUtils.isDigitsOnly(secondsText) && !TextUtils.isEmpty(secondsText)) {
                    // Digit strings too large for an Int throw NumberFormatException.
                    val duration = Integer.valueOf(secondsText)
                    getFormattedDuration(duration)
                } else {
                    null
                }
            } else {
                secondsText
            }
        }

        /**
         * Formats in the device time zone as yy/MM/dd; a null time returns null.
         */
        fun getFormattedDate(epochTime: Long?): String? {
            return epochTime?.let {
                val date = Date(it)
                val formatter = SimpleDateFormat("yy/MM/dd", Locale.US)
                formatter.timeZone = TimeZone.getDefault()
                formatter.format(date)
            }

        }

        /**
         * Converts the epoch time as string to a formatted string.
         *
         * @param millisStr the epoch time as string
         * @return formatted date as a string
         */
        fun getFormattedDate(millisStr: String): String? {
            return getFormattedDate(millisStr.toLongOrNull())
        }

    }
}
