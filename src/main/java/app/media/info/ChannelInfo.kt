/*
 * Reads channel fields from a JSON string in the constructor, taking epgId from the upper-case
 * EPGId key.
 */
package app.media.info

import org.json.JSONObject

class ChannelInfo (json: String) {

    val channelId: String
    val epgId: String
    val type: String

    init {
        val obj: JSONObject = JSONObject(json)
        channelId = obj.getString("channelId")
        epgId = obj.getString("EPGId")
        type = obj.getString("type")
        // These keys must be present with a boolean and a numeric value, or the constructor throws
        // JSONException.
        obj.getBoolean("timeshift")
        obj.getLong("timeshiftDurationMillis")
    }

    companion object

}
