/*
 * Decodes integer codes 0 to 8 into the nine AnchorPoint constants, either one at a time through
 * parseValue or from a JSON array string through parseJsonArray. Both rely on fromValue.
 */
package com.valvovik.sye.syeClient.generated.enums.cEA708

import org.json.JSONArray
import org.json.JSONException

enum class AnchorPoint(val value: Int) {
    TopLeft(0),
    TopCenter(1),
    TopRight(2),
    Left(3),
    Center(4),
    Right(5),
    BottomLeft(6),
    BottomCenter(7),
    BottomRight(8);

    companion object ValueLookup {
        @JvmStatic
        fun parseValue(value: Int): AnchorPoint {
            return fromValue(value)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun <T : MutableCollection<AnchorPoint>> parseJsonArray(
            jsonArray: String,
            resultContainer: T
        ): T {
            // Malformed text throws JSONException before anything is added, and "[]" returns the
            // container unchanged.
            val array = JSONArray(jsonArray)
            for (i in 0 until array.length()) {
                // Elements are added in array order, so a failure partway through keeps the ones
                // added before it.
                resultContainer.add(fromValue(array.getInt(i)))
            }
            return resultContainer
        }

        /**
         * Codes equal ordinals, so 4 gives Center. Both 9 and any negative value throw
         * IllegalArgumentException.
         */
        fun fromValue(value: Int): AnchorPoint =
            when (value) {
                0 -> TopLeft
                1 -> TopCenter
                2 -> TopRight
                3 -> Left
                4 -> Center
                5 -> Right
                6 -> BottomLeft
                7 -> BottomCenter
                8 -> BottomRight
                else -> throw IllegalArgumentException("No AnchorPoint with value $value")
            }
    }
}
