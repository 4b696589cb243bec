/*
 * Turns integer codes 0 to 8 into the nine FontStyle constants. parseValue handles one code, and
 * parseJsonArray parses a JSON array string, appends each decoded element to the collection it is
 * given, and returns that same collection.
 */
package com.valvovik.sye.syeClient.generated.enums.cEA708

import org.json.JSONArray
import org.json.JSONException

enum class FontStyle(val value: Int) {
    Default(0),
    MonospacedSerifs(1),
    ProportionalSerifs(2),
    Monospaced(3),
    Proportional(4),
    Casual(5),
    Cursive(6),
    SmallCaps(7),
    CustomFont(8);

    companion object ValueLookup {
        @JvmStatic
        fun parseValue(value: Int): FontStyle {
            return fromValue(value)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun <T : MutableCollection<FontStyle>> parseJsonArray(
            jsonArray: String,
            resultContainer: T
        ): T {
            val array = JSONArray(jsonArray)
            for (i in 0 until array.length()) {
                // The order follows the array: "[8,0]" appends CustomFont then Default. An unknown
                // code throws after the earlier elements have already been added.
                resultContainer.add(fromValue(array.getInt(i)))
            }
            return resultContainer
        }

        /**
         * Codes equal ordinals, and 9 throws IllegalArgumentException.
         */
        fun fromValue(value: Int): FontStyle =
            when (value) {
                0 -> Default
                1 -> MonospacedSerifs
                2 -> ProportionalSerifs
                3 -> Monospaced
                4 -> Proportional
                5 -> Casual
                6 -> Cursive
                7 -> SmallCaps
                8 -> CustomFont
                else -> throw IllegalArgumentException("No FontStyle with value $value")
            }
    }
}
