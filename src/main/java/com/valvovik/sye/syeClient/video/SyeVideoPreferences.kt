package com.valvovik.sye.syeClient.video

import org.json.JSONException
import org.json.JSONObject

/**
 * Video preferences of a player; [toJson] and [parseJson] carry them to and from the engine.
 */
class SyeVideoPreferences(
    override var trackSelection: ISyeVideoPreferences.TrackSelection = ISyeVideoPreferences.TrackSelection.All
) : ISyeVideoPreferences {

    @Throws(JSONException::class)
    fun toJson(): String = JSONObject().put("trackSelection", trackSelection.value).toString()

    companion object {
        /** Malformed JSON is rethrown unchecked, like the audio preferences. */
        @JvmStatic
        fun parseJson(jsonString: String): SyeVideoPreferences = try {
            // A missing key throws JSONException, which is wrapped below. An unknown code throws
            // IllegalArgumentException from fromValue, which is not wrapped.
            SyeVideoPreferences(ISyeVideoPreferences.TrackSelection.fromValue(JSONObject(jsonString).getInt("trackSelection")))
        } catch (e: JSONException) {
            throw RuntimeException(e)
        }
    }
}
