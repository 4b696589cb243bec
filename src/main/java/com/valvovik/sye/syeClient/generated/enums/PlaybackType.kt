/*
 * Turns the integers 0 to 2 into PlaybackType values, singly with parseValue or from JSON array
 * text with parseJsonArray, both through fromValue.
 */
package com.valvovik.sye.syeClient.generated.enums

import org.json.JSONArray
import org.json.JSONException

enum class PlaybackType (val value: Int) {
    Live(0),
    Offset(1),
    UtcTime(2)
    ;

    companion object {
	@JvmStatic
	fun parseValue(value: Int): PlaybackType {
            return fromValue(value)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun <T : MutableCollection<PlaybackType>> parseJsonArray(jsonArray: String, resultContainer: T): T {
		// Fills and returns the caller's own container. "[]" leaves it unchanged, and a failing
		// element stops the loop with earlier elements already added.
		val array = JSONArray(jsonArray)
		for (i in 0 until array.length()) {
			resultContainer.add(fromValue(array.getInt(i)))
		}
		return resultContainer
	}

        private fun fromValue(value: Int): PlaybackType = when(value) {
            0 -> Live
            1 -> Offset
            2 -> UtcTime
            else -> throw IllegalArgumentException("No PlaybackType with value $value")
        }
    }
}
