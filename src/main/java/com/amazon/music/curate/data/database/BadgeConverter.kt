/*
 * Lets Room store a list of badges in one column as comma-separated numbers, with an empty list
 * stored as an empty string and read back the same way.
 */
package com.amazon.music.curate.data.database

import androidx.room.TypeConverter
import com.amazon.music.curate.model.Badge

class BadgeConverter {

    /**
     * Reading only round-trips if these numbers match the ordinals that toString writes; any other
     * number throws.
     */
    private fun toBadge(num: Int) = when (num) {
        0 -> Badge.HD
        1 -> Badge.ULTRA_HD
        2 -> Badge.LYRICS
        else -> throw IllegalArgumentException("Invalid")
    }

    @TypeConverter
    fun toBadges(string: String): List<Badge> {
        return if (string.isEmpty()) {
            emptyList()
        } else {
            val vals = string.split(",")
            val badges = ArrayList<Badge>(vals.size)
            for (index in vals.indices) {
                val badge = toBadge(vals[index].toInt())
                badges.add(badge)
            }
            badges
        }
    }

    @TypeConverter
    fun toString(badges: List<Badge>): String {
        return if (badges.isEmpty()) {
            ""
        } else {
            var string = ""
            for (index in badges.indices) {
                string += "${badges[index].ordinal},"
            }
            // Drops the trailing comma, so ordinals 0 and 2 build "0,2," and return "0,2".
            string.substring(0, string.length - 1)
        }
    }
}
