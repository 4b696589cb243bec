/*
 * Maps the integers 0 to 5 onto SyePlayerState values, one value via parseValue or a JSON array
 * string via parseJsonArray, with fromValue as the single lookup table.
 */
package com.valvovik.sye.syeClient.generated.enums

import org.json.JSONArray
import org.json.JSONException

enum class SyePlayerState (val value: Int) {
    Stopped(0),
    Loading(1),
    Playing(2),
    Stalled(3),
    AIS(4),
    Error(5)
    ;

    companion object {
	@JvmStatic
	fun parseValue(value: Int): SyePlayerState {
            return fromValue(value)
        }

        /**
         * With a Set as the container, repeated states collapse, so "[2,2,0]" leaves Playing and
         * Stopped. A List keeps all three entries.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun <T : MutableCollection<SyePlayerState>> parseJsonArray(jsonArray: String, resultContainer: T): T {
		val array = JSONArray(jsonArray)
		for (i in 0 until array.length()) {
			resultContainer.add(fromValue(array.getInt(i)))
		}
		return resultContainer
	}

        private fun fromValue(value: Int): SyePlayerState = when(value) {
            0 -> Stopped
            1 -> Loading
            2 -> Playing
            3 -> Stalled
            4 -> AIS
            5 -> Error
            else -> throw IllegalArgumentException("No SyePlayerState with value $value")
        }
    }
}
